/*
 * Creates and seeds the app's SQLite database. On first open, SQLiteOpenHelper calls onCreate,
 * which builds the book, user, comment, score and event tables from the column names in
 * BooksContract, then inserts two users, six books and six events. Comment and score rows point at
 * users and books through REFERENCES clauses built from the user and book id columns. When the
 * stored schema version differs from DATABASE_VERSION in either direction, every table is dropped
 * and onCreate runs again, so any data written since is lost.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import data.BooksContract.BookEntry;
import data.BooksContract.CommentEntry;
import data.BooksContract.EventEntry;
import data.BooksContract.ScoreEntry;
import data.BooksContract.UserEntry;

/**
 * Database helper class
 */
public class BooksDbHelper extends SQLiteOpenHelper {

    /**
     * Separator and column type used where the comment and score column definitions are assembled
     * from pieces around the foreign-key clauses.
     */
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database, which here wipes and reseeds everything; lowering it goes through onDowngrade to
     * the same path.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "Books.db";

    /**
     * Only records the context, name and version; the database file is not opened or created until
     * getReadableDatabase or getWritableDatabase is first called.
     */
    public BooksDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Runs once, when the database file does not exist yet, inside a transaction opened by
     * SQLiteOpenHelper, so if execSQL throws on any CREATE statement no partial schema is kept.
     * All tables are created before any row is inserted, because every insert below targets one of
     * them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Foreign-key suffixes placed after the INTEGER type of the user and book columns in the
        // comment and score tables, each of the form " REFERENCES " + table name + "(" + its id
        // column + ")".
        String USER = String.format(" REFERENCES %s(%s)", UserEntry.TABLE_NAME, UserEntry.COLUMN_NAME_ID);
        String BOOK = String.format(" REFERENCES %s(%s)", BookEntry.TABLE_NAME, BookEntry.COLUMN_NAME_ID);

        // Each table keeps two keys: the _ID integer primary key, which SQLite fills in on insert,
        // and a separate TEXT id column that the seed rows fill with a UUID string.
        final String SQL_CREATE_BOOK_ENTRIE = "CREATE TABLE " + BookEntry.TABLE_NAME +" (" +
                BookEntry._ID + " INTEGER PRIMARY KEY," +
                BookEntry.COLUMN_NAME_ID + " TEXT," +
                BookEntry.COLUMN_NAME_TITLE + " TEXT," +
                BookEntry.COLUMN_NAME_AUTHOR + " TEXT," +
                BookEntry.COLUMN_NAME_DESCRIPTION + " TEXT," +
                BookEntry.COLUMN_NAME_IMAGE + " TEXT," +
                BookEntry.COLUMN_NAME_NUMBERVOTES + " INTEGER,"+
                BookEntry.COLUMN_NAME_TOTALVOTES + " REAL"+
                " )";

        db.execSQL(SQL_CREATE_BOOK_ENTRIE);

        // Same layout as the book table: one TEXT column per profile field, all nullable since no
        // NOT NULL constraint is declared.
        final String SQL_CREATE_USER_ENTRIE = "CREATE TABLE " + UserEntry.TABLE_NAME +" (" +
                UserEntry._ID + " INTEGER PRIMARY KEY," +
                UserEntry.COLUMN_NAME_ID + " TEXT," +
                UserEntry.COLUMN_NAME_NICK + " TEXT," +
                UserEntry.COLUMN_NAME_PASSWORD + " TEXT," +
                UserEntry.COLUMN_NAME_EMAIL + " TEXT," +
                UserEntry.COLUMN_NAME_NAME + " TEXT," +
                UserEntry.COLUMN_NAME_LASTNAME + " TEXT," +
                UserEntry.COLUMN_NAME_COUNTRY + " TEXT," +
                UserEntry.COLUMN_NAME_CITY + " TEXT," +
                UserEntry.COLUMN_NAME_LANGUAGE + " TEXT," +
                UserEntry.COLUMN_NAME_GENRE_FAV + " TEXT,"+
                UserEntry.COLUMN_NAME_THEMATIC_FAV + " TEXT"+
                " )";

        db.execSQL(SQL_CREATE_USER_ENTRIE);

        // Links each comment to a user and a book through the REFERENCES suffixes built above;
        // unless foreign-key enforcement is switched on for the connection, SQLite does not check
        // these links.
        String SQL_CREATE_COMMENT_ENTRIE = "CREATE TABLE " + CommentEntry.TABLE_NAME +" (" +
                CommentEntry._ID + " INTEGER PRIMARY KEY," +
                CommentEntry.COLUMN_NAME_ID + " TEXT," +
                CommentEntry.COLUMN_NAME_USER_ID + " INTEGER "+USER+COMMA_SEP +
                CommentEntry.COLUMN_NAME_BOOK_ID + " INTEGER "+BOOK+COMMA_SEP +
                CommentEntry.COLUMN_NAME_COMMENT + TEXT_TYPE +
                " )";

        db.execSQL(SQL_CREATE_COMMENT_ENTRIE);

        // Same shape as the comment table, with a REAL score in place of the comment text.
        String SQL_CREATE_SCORE_ENTRIE = "CREATE TABLE " + ScoreEntry.TABLE_NAME +" (" +
                ScoreEntry._ID + " INTEGER PRIMARY KEY," +
                ScoreEntry.COLUMN_NAME_ID + " TEXT,"+
                ScoreEntry.COLUMN_NAME_USER_ID + " INTEGER "+USER+COMMA_SEP +
                ScoreEntry.COLUMN_NAME_BOOK_ID + " INTEGER "+BOOK+COMMA_SEP +
                ScoreEntry.COLUMN_NAME_SCORE + " REAL"+
                " )";

        db.execSQL(SQL_CREATE_SCORE_ENTRIE);

        // Events stand alone: the author column holds a name as text, not a reference to the user
        // or book tables.
        final String SQL_CREATE_EVENT_ENTRIE = "CREATE TABLE " + EventEntry.TABLE_NAME +" (" +
                EventEntry._ID + " INTEGER PRIMARY KEY," +
                EventEntry.COLUMN_NAME_ID + " TEXT," +
                EventEntry.COLUMN_NAME_TYPE + " TEXT," +
                EventEntry.COLUMN_NAME_DATE + " TEXT," +
                EventEntry.COLUMN_NAME_AUTHOR + " TEXT," +
                EventEntry.COLUMN_NAME_TITLE + " TEXT"+
                " )";

        db.execSQL(SQL_CREATE_EVENT_ENTRIE);


        // USUARIOS DE PRUEBA

        // Insertamos los datos
        ContentValues contentValues1= new ContentValues();

        // The keys in these ContentValues are literal column names and must equal the names
        // BooksContract defines for the user table; insert reports an unknown column by returning
        // -1 instead of throwing.
        contentValues1.put("uuid", "US-ae2fd850-3b33-11e7-9b41-a5f7b9126976");
        contentValues1.put("nick", "tester");
        contentValues1.put("password", "PASSWORD_PLACEHOLDER_1");
        contentValues1.put("email", "tester@mail.example");
        contentValues1.put("name", "tester");
        contentValues1.put("lastname", "Doe");
        contentValues1.put("country", "Cuba");
        contentValues1.put("city", "Varadero");
        contentValues1.put("language", "Español");
        contentValues1.put("genreFavorite", "novela");
        contentValues1.put("thematicFavorite", "historia");

        ContentValues contentValues2= new ContentValues();

        // The second user takes its id from BooksContract.USER_UUID instead of a fixed string.
        contentValues2.put("uuid", BooksContract.USER_UUID.getUUID());
        contentValues2.put("nick", "alexd");
        contentValues2.put("password", "PASSWORD_PLACEHOLDER_2");
        contentValues2.put("email", "alex@mail.example");
        contentValues2.put("name", "Alex");
        contentValues2.put("lastname", "Doe");
        contentValues2.put("country", "Cuba");
        contentValues2.put("city", "Varadero");
        contentValues2.put("language", "Español");
        contentValues2.put("genreFavorite", "novela");
        contentValues2.put("thematicFavorite", "historia");

        // The table name "User" is written literally here and has to match UserEntry.TABLE_NAME,
        // or the insert fails without throwing.
        db.insert("User", null, contentValues1);
        db.insert("User", null, contentValues2);


        // Insertamos los datos
        ContentValues contentValues3= new ContentValues();

        // Each book gets its id from BOOK_UUID.getUUID(), called once per row.
        contentValues3.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues3.put("title", "LA LUZ QUE NO PUEDES VER");
        contentValues3.put("author", "Anthony Doer");
        contentValues3.put("description", "n corazón puro puede brillar aun en la noche más oscura. Y en el más" +
                " terrible de los tiempos. " +
                "Marie-Laure vive con su padre en París, cerca del Museo de Historia Natural, donde él trabaja como" +
                " responsable de sus mil cerraduras. Cuando, siendo muy niña, Marie-Laure se queda ciega, su padre" +
                " le construye una perfecta miniatura de su barrio para que pueda memorizarla gracias al tacto y " +
                "encontrar el camino a casa. A sus doce años, los nazis ocupan París y padre e hija tienen que huir " +
                "a la ciudad amurallada de Saint-Malo. Con ellos se llevan la que podría ser la más preciada y peligrosa " +
                "joya del museo.");
        contentValues3.put("image","anthony" );
        // Both vote columns start at zero for every seeded book.
        contentValues3.put("numberVotes", 0);
        contentValues3.put("totalVotes", 0);

        // Insertamos los datos
        ContentValues contentValues4= new ContentValues();

        contentValues4.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues4.put("title", "En el país de la nube blanca");
        contentValues4.put("author", "Sarah Lark");
        contentValues4.put("description", "Novela sobre nueva zelanda");
        contentValues4.put("image","sarah" );
        contentValues4.put("numberVotes", 0);
        contentValues4.put("totalVotes", 0);

        // Insertamos los datos
        ContentValues contentValues5= new ContentValues();

        contentValues5.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues5.put("title", "Los pilares de la tierra");
        contentValues5.put("author", "Ken Follet");
        contentValues5.put("description", "Los pilares de la Tierra es una novela histórica del autor británico Ken Follett, " +
                "ambientada en Inglaterra en la Edad Media, en concreto en el siglo XII, durante un periodo de guerra civil");
        contentValues5.put("image","ken");
        contentValues5.put("numberVotes", 0);
        contentValues5.put("totalVotes", 0);

        // Insertamos los datos
        ContentValues contentValues6= new ContentValues();

        contentValues6.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues6.put("title", "La casa de los espíritus");
        contentValues6.put("author", "Isabel Allende");
        contentValues6.put("description", "La casa de los espíritus, primera novela de Isabel Allende, narra las vivencias de cuatro generaciones de una " +
                "familia, y la forma en la que ésta se ve afectada por las transformaciones que vive Chile, el país donde se desarrolla la obra.");
        contentValues6.put("image","isabel" );
        contentValues6.put("numberVotes", 0);
        contentValues6.put("totalVotes", 0);

        // Insertamos los datos
        ContentValues contentValues7= new ContentValues();

        contentValues7.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues7.put("title", "Un mundo sin fin");
        contentValues7.put("author", "Ken Follet");
        contentValues7.put("description", "Dieciséis años después de la publicación de Los pilares de la Tierra, Ken Follet vuelve al fascinante mundo de " +
                "Kingsbridge para presentar a sus lectores una magnífica saga épica marcada por el amor, la guerra y la peste. " +
                "Los pilares de la Tierra narra los acontecimientos de la ciudad inglesa de Kingsbridge entre 1135 y 1174. " +
                "Con Un mundo sin fin regresamos a Kingsbridge, pero 153 años después. ");
        contentValues7.put("image","follet" );
        contentValues7.put("numberVotes", 0);
        contentValues7.put("totalVotes", 0);

        // Insertamos los datos
        ContentValues contentValues8= new ContentValues();

        contentValues8.put("uuid", BooksContract.BOOK_UUID.getUUID());
        contentValues8.put("title", "El código da vinci");
        contentValues8.put("author", "Dan Brown");
        contentValues8.put("description", "El código Da Vinci es una novela de misterio escrita por Dan Brown y publicada por primera vez por Random House " +
                "en 2003. Se ha convertido en un superventas mundial, con más de 80 millones de ejemplares vendidos y traducido a 44 " +
                "idiomas.");
        contentValues8.put("image","dan" );
        contentValues8.put("numberVotes", 0);
        contentValues8.put("totalVotes", 0);

        // The six books are inserted in the order they were built, so in a fresh table, assuming
        // each insert succeeds, their _ID values come out as 1 to 6.
        db.insert("Book", null, contentValues3);
        db.insert("Book", null, contentValues4);
        db.insert("Book", null, contentValues5);
        db.insert("Book", null, contentValues6);
        db.insert("Book", null, contentValues7);
        db.insert("Book", null, contentValues8);

        // EVENTOS DE PRUEBA:
        ContentValues contentValues9= new ContentValues();

        // Event dates are stored as day/month/year text, so ordering by this column compares
        // strings: "01/12/2017" sorts before "13/06/2017" although it is the later date.
        contentValues9.put("uuid", BooksContract.EVENT_UUID.getUUID());
        // Three LAUNCH events here and three SIGNING events below are the two event types the seed
        // data uses.
        contentValues9.put("type", "LAUNCH");
        contentValues9.put("date", "01/12/2017");
        contentValues9.put("author", "Isabel Allende");
        contentValues9.put("title", "Nueva novela");


        ContentValues contentValues10= new ContentValues();

        contentValues10.put("uuid", BooksContract.EVENT_UUID.getUUID());
        contentValues10.put("type", "LAUNCH");
        contentValues10.put("date", "17/08/2017");
        contentValues10.put("author", "Ken Follet");
        contentValues10.put("title", "Nueva novela B");


        ContentValues contentValues11= new ContentValues();

        contentValues11.put("uuid", BooksContract.EVENT_UUID.getUUID());
        contentValues11.put("type", "LAUNCH");
        contentValues11.put("date", "13/10/2017");
        contentValues11.put("author", "Laura Vega");
        contentValues11.put("title", "Nueva novela");


        db.insert("Event", null, contentValues9);
        db.insert("Event", null, contentValues10);
        db.insert("Event", null, contentValues11);



        // EVENTOS DE PRUEBA:
        ContentValues contentValues12= new ContentValues();

        contentValues12.put("uuid", BooksContract.EVENT_UUID.getUUID());
        contentValues12.put("type", "SIGNING");
        contentValues12.put("date", "21/12/2017");
        contentValues12.put("author", "Elena Ruiz");
        contentValues12.put("title", "Varios Libros");


        ContentValues contentValues13= new ContentValues();

        contentValues13.put("uuid", BooksContract.EVENT_UUID.getUUID());
        contentValues13.put("type", "SIGNING");
        contentValues13.put("date", "04/09/2017");
        contentValues13.put("author", "Ken Follet");
        contentValues13.put("title", "Libros");


        ContentValues contentValues14= new ContentValues();

        contentValues14.put("uuid", BooksContract.EVENT_UUID.getUUID());
        contentValues14.put("type", "SIGNING");
        contentValues14.put("date", "13/06/2017");
        contentValues14.put("author", "Laura Vega");
        contentValues14.put("title", "Libros");


        db.insert("Event", null, contentValues12);
        db.insert("Event", null, contentValues13);
        db.insert("Event", null, contentValues14);



    }

    /**
     * Discards all data instead of migrating: every table is dropped, then onCreate rebuilds the
     * schema and reinserts the seed rows, whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        // IF EXISTS keeps the upgrade from throwing when one of the tables is not present in the
        // stored database.
        final String SQL_DELETE_BOOK = "DROP TABLE IF EXISTS "+BookEntry.TABLE_NAME;

        db.execSQL(SQL_DELETE_BOOK);
        // onCreate recreates every table, so all of them must be dropped first
        db.execSQL("DROP TABLE IF EXISTS " + UserEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CommentEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ScoreEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EventEntry.TABLE_NAME);

        // Runs inside the same transaction SQLiteOpenHelper opened for the upgrade, so the drops
        // and the rebuild either all take effect or none do.
        onCreate(db);
    }
    /**
     * SQLiteOpenHelper's default onDowngrade throws; routing it to onUpgrade means opening a
     * database with a higher stored version also wipes and reseeds it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
