/*
 * Sends GET requests through one Volley queue shared by all RESTService objects. get wraps each
 * call in a JsonObjectRequest that sends the caller's headers and logs one debug line per answer,
 * success or error, before passing it on.
 */
package com.calladex.enjoybooks.web;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Peticiones a la API REST con Volley. Una sola cola sirve a toda la app; las respuestas llegan a
 * los listeners en el hilo principal.
 */
public class RESTService {

    private static final String TAG = RESTService.class.getSimpleName();

    private static RequestQueue cola;

    public RESTService(Context context) {
        // The class lock keeps two threads from both seeing null and building two queues.
        synchronized (RESTService.class) {
            if (cola == null)
                cola = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /*GET de url con las cabeceras dadas: el cuerpo JSON va a listener, el error a errorListener*/
    public void get(final String url, final Response.Listener<JSONObject> listener,
                    final Response.ErrorListener errorListener, final HashMap<String, String> headers) {

        // The cast picks the constructor that takes a JSONObject body; a GET sends none.
        cola.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                // SyncHost knows a sync is done by counting these lines under the tag RESTService,
                // one per answer, so dropping either log call would make it time out.
                Log.d(TAG, "Respuesta de GET " + url);
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                Log.d(TAG, "Error en GET " + url);
                super.deliverError(error);
            }
        });
    }
}
