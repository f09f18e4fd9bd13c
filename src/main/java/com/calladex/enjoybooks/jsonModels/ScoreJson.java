/*
 * Holds one score record from the server JSON, with the score kept as text. It replaces missing
 * values with defaults and compares itself field by field against a local Score during sync.
 */
package com.calladex.enjoybooks.jsonModels;

import data.Score;

public class ScoreJson {
    private String uuid;
    private String user_id;
    private String book_id;
    private String score;

    public ScoreJson(String uuid, String user_id, String book_id, String score) {
        this.uuid = uuid;
        this.user_id = user_id;
        this.book_id = book_id;
        this.score = score;
    }

    public void clearData(){
        uuid = uuid == null ? "" : uuid;
        user_id = user_id == null ? "" : user_id;
        book_id = book_id == null ? "" : book_id;
        // The score defaults to "0" rather than "", so Float.parseFloat in ScoreProcessor always
        // gets a number when the key is missing.
        score = score == null ? "0" : score;
    }

    /**
     * True only when the uuid, user, book and score all match. The user and book fields must
     * already hold values from clearData.
     */
    public boolean compareWith(Score score){
        return this.uuid.equals(score.getId()) &&
                this.user_id.equals(score.getUserID())  &&
                this.book_id.equals(score.getBookID()) &&
                this.score.equals(score.getScore());
    }

    public String getUuid() {return uuid;}
    public String getUser_id() {return user_id;}
    public String getBook_id() {return book_id;}
    public String getScore() {return score;}

}
