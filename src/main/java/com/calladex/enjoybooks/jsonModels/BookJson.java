/*
 * Holds one book record parsed from a JSON array and compares it with a locally stored Book, so a
 * sync pass can decide whether the local row needs updating. Every field is kept as a String, the
 * vote counts included. clearData must run before compareWith, because compareWith calls equals on
 * each field. The vote strings are later given to Integer.parseInt and Float.parseFloat, so they
 * also need clearData first.
 */
package com.calladex.enjoybooks.jsonModels;

import data.Book;

public class BookJson {
    /**
     * Field names must match the JSON keys, because Gson maps keys to fields by name. A key
     * missing from the JSON leaves its field null.
     */
    private String uuid;
    private String title;
    private String author;
    private String description;
    private String image;
    private String numberVotes;
    private String totalVotes;

    public BookJson(String uuid, String title, String author, String description, String image, String numberVotes, String totalVotes) {
        this.uuid = uuid;
        this.title = title;
        this.author = author;
        this.description = description;
        this.image = image;
        this.numberVotes = numberVotes;
        this.totalVotes = totalVotes;
    }

    /**
     * Turns null into "" for the text fields and into "0" for the two vote fields, so later equals
     * calls and number parsing never meet null. Values that are already set, empty strings
     * included, are kept.
     */
    public void clearData(){
        uuid = uuid == null ? "" : uuid;
        title = title == null ? "" : title;
        author = author == null ? "" : author;
        description = description == null ? "" : description;
        image = image == null ? "" : image;
        numberVotes = numberVotes == null ? "0" : numberVotes;
        totalVotes = totalVotes == null ? "0" : totalVotes;
    }


    /**
     * True only when every field matches. The numeric Book fields are turned back into text first,
     * so 12 votes becomes "12" and a total of 4.5f becomes "4.5". The JSON text must match that
     * exact form to count as equal.
     */
    public boolean compareWith(Book book){
        return this.uuid.equals(book.getId()) &&
                this.title.equals(book.getTitle())  &&
                this.author.equals(book.getAuthor()) &&
                this.description.equals(book.getDescription()) &&
                this.image.equals(book.getImage()) &&
                this.numberVotes.equals(Integer.toString(book.getNumberVotes())) &&
                this.totalVotes.equals(Float.toString(book.getTotalVotes()));
    }

    public String getUuid() {return uuid;}
    public String getTitle() {return title;}
    public String getAuthor () {return  author;}
    public String getDescription (){return description;}
    public String getImage (){return image;}
    public String getNumberVotes ()  {return  numberVotes;}
    public String getTotalVotes ()  {return  totalVotes;}

    @Override
    public String toString() {
        return "BookJson{" +
                "id='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", numberVotes='" + numberVotes + '\'' +
                ", totalVotes='" + totalVotes + '\'' +
                '}';
    }
}
