/*
 * Syncs the local book table with a book list from the server. procesar parses the JSON array and
 * keys each book by uuid. procesarOperaciones then compares every local row with the map: it
 * updates rows that differ, deletes rows the server no longer lists, and inserts the leftover
 * remote books. Vote counts come in as text and are parsed into numbers only when a row is
 * updated.
 */
package com.calladex.enjoybooks.jsonModels;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import data.Book;
import data.RepositoryDb;

import java.util.HashMap;

import org.json.JSONArray;

public class ProcesadorLocalBook {
    /**
     * Remote books keyed by uuid. Entries are removed as local rows match them, so the leftovers
     * are the books to insert.
     */
    private HashMap<String, BookJson> booksRemotos;
    private RepositoryDb mRepository;
    private Gson gson;

    public ProcesadorLocalBook(Context c){
        booksRemotos = new HashMap<>();
        gson = new Gson();
        mRepository = RepositoryDb.getInstance(c);
    }

    public void procesar(JSONArray arrayJsonLibros){
        // A repeated uuid in the array keeps only the last element that has it, because put
        // replaces the earlier entry.
        BookJson[] arrayBookJson = gson.fromJson(arrayJsonLibros.toString(),BookJson[].class);
        for (BookJson bookActual : arrayBookJson) {
            bookActual.clearData();
            this.booksRemotos.put(bookActual.getUuid(),bookActual);
        }
    }

    public void procesarOperaciones(){
        // Obtener cursor de DB Local
        Cursor c = mRepository.getAllBooks();
        // With a null cursor the loop is skipped, so no book is updated or deleted, but every
        // remote book is still inserted.
        if (c!=null) {
            while (c.moveToNext()) {
                Book filaActual = deCursorABook(c); // Parseamos el registro actual del cursor de la DB Local
                BookJson match = this.booksRemotos.get(filaActual.getId()); // Comparación de Entradas (MATCH)
                if (match!=null) { // La entrada existe tanto en el servidor como en la DB Local
                    this.booksRemotos.remove(filaActual.getId()); // Eliminamos del HashMap la entrada procesada
                    if (!match.compareWith(filaActual)){ // Comprobar si son diferentes los elementos
                        // Parses the vote strings back into numbers: "7" and "31.5" become 7 and
                        // 31.5f. Missing values were set to "0" by clearData, but any other text
                        // that is not a number throws NumberFormatException. That stops the pass
                        // and leaves the later rows untouched.
                        this.mRepository.updateBook(new Book(match.getUuid(), match.getTitle(), match.getAuthor(), match.getDescription(), match.getImage(),
                                Integer.parseInt(match.getNumberVotes()), Float.parseFloat(match.getTotalVotes()))); // Programamos la actualización del registro.
                    }
                } else {// La entrada existe en la DB local y no existe en el HashMap (SERVIDOR)
                    Log.i("API", "Eliminar registro"+filaActual.getId());
                    // Local books whose uuid does not appear in the server list are deleted.
                    this.mRepository.deleteBook(filaActual.getId()); // DELETE
                }
            }
            c.close();
        }
        // Entradas que quedan en el HashMap son nuevas y por tanto se deben insertar
        for (BookJson book : this.booksRemotos.values()) {
            Log.d("API", "Programar Inserción de un nuevo contacto con ID = "+book.getUuid());
            // Inserts the BookJson directly, with vote values still as strings.
            this.mRepository.insertBook(book);
        }
    }

    private Book deCursorABook(Cursor c){
        // Reads numberVotes as an int and totalVotes as a float, the types that
        // BookJson.compareWith turns back into text when comparing.
        Book book = new Book(
                c.getString(c.getColumnIndex("uuid")),
                c.getString(c.getColumnIndex("title")),
                c.getString(c.getColumnIndex("author")),
                c.getString(c.getColumnIndex("description")),
                c.getString(c.getColumnIndex("image")),
                c.getInt(c.getColumnIndex("numberVotes")),
                c.getFloat(c.getColumnIndex("totalVotes")));
        return book;
    }

}
