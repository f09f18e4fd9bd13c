/*
 * Syncs the local event table with the server's event list. process stores the parsed events in a
 * map keyed by uuid. processOperations then reads every local row: it updates rows whose remote
 * copy differs, deletes rows the server no longer lists, and inserts the remote events that no row
 * matched. The map carries state between the two calls, so process must come first.
 */
package com.calladex.enjoybooks.jsonModels;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import data.Event;
import data.RepositoryDb;

import java.util.HashMap;

import org.json.JSONArray;

public class EventProcessor {
    /**
     * Remote events keyed by uuid. Matched entries are removed during the cursor loop, so what is
     * left afterwards is the insert list.
     */
    private HashMap<String, EventJson> eventsRemote;
    private RepositoryDb mRepository;
    private Gson gson;

    //Constructor de la clase
    public EventProcessor(Context c) {
        eventsRemote = new HashMap<>();
        gson = new Gson();
        mRepository = RepositoryDb.getInstance(c);
    }

    //Funcion que procesa un JSON
    public void process(JSONArray arrayJsonEvents){
        // The JSON keys uuid, type, date, title and author fill the fields with the same names. A
        // repeated uuid keeps only the last element that has it.
        EventJson[] arrayEventJson = gson.fromJson(arrayJsonEvents.toString(),EventJson[].class);
        for (EventJson currentEvent : arrayEventJson) {
            currentEvent.clearData();
            this.eventsRemote.put(currentEvent.getUuid(),currentEvent);
        }
    }

    //Funcion que realiza las operaciones necesarias para una sincronizacion
    public void processOperations(){
        // Obtener cursor de DB Local
        Cursor c = mRepository.getAllEvents();
        // If the cursor is null, the update and delete steps are skipped and every remote event is
        // inserted.
        if (c!=null) {
            while (c.moveToNext()) {
                Event filaActual = cursorToEvent(c); // Parseamos el registro actual del cursor de la DB Local
                EventJson match = this.eventsRemote.get(filaActual.getId()); // Comparación de Entradas (MATCH)
                if (match!=null) { // La entrada existe tanto en el servidor como en la DB Local
                    this.eventsRemote.remove(filaActual.getId()); // Eliminamos del HashMap la entrada procesada
                    if (!match.compareWith(filaActual)){ // Comprobar si son diferentes los elementos
                        // The new Event is built entirely from the remote values, so the server
                        // copy replaces the local row.
                        this.mRepository.updateEvent(new Event(match.getUuid(), match.getType(), match.getDate(), match.getTitle(), match.getAuthor())); // Programamos la actualización del registro.
                    }
                } else {// La entrada existe en la DB local y no existe en el HashMap (SERVIDOR)
                    this.mRepository.deleteEvent(filaActual.getId()); // DELETE
                }
            }
            c.close();
        }
        // Entradas que quedan en el HashMap son nuevas y por tanto se deben insertar
        for (EventJson event : this.eventsRemote.values()) {
            Log.d("API", "Programar Inserción de un nuevo contacto con ID = "+event.getUuid());
            // The JSON object itself goes to the repository after its nulls were replaced with "".
            this.mRepository.insertEvent(event);
        }
    }

    //Funcion para parsear un cursor
    private Event cursorToEvent(Cursor c){
        // Reads the columns uuid, type, date, title and author by name.
        Event event = new Event(
                c.getString(c.getColumnIndex("uuid")),
                c.getString(c.getColumnIndex("type")),
                c.getString(c.getColumnIndex("date")),
                c.getString(c.getColumnIndex("title")),
                c.getString(c.getColumnIndex("author")));
        return event;
    }
}
