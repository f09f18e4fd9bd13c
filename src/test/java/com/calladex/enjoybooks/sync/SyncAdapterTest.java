/*
 * Runs the app's real sync end to end on Robolectric. Each test starts from a freshly seeded
 * database, copies five sample JSON files into a temporary folder and serves them over HTTP with
 * ApiServer. It then calls SyncHost.sync, which requests the sync the app's way and waits until
 * all five answers are handled. The server rereads the files on every request, so a test can edit
 * them between syncs to play changes and removals on the server. Failures come from deleted files,
 * bad content, a wrong token or a stopped server.
 */
package com.calladex.enjoybooks.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import com.calladex.enjoybooks.R;
import com.calladex.enjoybooks.utils.UCuentas;

import data.RepositoryDb;
import data.RepositoryDbTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.ApiServer;
import stubs.SyncHost;

@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

    /**
     * Must match the file names in stubs/sample and the paths that ApiServer serves.
     */
    private static final String[] KINDS = {"books", "readers", "events", "comments", "scores"};
    /**
     * The token the app's requests are expected to carry; a server started with any other answers
     * 401, which the failure test relies on.
     */
    private static final String TOKEN = "YOUR_API_TOKEN";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private RepositoryDb repository;
    private Path api;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        repository = RepositoryDbTest.freshRepository(context);
        api = folder.getRoot().toPath();
        // The tests edit only these copies, so the sample files stay unchanged; the source path is
        // relative to the working directory.
        for (String kind : KINDS)
            Files.copy(Paths.get("stubs/sample", kind + ".json"), api.resolve(kind + ".json"));
        server = SyncHost.startApi(api, TOKEN);
    }

    @After
    public void tearDown() {
        // Null when a test has stopped the server itself and left it off.
        if (server != null)
            server.stop();
    }

    /** uuid to the value of column, for every row of the cursor. */
    private static Map<String, String> column(Cursor c, String column) {
        // A TreeMap keeps the uuids sorted, so toString gives a fixed text such as
        // {EV-0001=LAUNCH, EV-0002=SIGNING} that the tests compare whole.
        Map<String, String> values = new TreeMap<>();
        while (c.moveToNext())
            values.put(c.getString(c.getColumnIndex("uuid")), c.getString(c.getColumnIndex(column)));
        c.close();
        return values;
    }

    private void assertSeedRowsOnly() {
        // These seeded counts mean no synced row got in; a successful sync leaves only the
        // server's books and events, as the first test shows.
        assertEquals(6, column(repository.getAllBooks(), "uuid").size());
        assertEquals(2, column(repository.getAllUsers(), "uuid").size());
        assertEquals(6, column(repository.getAllEvents(), "uuid").size());
        assertEquals(0, column(repository.getAllComments(), "uuid").size());
        assertEquals(0, column(repository.getAllScore(), "uuid").size());
    }

    private static void assertLogged(String message) {
        // Searches every line logged so far in this test under the SyncAdapter tag, so a message
        // from an earlier sync in the same test also counts.
        assertTrue(message, ShadowLog.getLogsForTag("SyncAdapter").stream().anyMatch(log -> log.msg.contains(message)));
    }

    /** Sets field of the row with that uuid in the stand-in's file, or drops the row when field is null. */
    private void edit(String kind, String uuid, String field, String value) throws Exception {
        Path file = api.resolve(kind + ".json");
        JSONArray rows = new JSONArray(Files.readString(file));
        // Values are written as JSON strings, even a score such as 3.5.
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("uuid").equals(uuid)) {
                if (field == null)
                    rows.remove(i);
                else
                    rows.getJSONObject(i).put(field, value);
            }
        }
        Files.writeString(file, rows.toString());
    }

    @Test
    public void aSyncStoresTheServersRowsOfAllFiveKinds() throws Exception {
        SyncHost.sync(context);

        assertEquals("{BO-0001=Rayuela, BO-0002=Cien años de soledad, BO-0003=Ficciones}",
                column(repository.getAllBooks(), "title").toString());
        assertEquals(7.5f, repository.getBookById("BO-0001").getTotalVotes(), 0f);
        assertEquals("{EV-0001=LAUNCH, EV-0002=SIGNING}", column(repository.getAllEvents(), "type").toString());
        Map<String, String> readers = column(repository.getAllUsers(), "nick");
        assertEquals(4, readers.size());
        assertEquals("lucia", readers.get("US-0001"));
        assertEquals("pablo", readers.get("US-0002"));
        assertEquals("{CO-0001=BO-0001, CO-0002=BO-0002}", column(repository.getAllComments(), "bookID").toString());
        assertEquals("{SC-0001=4.5, SC-0002=5}", column(repository.getAllScore(), "score").toString());
    }

    @Test
    public void aSecondSyncWritesTheServersChangesAndDropsWhatItNoLongerLists() throws Exception {
        SyncHost.sync(context);
        // These edits come after the first sync and reach the second, because ApiServer reads the
        // files on each request.
        edit("books", "BO-0001", "title", "Rayuela (edición crítica)");
        edit("books", "BO-0003", null, null);
        edit("events", "EV-0001", "date", "16/03/2018");
        edit("readers", "US-0001", "city", "Cádiz");
        edit("comments", "CO-0001", "comment", "Mejor la segunda vez");
        edit("scores", "SC-0001", "score", "3.5");
        edit("scores", "SC-0002", null, null);

        SyncHost.sync(context);

        assertEquals("Rayuela (edición crítica)", repository.getBookById("BO-0001").getTitle());
        // BO-0003 and SC-0002 are gone from the server's lists, so the sync deletes them locally
        // as well.
        assertNull(repository.getBookById("BO-0003"));
        assertEquals("16/03/2018", column(repository.getAllEvents(), "date").get("EV-0001"));
        assertEquals("Cádiz", repository.getUserById("US-0001").getCity());
        assertEquals("Mejor la segunda vez", column(repository.getAllComments(), "comment").get("CO-0001"));
        assertEquals("{SC-0001=3.5}", column(repository.getAllScore(), "score").toString());
    }

    @Test
    public void anUnsuccessfulAnswerChangesNothing() throws Exception {
        // With no files, every kind answers with success false; the seed rows still being there
        // shows that such an answer does not clear the tables.
        for (String kind : KINDS)
            Files.delete(api.resolve(kind + ".json"));

        SyncHost.sync(context);

        assertSeedRowsOnly();
    }

    @Test
    public void aFailedRequestChangesNothingAndIsLogged() throws Exception {
        server.stop();
        // Same port, other token: every request gets a 401, and its body, read into RespuestaApi,
        // shows in the log through toString.
        server = SyncHost.startApi(api, "ANOTHER_TOKEN");
        SyncHost.sync(context);
        assertLogged("(401): api_token no valido");

        server.stop();
        // Left null so that tearDown does not stop it twice and the sync below finds no server.
        server = null;
        SyncHost.sync(context);
        assertLogged("Servidor no disponible");

        // The files now hold text that makes the data field of the answer invalid JSON.
        for (String kind : KINDS)
            Files.writeString(api.resolve(kind + ".json"), "no es JSON");
        server = SyncHost.startApi(api, TOKEN);
        SyncHost.sync(context);
        assertLogged("La respuesta no es formato JSON");

        assertSeedRowsOnly();
    }

    @Test
    public void theAppsAccountIsRegisteredOnceAndReused() {
        Account account = UCuentas.obtenerCuentaActiva(context);
        assertEquals(context.getString(R.string.app_name), account.name);
        assertEquals(context.getString(R.string.tipo_cuenta), account.type);

        // A second call returns the same account, and AccountManager holds just one of that type,
        // so the account is not added twice.
        assertEquals(account, UCuentas.obtenerCuentaActiva(context));
        assertArrayEquals(new Account[] {account}, AccountManager.get(context).getAccountsByType(account.type));
    }
}
