/*
 * Syncs the local user table with the server's user list. process parses the JSON into a map keyed
 * by uuid. processOperations updates local users whose remote copy differs and inserts remote
 * users with no local row. Unlike the other processors, it never deletes: local users missing from
 * the server list stay in place. process must run before processOperations, because the map is the
 * only link between the two calls.
 */
package com.calladex.enjoybooks.jsonModels;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import data.RepositoryDb;
import data.User;

import java.util.HashMap;

import org.json.JSONArray;

public class UserProcessor {
    /**
     * Remote users keyed by uuid. Each entry is removed when a local row matches it, and the rest
     * are inserted.
     */
    private HashMap<String, UserJson> usersRemote;
    private RepositoryDb mRepository;
    private Gson gson;

    //Constructor de la clase
    public UserProcessor(Context c) {
        usersRemote = new HashMap<>();
        gson = new Gson();
        mRepository = RepositoryDb.getInstance(c);
    }

    //Funcion que procesa un JSON
    public void process(JSONArray arrayJsonUsers){
        // The JSON keys map onto the UserJson fields by name. A repeated uuid keeps only the last
        // element that has it.
        UserJson[] arrayUserJson = gson.fromJson(arrayJsonUsers.toString(),UserJson[].class);
        for (UserJson currentUser : arrayUserJson) {
            currentUser.clearData();
            this.usersRemote.put(currentUser.getUuid(),currentUser);
        }
    }

    //Funcion que realiza las operaciones necesarias para una sincronizacion
    public void processOperations(){
        // Obtener cursor de DB Local
        Cursor c = mRepository.getAllUsers();
        // With a null cursor nothing is updated, and every remote user is inserted.
        if (c!=null) {
            while (c.moveToNext()) {
                User filaActual = cursorToUser(c); // Parseamos el registro actual del cursor de la DB Local
                UserJson match = this.usersRemote.get(filaActual.getId()); // Comparación de Entradas (MATCH)
                // There is no else branch, so a local user that is missing from the remote map is
                // left unchanged.
                if (match!=null) { // La entrada existe tanto en el servidor como en la DB Local
                    this.usersRemote.remove(filaActual.getId()); // Eliminamos del HashMap la entrada procesada
                    if (!match.compareWith(filaActual)){ // Comprobar si son diferentes los elementos
                        // Rebuilds the User entirely from the remote values, so the server copy
                        // replaces every local field.
                        this.mRepository.updateUser(new User(match.getUuid(), match.getNick(), match.getPassword(), match.getEmail(), match.getName(), match.getLastname(),
                                match.getCountry(), match.getCity(), match.getLanguage(), match.getGenreFavorite(), match.getThematicFavorite())); // Programamos la actualización del registro.
                    }
                }
            }
            c.close();
        }
        // Entradas que quedan en el HashMap son nuevas y por tanto se deben insertar
        for (UserJson user : this.usersRemote.values()) {
            // Inserts the UserJson directly, after its nulls were replaced with "".
            this.mRepository.insertUser(user);
        }
    }

    //Funcion para parsear un cursor
    private User cursorToUser(Cursor c){
        // Reads all eleven columns by name, so the cursor must contain every one of them.
        User user = new User(
                c.getString(c.getColumnIndex("uuid")),
                c.getString(c.getColumnIndex("nick")),
                c.getString(c.getColumnIndex("password")),
                c.getString(c.getColumnIndex("email")),
                c.getString(c.getColumnIndex("name")),
                c.getString(c.getColumnIndex("lastname")),
                c.getString(c.getColumnIndex("country")),
                c.getString(c.getColumnIndex("city")),
                c.getString(c.getColumnIndex("language")),
                c.getString(c.getColumnIndex("genreFavorite")),
                c.getString(c.getColumnIndex("thematicFavorite")));
        return user;
    }

}
