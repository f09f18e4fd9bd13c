/*
 * Immutable event record with getters only. type and date are plain strings, for example LAUNCH or
 * SIGNING and 16/03/2018, and RepositoryDb.getEvents filters on the type string.
 */
package data;

/**
 * Data Model representing an event (a launch or a signing) of this Library
 */
public class Event {

    private String id;
    private String type;
    private String date;
    private String title;
    private String author;

    public Event(String id, String type, String date, String title, String author) {

        this.id = id;
        this.type = type;
        this.date = date;
        this.title = title;
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
