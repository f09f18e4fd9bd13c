/*
 * Pulls books, events, readers, comments and scores from a REST API into local storage when the
 * Android sync framework runs this adapter. onPerformSync calls syncLocal, which sends one GET per
 * resource through RESTService, each with its own success and error listener. A successful reply
 * must carry a true "success" flag, and its "data" array is handed to the matching processor,
 * which first takes the array and then runs its operations. Failed requests go to tratarErrores,
 * which reduces the Volley error to a RespuestaApi and only logs it. sincronizarAhora lets other
 * code ask the framework for an immediate run.
 */
package com.calladex.enjoybooks.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calladex.enjoybooks.R;
import com.calladex.enjoybooks.jsonModels.CommentProcessor;
import com.calladex.enjoybooks.jsonModels.EventProcessor;
import com.calladex.enjoybooks.jsonModels.ProcesadorLocalBook;
import com.calladex.enjoybooks.jsonModels.ScoreProcessor;
import com.calladex.enjoybooks.jsonModels.UserProcessor;
import com.calladex.enjoybooks.utils.UCuentas;
import com.calladex.enjoybooks.web.RESTService;
import com.calladex.enjoybooks.web.RespuestaApi;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import data.RepositoryDb;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /*Variables de construcción de las operaciones*/
    public static final String EXTRA_RESULTADO = "extra.resultado";

    private static final String EXTRA_MENSAJE = "extra.mensaje";
    /**
     * Status codes put into the RespuestaApi that tratarErrores builds for failures; 108 covers
     * both connection and timeout errors, and 110 covers both server errors and no connection.
     */
    private static final int ESTADO_PETICION_FALLIDA = 107;
    private static final int ESTADO_TIEMPO_ESPERA = 108;
    private static final int ESTADO_ERROR_PARSING = 109;
    private static final int ESTADO_ERROR_SERVIDOR = 110;

    /*Variables necesarias para la sincronizacion*/
    private static final String TAG = SyncAdapter.class.getSimpleName();

    private ContentResolver cr;
    /**
     * Shared by every call to tratarErrores to read an error body into a RespuestaApi.
     */
    private Gson gson = new Gson();

    /*CONST URL CRUD: la direccion de la API se puede cambiar con la propiedad enjoybooks.api*/
    private static final String URL_API = System.getProperty("enjoybooks.api", "https://api.enjoybooks.example");
    /**
     * Every endpoint is built from URL_API, which is read from the enjoybooks.api system property
     * once, when the class is initialized, so setting the property later does not change these
     * constants.
     */
    public static final String URL_SYNC_BOOK = URL_API + "/api/books?api_token=YOUR_API_TOKEN";
    public static final String URL_SYNC_USER = URL_API + "/api/readers?api_token=YOUR_API_TOKEN";
    public static final String URL_SYNC_EVENT = URL_API + "/api/events?api_token=YOUR_API_TOKEN";
    public static final String URL_SYNC_COMMENT = URL_API + "/api/comments?api_token=YOUR_API_TOKEN";
    public static final String URL_SYNC_SCORE = URL_API + "/api/scores?api_token=YOUR_API_TOKEN";

    RepositoryDb mRepository;

    /*Constructores de la clase SyncAdapter de AbstractThreadedSyncAdapter*/
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        cr = context.getContentResolver();

    }

    /**
     * Same setup as the two-argument constructor; allowParallelSyncs goes to the framework base
     * class, which decides whether several accounts may sync at the same time.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        cr = context.getContentResolver();
    }

    /*Solicita al framework una sincronizacion inmediata de la cuenta de la app*/
    public static void sincronizarAhora(Context context) {
        // MANUAL and EXPEDITED mark the request as user-initiated and ask the framework to run it
        // ahead of queued syncs, regardless of the automatic-sync setting.
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The account comes from UCuentas.obtenerCuentaActiva, which registers it on first use;
        // the authority string is read from resources so it names the same provider this adapter
        // syncs.
        ContentResolver.requestSync(UCuentas.obtenerCuentaActiva(context),
                context.getString(R.string.provider_authority), extras);
    }


    /**
     * The framework calls this on the adapter's own background thread; of the arguments only the
     * account is used, for logging, and all work is delegated to syncLocal.
     */
    @Override /*Gestiona la sincronizacion*/
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        Log.i("API", "Comenzando a sincronizar:" + account);
        syncLocal();
    }

    /*Gestiona la sincronizacion de los datos de la API REST a la base de datos Local*/
    private void syncLocal() {

        // This one header map is passed to all five requests.
        HashMap<String, String> cabeceras = new HashMap<>();
        cabeceras.put("Authorization", "application/json");

        /*Lista de Libros Locales*/

        RESTService servicioRest = new RESTService(getContext());

        // Each resource gets its own RESTService and listener pair, so a JSONException or a failed
        // request for one resource is handled inside that resource's callbacks and does not stop
        // the other replies from being processed.
        servicioRest.get(URL_SYNC_BOOK, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A missing or non-boolean "success" field, or a missing "data" field, surfaces
                // here as a JSONException from org.json and is only printed.
                try {
                    procesarBookGET(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tratarErrores(error);
            }
        }, cabeceras);


        servicioRest = new RESTService(getContext());
        servicioRest.get(URL_SYNC_EVENT, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    procesarEventGET(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tratarErrores(error);
            }
        }, cabeceras);

        servicioRest = new RESTService(getContext());
        servicioRest.get(URL_SYNC_USER, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    procesarUserGET(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tratarErrores(error);
            }
        }, cabeceras);

        servicioRest = new RESTService(getContext());

        servicioRest.get(URL_SYNC_COMMENT, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    procesarCommentGET(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tratarErrores(error);
            }
        }, cabeceras);

        servicioRest = new RESTService(getContext());

        servicioRest.get(URL_SYNC_SCORE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    procesarScoreGET(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tratarErrores(error);
            }
        }, cabeceras);

    }

    /**
     * Only a reply whose success flag is true is processed; when it is false, nothing is passed on
     * for that resource.
     */
    private void procesarBookGET(JSONObject response) throws JSONException {

        if (response.getBoolean("success")) {
            Log.i("API", "Llamada OK");
            JSONArray data = response.getJSONArray("data");
            if (data != null) {
                Log.i("API", "Procesando libros");
                // A new processor is created for every reply, receives the array through procesar,
                // and only then is procesarOperaciones called.
                ProcesadorLocalBook manejadorlibros = new ProcesadorLocalBook(getContext());
                manejadorlibros.procesar(data);
                manejadorlibros.procesarOperaciones();
            }
        }
    }
    /**
     * Same flow as procesarBookGET, using EventProcessor's process and then processOperations.
     */
    private void procesarEventGET(JSONObject response) throws JSONException {

        if (response.getBoolean("success")) {
            Log.i("API", "Llamada OK");
            JSONArray data = response.getJSONArray("data");
            if (data != null) {
                Log.i("API", "Procesando eventos");
                EventProcessor processorEvents = new EventProcessor(getContext());
                processorEvents.process(data);
                processorEvents.processOperations();
            }
        }
    }
    /**
     * Same flow as procesarBookGET, for readers, with UserProcessor.
     */
    private void procesarUserGET(JSONObject response) throws JSONException {
        if (response.getBoolean("success")) {
            Log.i("API", "Llamada OK");
            JSONArray data = response.getJSONArray("data");
            if (data != null) {
                Log.i("API", "Procesando usuarios");
                UserProcessor processorUsers = new UserProcessor(getContext());
                processorUsers.process(data);
                processorUsers.processOperations();
            }
        }
    }
    /**
     * Same flow as procesarBookGET, for comments, with CommentProcessor.
     */
    private void procesarCommentGET(JSONObject response) throws JSONException {
        if (response.getBoolean("success")) {
            Log.i("API", "Llamada OK");
            JSONArray data = response.getJSONArray("data");
            if (data != null) {
                Log.i("API", "Procesando comentarios");
                CommentProcessor processorComments = new CommentProcessor(getContext());
                processorComments.process(data);
                processorComments.processOperations();
            }
        }
    }
    /**
     * Same flow as procesarBookGET, for scores, with ScoreProcessor.
     */
    private void procesarScoreGET(JSONObject response) throws JSONException {
        if (response.getBoolean("success")) {
            Log.i("API", "Llamada OK");
            JSONArray data = response.getJSONArray("data");
            if (data != null) {
                Log.i("API", "Procesando puntuaciones");
                ScoreProcessor processorScores = new ScoreProcessor(getContext());
                processorScores.process(data);
                processorScores.processOperations();
            }
        }
    }



    /*Gestiona los errores que se puedan producir durante las operaciones*/
    private void tratarErrores(VolleyError error) {
        // Default result when nothing below applies, for example a VolleyError that has no server
        // response and no recognized subtype.
        RespuestaApi respuesta = new RespuestaApi(ESTADO_PETICION_FALLIDA, "Petición incorrecta");

        // When the server replied, its body is decoded with the platform default charset and read
        // as a RespuestaApi; if it is not valid JSON, the default is kept and the body is logged.
        // Gson returns null for an empty body, which is why the final log accepts a null
        // respuesta.
        if (error.networkResponse != null) {
            String mensajeJSON = new String(error.networkResponse.data);

            try {
                respuesta = gson.fromJson(mensajeJSON, RespuestaApi.class);
            } catch (JsonSyntaxException e) {
                Log.d(TAG, "Error de parsing: " + mensajeJSON);
            }
        }

        // These checks run in sequence, and each match overwrites the result, including one parsed
        // from the body, so the last matching check wins. In Volley NoConnectionError is a
        // subclass of NetworkError, so a lost connection ends as 110 "Servidor no disponible"
        // rather than 108.
        if (error instanceof NetworkError) {
            respuesta = new RespuestaApi(ESTADO_TIEMPO_ESPERA, "Error en la conexión. Intentalo de nuevo");
        }

        if (error instanceof TimeoutError) {
            respuesta = new RespuestaApi(ESTADO_TIEMPO_ESPERA, "Error de espera del servidor");
        }

        if (error instanceof ParseError) {
            respuesta = new RespuestaApi(ESTADO_ERROR_PARSING, "La respuesta no es formato JSON");
        }

        if (error instanceof ServerError) {
            respuesta = new RespuestaApi(ESTADO_ERROR_SERVIDOR, "Error en el servidor");
        }

        if (error instanceof NoConnectionError) {
            respuesta = new RespuestaApi(ESTADO_ERROR_SERVIDOR, "Servidor no disponible, prueba mas tarde");
        }

        // The outcome is only written to the debug log, together with Volley's own message.
        Log.d(TAG, "Error Respuesta:" + (respuesta != null ? respuesta.toString() : "()") + "\nDetalles:" + error.getMessage());

    }
}
