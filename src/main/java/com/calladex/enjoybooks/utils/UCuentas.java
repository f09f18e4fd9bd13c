/*
 * Returns the app's sync account, named by app_name and typed by tipo_cuenta, registering it with
 * AccountManager when no password is stored for it, or null if registration fails.
 */
package com.calladex.enjoybooks.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.calladex.enjoybooks.R;

/**
 * Provee de información sobre las cuentas existentes (Creadas)
 */
public class UCuentas {
    public static Account obtenerCuentaActiva(final Context contexto) {
        AccountManager administradorCuentas = (AccountManager)
                contexto.getSystemService(Context.ACCOUNT_SERVICE);

        Account cuenta = new Account(contexto.getString(R.string.app_name), contexto.getString(R.string.tipo_cuenta));

        if (administradorCuentas.getPassword(cuenta) == null) {
            // addAccountExplicitly returns false when it cannot add the account, so callers must
            // handle a null result.
            if (!administradorCuentas.addAccountExplicitly(cuenta, "", null)) {
                cuenta = null;
            }
        }

        return cuenta;
    }
}
