/*
 * Reboots the device through a root shell behind a non-cancellable progress dialog. On failure it
 * closes the dialog and shows the installedbutreboot message as a long toast.
 */
package com.rentanex.easyfonts.install;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;
import com.rentanex.easyfonts.R;

public final class RebootTask extends AsyncTask {
    private Context context;
    private ProgressDialog progressDialog;

    protected final Object doInBackground(Object... params) {
        return reboot();
    }

    protected final void onPostExecute(Object result) {
        boolean done = ((Boolean) result).booleanValue();
        // On success the dialog is left showing, since only a failed command closes it.
        if (this.progressDialog != null && this.progressDialog.isShowing() && !done) {
            this.progressDialog.dismiss();
        }
        if (!done) {
            Toast.makeText(this.context, R.string.installedbutreboot, Toast.LENGTH_LONG).show();
        }
    }

    public RebootTask(Context context) {
        this.context = context;
    }

    private static Boolean reboot() {
        try {
            // Any exception from the shell call, which has a 10000 ms timeout, makes the result
            // false; a normal return counts as success.
            RootTools.sendShell("reboot", 10000);
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }

    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(R.string.notice);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.context.getString(R.string.rebooting));
        this.progressDialog.show();
    }
}
