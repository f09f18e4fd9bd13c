/*
 * Stand-in for the Android sync framework's part, on Robolectric: it takes the sync that the app
 * requested (ContentResolver.requestSync), binds the app's sync service and starts the sync on the
 * adapter's binder as the system does, then runs the main looper until the five API answers have
 * been handled. main() is the start: it serves a sample folder with the API stand-in (ApiServer) at
 * the address that the enjoybooks.api property gives, syncs once and prints the local tables.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.calladex.enjoybooks.R;
import com.calladex.enjoybooks.sync.SyncAdapter;
import com.calladex.enjoybooks.sync.SyncService;
import com.calladex.enjoybooks.utils.UCuentas;

import data.RepositoryDb;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

public class SyncHost {

    /** The requests that one sync makes: books, events, readers, comments and scores. */
    private static final int REQUESTS = 5;
    private static final String REST_TAG = "RESTService";

    /** The API stand-in on the port of the address that the app is pointed at. */
    public static ApiServer startApi(Path folder, String token) throws Exception {
        return new ApiServer(URI.create(System.getProperty("enjoybooks.api")).getPort(), folder, token);
    }

    /** Asks for a sync through the app's own call, then runs it as the sync framework does. */
    public static void sync(Context context) throws Exception {
        SyncAdapter.sincronizarAhora(context);

        Account account = UCuentas.obtenerCuentaActiva(context);
        String authority = context.getString(R.string.provider_authority);
        ShadowContentResolver.Status request = ShadowContentResolver.getStatus(account, authority);
        if (request == null || request.syncRequests == 0)
            throw new IllegalStateException("No sync was requested for " + account + " on " + authority);

        IBinder binder = Robolectric.setupService(SyncService.class)
                .onBind(new Intent("android.content.SyncAdapter"));
        int answered = ShadowLog.getLogsForTag(REST_TAG).size() + REQUESTS;
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // The sync context passed is null, where Android's sync manager passes one that the
        // adapter reports its result to. So no result comes back in this stub, and the end of the
        // sync is judged instead by five new RESTService log lines, one per answer.
        ISyncAdapter.Stub.asInterface(binder).startSync(null, authority, account, request.syncExtras);

        long end = System.currentTimeMillis() + 20_000;
        while (ShadowLog.getLogsForTag(REST_TAG).size() < answered) {
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("The API's answers did not all arrive");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = startApi(Paths.get(args[0]), "YOUR_API_TOKEN");
        Result result;
        try {
            result = JUnitCore.runClasses(Start.class);
        } finally {
            api.stop();
        }
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app on Robolectric: one sync, then the tables that it filled. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Context context = RuntimeEnvironment.getApplication();
            sync(context);

            RepositoryDb repository = RepositoryDb.getInstance(context);
            for (Cursor table : new Cursor[] {repository.getAllBooks(), repository.getAllEvents(),
                    repository.getAllUsers(), repository.getAllComments(), repository.getAllScore()}) {
                DatabaseUtils.dumpCursor(table, System.out);
                table.close();
            }
        }
    }
}
