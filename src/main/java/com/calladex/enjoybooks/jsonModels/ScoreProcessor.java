/*
 * Syncs the local score table with the server's score list. process fills a map keyed by uuid, and
 * processOperations walks the local rows: it updates rows that differ, deletes rows missing from
 * the server, and inserts the remote scores left unmatched. process must run first, because
 * processOperations reads the map that process fills.
 */
package com.calladex.enjoybooks.jsonModels;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import data.RepositoryDb;
import data.Score;

import java.util.HashMap;

import org.json.JSONArray;

public class ScoreProcessor {
    /**
     * Remote scores keyed by uuid. Entries are removed as they match local rows, so the remainder
     * is what gets inserted.
     */
    private HashMap<String, ScoreJson> scoreRemote;
    private RepositoryDb mRepository;
    private Gson gson;

    //Constructor de la clase
    public ScoreProcessor(Context c) {
        scoreRemote = new HashMap<>();
        gson = new Gson();
        mRepository = RepositoryDb.getInstance(c);
    }

    //Funcion que procesa un JSON
    public void process(JSONArray arrayJsonScores){
        // The JSON keys uuid, user_id, book_id and score fill the fields with those names. If a
        // uuid appears twice, only the last element with it is kept.
        ScoreJson[] arrayScoreJson = gson.fromJson(arrayJsonScores.toString(),ScoreJson[].class);
        for (ScoreJson currentScore : arrayScoreJson) {
            currentScore.clearData();
            this.scoreRemote.put(currentScore.getUuid(),currentScore);
        }
    }

    //Funcion que realiza las operaciones necesarias para una sincronizacion
    public void processOperations(){
        // Obtener cursor de DB Local
        Cursor c = mRepository.getAllScore();
        // A null cursor skips updates and deletes, but every remote score is still inserted.
        if (c!=null) {
            while (c.moveToNext()) {
                Score filaActual = cursorToScore(c); // Parseamos el registro actual del cursor de la DB Local
                ScoreJson match = this.scoreRemote.get(filaActual.getId()); // Comparación de Entradas (MATCH)
                if (match!=null) { // La entrada existe tanto en el servidor como en la DB Local
                    this.scoreRemote.remove(filaActual.getId()); // Eliminamos del HashMap la entrada procesada
                    if (!match.compareWith(filaActual)){ // Comprobar si son diferentes los elementos
                        // Parses the score text into a float, so "4" becomes 4.0f. A value that is
                        // not a number throws NumberFormatException and ends the pass.
                        this.mRepository.updateScore(new Score(match.getUuid(), match.getUser_id(), match.getBook_id(), Float.parseFloat(match.getScore()))); // Programamos la actualización del registro.
                    }
                } else {// La entrada existe en la DB local y no existe en el HashMap (SERVIDOR)
                    this.mRepository.deleteScore(filaActual.getId()); // DELETE
                }
            }
            c.close();
        }
        // Entradas que quedan en el HashMap son nuevas y por tanto se deben insertar
        for (ScoreJson score : this.scoreRemote.values()) {
            // Inserts the ScoreJson as parsed, with its score still held as text.
            this.mRepository.insertScore(score);
        }
    }

    //Funcion para parsear un cursor
    private Score cursorToScore(Cursor c){
        // Reads the columns uuid, userID, bookID and score by name, with the score as a float.
        Score score = new Score(
                c.getString(c.getColumnIndex("uuid")),
                c.getString(c.getColumnIndex("userID")),
                c.getString(c.getColumnIndex("bookID")),
                c.getFloat(c.getColumnIndex("score")));
        return score;
    }

}
