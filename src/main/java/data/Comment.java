/*
 * Holds one comment as four strings: the comment's own id, the ids of the user and book it belongs
 * to, and its text.
 */
package data;

/**
 * Data Model representing a user's comment on a book in this Library
 */
public class Comment {

    private String id;
    private String userID;
    private String comment;
    private String bookID;

    /**
     * Leaves id null until setId is called.
     */
    public Comment(String userID, String comment, String bookID) {

        this.userID = userID;
        this.comment = comment;
        this.bookID = bookID;
    }

    public Comment(String id, String userID, String comment, String bookID) {

        this.id = id;
        this.userID = userID;
        this.comment = comment;
        this.bookID = bookID;
    }

    public String getId() {
        return id;
    }

    public String getUserID() {
        return userID;
    }

    public String getComment() {
        return comment;
    }

    public String getBookID() {
        return bookID;
    }


    public void setId(String id) {
        this.id = id;
    }
}
