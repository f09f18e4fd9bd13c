/*
 * Creates the SyncAdapter once, in onCreate, from the application context so that it does not keep
 * the service, and every bind then gets that adapter's binder.
 */
package com.calladex.enjoybooks.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Servicio que el framework de sincronizacion de Android enlaza para ejecutar el SyncAdapter.
 */
public class SyncService extends Service {

    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
