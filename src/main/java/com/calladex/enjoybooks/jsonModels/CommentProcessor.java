/*
 * Syncs the local comment table with a comment list from the server. process parses the JSON array
 * into a map keyed by uuid. processOperations then walks every local row: it updates rows whose
 * remote copy differs and deletes rows that have no remote copy. Last, it inserts the remote
 * entries that no local row matched. The map is shared between the two calls, so process must run
 * before processOperations.
 */
package com.calladex.enjoybooks.jsonModels;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import data.Comment;
import data.RepositoryDb;

import java.util.HashMap;

import org.json.JSONArray;

public class CommentProcessor {
    /**
     * Remote comments keyed by uuid. Each entry is removed when a local row matches it, so after
     * the cursor loop only comments that are not stored locally remain.
     */
    private HashMap<String, CommentJson> commentsRemote;
    private RepositoryDb mRepository;
    private Gson gson;

    //Constructor de la clase
    public CommentProcessor(Context c) {
        commentsRemote = new HashMap<>();
        gson = new Gson();
        mRepository = RepositoryDb.getInstance(c);
    }

    //Funcion que procesa un JSON
    public void process(JSONArray arrayJsonComments){
        // Gson turns each array element into a CommentJson. If two elements share a uuid, the
        // later one replaces the earlier one in the map: two entries with uuid "a" leave only the
        // second.
        CommentJson[] arrayCommentJson = gson.fromJson(arrayJsonComments.toString(),CommentJson[].class);
        for (CommentJson currentComment : arrayCommentJson) {
            currentComment.clearData();
            this.commentsRemote.put(currentComment.getUuid(),currentComment);
            Log.d("API", currentComment.toString());
        }
    }

    //Funcion que realiza las operaciones necesarias para una sincronizacion
    public void processOperations(){
        // Obtener cursor de DB Local
        Cursor c = mRepository.getAllComments();
        // With a null cursor no row is updated or deleted, but the insert loop below still runs
        // and inserts every remote comment.
        if (c!=null) {
            while (c.moveToNext()) {
                Comment filaActual = cursorToComment(c); // Parseamos el registro actual del cursor de la DB Local
                CommentJson match = this.commentsRemote.get(filaActual.getId()); // Comparación de Entradas (MATCH)
                if (match!=null) { // La entrada existe tanto en el servidor como en la DB Local
                    // Removing the match here keeps it out of the insert loop below.
                    this.commentsRemote.remove(filaActual.getId()); // Eliminamos del HashMap la entrada procesada
                    if (!match.compareWith(filaActual)){ // Comprobar si son diferentes los elementos
                        this.mRepository.updateComment(new Comment(match.getUuid(), match.getUserID(), match.getComment(), match.getBookID())); // Programamos la actualización del registro.
                    }
                } else {// La entrada existe en la DB local y no existe en el HashMap (SERVIDOR)
                    this.mRepository.deleteComment(filaActual.getId()); // DELETE
                }
            }
            c.close();
        }
        // Entradas que quedan en el HashMap son nuevas y por tanto se deben insertar
        for (CommentJson comment : this.commentsRemote.values()) {
            // Passes the parsed JSON object itself, so the repository gets the values after null
            // replacement.
            this.mRepository.insertComment(comment);
        }
    }

    //Funcion para parsear un cursor
    private Comment cursorToComment(Cursor c){
        // Reads the columns uuid, userID, comment and bookID by name, so the cursor must contain
        // all four.
        Comment comment = new Comment(
                c.getString(c.getColumnIndex("uuid")),
                c.getString(c.getColumnIndex("userID")),
                c.getString(c.getColumnIndex("comment")),
                c.getString(c.getColumnIndex("bookID")));
        return comment;
    }

}
