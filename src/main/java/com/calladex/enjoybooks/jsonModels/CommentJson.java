/*
 * Carries one comment record parsed from JSON and checks it field by field against a local
 * Comment. clearData is expected to run before compareWith, because compareWith calls equals on
 * each field.
 */
package com.calladex.enjoybooks.jsonModels;

import data.Comment;

public class CommentJson {
    private String uuid;
    /**
     * Named user_id and book_id so Gson fills them from JSON keys with those names. The getters
     * expose them as getUserID and getBookID.
     */
    private String user_id;
    private String comment;
    private String book_id;

    public CommentJson(String uuid, String userID, String comment, String bookID) {
        this.uuid = uuid;
        this.user_id = userID;
        this.comment = comment;
        this.book_id = bookID;
    }

    /**
     * Turns every null field into "", so compareWith and the repository never get null from this
     * object.
     */
    public void clearData(){
        uuid = uuid == null ? "" : uuid;
        user_id = user_id == null ? "" : user_id;
        comment = comment == null ? "" : comment;
        book_id = book_id == null ? "" : book_id;
    }

    /**
     * Stops at the first field that differs and returns false.
     */
    public boolean compareWith(Comment comment){
        return this.uuid.equals(comment.getId()) &&
                this.user_id.equals(comment.getUserID())  &&
                this.comment.equals(comment.getComment()) &&
                this.book_id.equals(comment.getBookID());
    }

    public String getUuid() {return uuid;}
    public String getUserID() {return user_id;}
    public String getComment() {return comment;}
    public String getBookID() {return book_id;}

    @Override
    public String toString() {
        return "CommentJson{" +
                "uuid='" + uuid + '\'' +
                ", user_id='" + user_id + '\'' +
                ", comment='" + comment + '\'' +
                ", book_id='" + book_id + '\'' +
                '}';
    }
}
