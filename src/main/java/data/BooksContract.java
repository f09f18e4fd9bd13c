/*
 * Holds the names of the local database tables and columns for events, scores, comments, books and
 * users, plus helpers that create prefixed random identifiers for new rows. Each Entry class adds
 * its table and column names to the _ID and _COUNT names inherited from BaseColumns, and declares
 * a separate uuid column for a string identifier. Score and Comment rows point to users and books
 * through userID and bookID columns.
 */
package data;

import android.provider.BaseColumns;

import java.util.UUID;

/**
 * Contrato para atender a la base de datos
 */
public final class BooksContract {

    /**
     * Private so the contract is used only through its static members.
     */
    private BooksContract() {
    }


    /**
     * Each helper puts a two-letter type tag in front of a fresh random version-4 UUID. For
     * example, "EV-" plus a 36-character UUID gives a 39-character id, and ids made for different
     * entities never share a prefix.
     */
    public static class EVENT_UUID{
        public static String getUUID(){
            return "EV-"+UUID.randomUUID().toString();
        }
    }
    public static class SCORE_UUID{
        public static String getUUID(){
            return "SC-"+UUID.randomUUID().toString();
        }
    }
    public static class COMMENT_UUID{
        public static String getUUID(){
            return "CO-"+UUID.randomUUID().toString();
        }
    }
    public static class BOOK_UUID{
        public static String getUUID(){
            return "BO-"+UUID.randomUUID().toString();
        }
    }
    public static class USER_UUID{
        public static String getUUID(){
            return "US-"+UUID.randomUUID().toString();
        }
    }



    public static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "Event";
        /**
         * String id column, distinct from the integer _ID that BaseColumns supplies.
         */
        public static final String COLUMN_NAME_ID = "uuid";
        public static final String COLUMN_NAME_AUTHOR = "author";
        public static final String COLUMN_NAME_TYPE= "type";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DATE = "date";

    }
    public static class ScoreEntry implements BaseColumns {
        public static final String TABLE_NAME = "Score";
        public static final String COLUMN_NAME_ID = "uuid";
        public static final String COLUMN_NAME_USER_ID = "userID";
        public static final String COLUMN_NAME_SCORE = "score";
        public static final String COLUMN_NAME_BOOK_ID = "bookID";

    }
    public static class CommentEntry implements BaseColumns {
        public static final String TABLE_NAME = "Comment";
        public static final String COLUMN_NAME_ID = "uuid";
        public static final String COLUMN_NAME_USER_ID = "userID";
        public static final String COLUMN_NAME_COMMENT = "comment";
        public static final String COLUMN_NAME_BOOK_ID = "bookID";
    }

    public static class BookEntry implements BaseColumns {
        public static final String TABLE_NAME = "Book";
        public static final String COLUMN_NAME_ID = "uuid";
        public static final String COLUMN_NAME_AUTHOR = "author";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_IMAGE = "image";
        /**
         * Two vote counters stored next to the book's descriptive columns.
         */
        public static final String COLUMN_NAME_NUMBERVOTES="numberVotes";
        public static final String COLUMN_NAME_TOTALVOTES="totalVotes";
    }

    public static class UserEntry implements BaseColumns {
        public static final String TABLE_NAME = "User";
        public static final String COLUMN_NAME_ID = "uuid";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_PASSWORD = "password";
        public static final String COLUMN_NAME_NICK = "nick";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_LASTNAME = "lastname";

        public static final String COLUMN_NAME_COUNTRY = "country";
        public static final String COLUMN_NAME_CITY = "city";


        public static final String COLUMN_NAME_LANGUAGE = "language";
        public static final String COLUMN_NAME_GENRE_FAV = "genreFavorite";
        public static final String COLUMN_NAME_THEMATIC_FAV = "thematicFavorite";
    }

}
