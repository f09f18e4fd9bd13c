/*
 * Holds one event record from the server JSON, with every field as a String. clearData replaces
 * nulls with empty strings, and compareWith checks the record field by field against a local Event
 * during sync.
 */
package com.calladex.enjoybooks.jsonModels;

import data.Event;

public class EventJson {
    private String uuid;
    private String type;
    private String date;
    private String title;
    private String author;

    public EventJson(String uuid, String type, String date, String title, String author) {
        this.uuid = uuid;
        this.type = type;
        this.date = date;
        this.title = title;
        this.author = author;
    }

    /**
     * Must run before compareWith, which calls equals on every field and would throw on a null.
     */
    public void clearData(){
        uuid = uuid == null ? "" : uuid;
        type = type == null ? "" : type;
        date = date == null ? "" : date;
        title = title == null ? "" : title;
        author = author == null ? "" : author;
    }

    /**
     * True only if the id, type, date, title and author all match. The date is compared as text,
     * so the JSON form and the local form must agree character for character.
     */
    public boolean compareWith(Event event){
        return this.uuid.equals(event.getId()) &&
                this.type.equals(event.getType())  &&
                this.date.equals(event.getDate()) &&
                this.title.equals(event.getTitle()) &&
                this.author.equals(event.getAuthor());
    }

    public String getUuid() {return uuid;}
    public String getType() {return type;}
    public String getDate () {return date;}
    public String getTitle (){return title;}
    public String getAuthor (){return author;}
}
