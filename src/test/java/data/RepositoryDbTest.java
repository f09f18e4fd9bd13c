/*
 * Checks RepositoryDb against a new, seeded database in every test. freshRepository resets the
 * singleton and deletes the file, so the seed of 6 books, 2 readers, 6 events and no comments or
 * scores is a known start. Each test drives one area through insert, read, update and delete, and
 * counts rows with count, which closes its cursor.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.calladex.enjoybooks.jsonModels.BookJson;
import com.calladex.enjoybooks.jsonModels.EventJson;
import com.calladex.enjoybooks.jsonModels.UserJson;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoryDbTest {

    /**
     * Id of a seeded reader; its email and password are the first pair tried in the log-in test.
     */
    private static final String TESTER = "US-ae2fd850-3b33-11e7-9b41-a5f7b9126976";

    private Context context;
    private RepositoryDb repository;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        repository = freshRepository(context);
    }

    /**
     * Robolectric keeps statics between tests: RepositoryDb's helper is closed and dropped so that
     * each test starts from a newly created Books.db.
     */
    public static RepositoryDb freshRepository(Context context) throws Exception {
        // Reads the private static dataBase field by name; renaming that field in RepositoryDb
        // makes this throw NoSuchFieldException.
        Field helper = RepositoryDb.class.getDeclaredField("dataBase");
        helper.setAccessible(true);
        // Closed before it is dropped, so its open connection does not outlive the file deleted
        // below.
        if (helper.get(null) != null)
            ((BooksDbHelper) helper.get(null)).close();
        helper.set(null, null);
        // With the file gone, the helper made in getInstance creates and seeds the database from
        // scratch.
        context.deleteDatabase(BooksDbHelper.DATABASE_NAME);
        return RepositoryDb.getInstance(context);
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    private static long rows(SQLiteDatabase db, String table) {
        // Counts rows through the given connection, bypassing the repository's queries.
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void databaseIsCreatedSeededAndReseededOnAVersionChange() {
        assertEquals(6, count(repository.getAllBooks()));
        assertEquals(2, count(repository.getAllUsers()));
        assertEquals(6, count(repository.getAllEvents()));
        assertEquals(0, count(repository.getAllComments()));
        assertEquals(0, count(repository.getAllScore()));

        // Both a version below and one above DATABASE_VERSION must end in the seeded tables:
        // SQLiteOpenHelper takes its upgrade path for 1 and its downgrade path for
        // DATABASE_VERSION + 1. Trace: the delete leaves 5 books and the insert makes 1 comment,
        // yet after reopening there are 6 books, 0 comments and the current version, so the tables
        // were rebuilt.
        for (int otherVersion : new int[] {1, BooksDbHelper.DATABASE_VERSION + 1}) {
            repository.deleteBook(firstBookId());
            // A second helper on the same file, apart from the repository's, so the version can be
            // set by hand.
            SQLiteDatabase db = new BooksDbHelper(context).getWritableDatabase();
            // Only uuid is given, so the other Comment columns must accept being left empty.
            db.execSQL("INSERT INTO Comment (uuid) VALUES ('CO-x')");
            db.setVersion(otherVersion);
            db.close();

            db = new BooksDbHelper(context).getWritableDatabase();
            assertEquals(BooksDbHelper.DATABASE_VERSION, db.getVersion());
            assertEquals(6, rows(db, "Book"));
            assertEquals(2, rows(db, "User"));
            assertEquals(6, rows(db, "Event"));
            assertEquals(0, rows(db, "Comment"));
            db.close();
        }
    }

    private String firstBookId() {
        Cursor c = repository.getAllBooks();
        c.moveToFirst();
        String id = c.getString(c.getColumnIndex("uuid"));
        c.close();
        return id;
    }

    @Test
    public void logInGivesTheReaderOnlyForTheRightPair() {
        // Only the exact email and password pair returns a reader; a wrong password or an unknown
        // email both give null.
        User user = repository.getUserByEmail("tester@mail.example", "PASSWORD_PLACEHOLDER_1");
        assertEquals(TESTER, user.getId());
        assertEquals("tester", user.getNick());

        assertNull(repository.getUserByEmail("tester@mail.example", "PASSWORD_PLACEHOLDER_2"));
        assertNull(repository.getUserByEmail("nobody@mail.example", "PASSWORD_PLACEHOLDER_1"));
    }

    @Test
    public void registerStoresANewReaderAndSeesTakenEmails() {
        User taken = new User(null, "t", "p", "alex@mail.example", "", "", "", "", "", "", "");
        assertTrue(repository.checkUser(taken));

        User fresh = new User(null, "ana", "secret", "ana@mail.example", "Ana", "Gil",
                "Spain", "Madrid", "Español", "novela", "viajes");
        assertFalse(repository.checkUser(fresh));

        // InsertUser makes its own id with the US- prefix and returns it, while insertUser with a
        // UserJson keeps the id it is given, as US-remote below shows.
        String id = repository.InsertUser(fresh);
        assertTrue(id.startsWith("US-"));
        assertTrue(repository.checkUser(fresh));
        assertEquals(id, repository.getUserByEmail("ana@mail.example", "secret").getId());
    }

    @Test
    public void readerProfileIsReadUpdatedAndDeleted() {
        assertTrue(repository.updateUserPreferences(TESTER, "poesia", "amor"));
        // false when no reader has that id.
        assertFalse(repository.updateUserPreferences("US-unknown", "poesia", "amor"));
        // Fields passed as null here are not written: the nick and the favourites set just above
        // survive.
        assertTrue(repository.updateUserData(new User(TESTER, null, null, null,
                "Juan", "Perez", "Chile", "Santiago", "Ingles", null, null)));

        User user = repository.getUserById(TESTER);
        assertEquals("poesia", user.getGenreFavorite());
        assertEquals("amor", user.getThematicFavorite());
        assertEquals("Juan", user.getName());
        assertEquals("Santiago", user.getCity());
        assertEquals("tester", user.getNick());

        // updateUser rewrites every field, email and password included, so the new pair logs in.
        repository.updateUser(new User(TESTER, "nuevo", "clave", "nuevo@mail.example", "N", "L",
                "C", "Ci", "L", "G", "T"));
        assertEquals("nuevo", repository.getUserByEmail("nuevo@mail.example", "clave").getNick());

        repository.insertUser(new UserJson("US-remote", "remoto", "x", "r@mail.example", "R", "M",
                "Peru", "Lima", "Español", "ensayo", "arte"));
        assertEquals(3, count(repository.getAllUsers()));
        assertEquals("remoto", repository.getUserById("US-remote").getNick());

        repository.deleteUser("US-remote");
        assertNull(repository.getUserById("US-remote"));
        assertEquals(2, count(repository.getAllUsers()));
    }

    @Test
    public void booksAreListedSearchedAndKeptUpToDate() {
        assertEquals(4, count(repository.getFeaturedBooks()));
        // Search matches text in the books, for example 2 results for Ken Follet and, after the
        // insert below, 1 for Cortazar.
        assertEquals(2, count(repository.getBooksByText("Ken Follet")));
        assertEquals(1, count(repository.getBooksByText("nube blanca")));
        assertEquals(1, count(repository.getBooksByText("Saint-Malo")));
        assertEquals(0, count(repository.getBooksByText("Cervantes")));
        assertNull(repository.getBookById("BO-unknown"));

        repository.insertBook(new BookJson("BO-1", "Rayuela", "Julio Cortazar", "Novela", "julio", "2", "7.5"));
        assertEquals(7, count(repository.getAllBooks()));
        assertEquals(1, count(repository.getBooksByText("Cortazar")));

        // updateScoreBook writes only the vote fields, so the null title does not replace Rayuela.
        repository.updateScoreBook(new Book("BO-1", null, null, null, null, 3, 12.5f));
        Book book = repository.getBookById("BO-1");
        assertEquals("Rayuela", book.getTitle());
        assertEquals(3, book.getNumberVotes());
        assertEquals(12.5f, book.getTotalVotes(), 0f);

        repository.updateBook(new Book("BO-1", "Rayuela (2a ed.)", "Julio Cortazar", "Novela", "julio", 4, 16f));
        assertEquals("Rayuela (2a ed.)", repository.getBookById("BO-1").getTitle());
        assertEquals(4, repository.getBookById("BO-1").getNumberVotes());

        repository.deleteBook("BO-1");
        assertNull(repository.getBookById("BO-1"));
        assertEquals(6, count(repository.getAllBooks()));
    }

    @Test
    public void eventsAreListedByTypeAndKeptUpToDate() {
        // The seed holds three events each of LAUNCH and SIGNING; any other type matches nothing.
        assertEquals(3, count(repository.getEvents("LAUNCH")));
        assertEquals(3, count(repository.getEvents("SIGNING")));
        assertEquals(0, count(repository.getEvents("TALK")));

        repository.insertEvent(new EventJson("EV-1", "TALK", "01/02/2018", "Charla", "Ana Gil"));
        assertEquals(1, count(repository.getEvents("TALK")));
        assertEquals(7, count(repository.getAllEvents()));

        // Changing the type moves the event from TALK's list to LAUNCH's, giving 0 and 4.
        repository.updateEvent(new Event("EV-1", "LAUNCH", "02/02/2018", "Charla", "Ana Gil"));
        assertEquals(0, count(repository.getEvents("TALK")));
        assertEquals(4, count(repository.getEvents("LAUNCH")));

        repository.deleteEvent("EV-1");
        assertEquals(6, count(repository.getAllEvents()));
    }

    @Test
    public void aReaderCommentsOnABookOnce() {
        // checkUserComment gives 0 when the reader has no comment on that book, and another number
        // once there is one.
        assertEquals(0, repository.checkUserComment(TESTER, "BO-1"));

        // BO-1 is no book of this database, yet the comment is stored. Comment takes the text
        // before the book id, while Score below takes the book id before the score.
        String id = repository.InsertComment(new Comment(TESTER, "Me encanto", "BO-1"));
        assertTrue(id.startsWith("CO-"));
        assertTrue(repository.checkUserComment(TESTER, "BO-1") != 0);
        assertEquals(0, repository.checkUserComment(TESTER, "BO-2"));

        // Returns the number of rows deleted, here 1.
        assertEquals(1, repository.deleteUserComment(TESTER, "BO-1"));
        assertEquals(0, repository.checkUserComment(TESTER, "BO-1"));
        assertEquals(0, count(repository.getAllComments()));
    }

    @Test
    public void aReaderScoresABookOnce() {
        assertEquals(0, repository.checkUserScore(TESTER, "BO-1"));

        String id = repository.InsertScore(new Score(TESTER, "BO-1", 4.5f));
        assertTrue(id.startsWith("SC-"));
        assertTrue(repository.checkUserScore(TESTER, "BO-1") != 0);
        assertEquals(0, repository.checkUserScore(TESTER, "BO-2"));

        assertEquals(1, repository.deleteUserScore(TESTER, "BO-1"));
        assertEquals(0, repository.checkUserScore(TESTER, "BO-1"));
        assertEquals(0, count(repository.getAllScore()));
    }
}
