/*
 * Dialog click handler that stores true under "params_no_alert_root" in the given preferences,
 * then reports result 0 through the callback.
 */
package com.rentanex.easyfonts.download2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoAlertRootClickListener implements DialogInterface.OnClickListener {
    private final SharedPreferences preferences;
    private final ResultCallback callback;

    NoAlertRootClickListener(final SharedPreferences preferences, ResultCallback callback) {
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously before it returns, so the flag is already stored when the
        // callback runs.
        this.preferences.edit()
                .putBoolean("params_no_alert_root", true)
                .commit();
        this.callback.onResult(0);
    }

}
