/*
 * Works in three stages around the shared cancelled flag. onPreExecute shows the progress dialog
 * on the UI thread, the background step copies each missing font from /system/fonts, and
 * onPostExecute closes the dialog and notifies the handler. The dialog's cancel listener sets the
 * flag, and the copy loop reads it between 8 KB chunks. A cancel therefore stops the current copy
 * and keeps the partial file from being renamed into place. If the second font is also missing, it
 * is still attempted after a cancel, but its loop writes nothing.
 */
package com.rentanex.easyfonts.install;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.rentanex.easyfonts.FontDefaults;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.download2.FontUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies missing system fonts into the ztdq folder under ThemePackager.externalPath behind a
 * cancellable progress dialog. The handler gets message 0 only when the run was not cancelled.
 */
public final class FontCopyTask extends AsyncTask implements DialogInterface.OnCancelListener {
    /**
     * Volatile because onCancel writes it on the UI thread while copyFont reads it on the
     * background thread.
     */
    private volatile boolean cancelled = false;
    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;

    protected final Object doInBackground(Object... params) {
        return installFonts();
    }

    protected final void onPostExecute(Object result) {
        // The dialog may already be gone after a cancel, so it is dismissed only while it is still
        // showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (!this.cancelled && this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public FontCopyTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private Void installFonts() {
        // Each font is copied only when FontUtils reports it absent. The two checks are
        // independent, so one, both or neither copy may run.
        if (!FontUtils.hasDroidSansFallback()) {
            copyFont("DroidSansFallback.ttf");
        }
        if (!FontUtils.hasPrimaryFontFile()) {
            copyFont(FontDefaults.DEFAULT_FONT_FILE);
        }
        return null;
    }

    private void copyFont(String fontFile) {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        File srcFile = new File("/system/fonts/", fontFile);
        File dstFile = new File(ThemePackager.externalPath + "/ztdq");
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        // Copy into a temporary file first; it is renamed only when the copy was not cancelled
        File tmpFile = new File(dstFile, fontFile + "_tmp");
        // Read before any stream opens. length() gives 0 for a missing source, and then isFile()
        // fails, so nothing is copied.
        long total = srcFile.length();
        try {
            if (srcFile.isFile()) {
                in = new BufferedInputStream(new FileInputStream(srcFile));
                out = new BufferedOutputStream(new FileOutputStream(tmpFile));
                byte[] data = new byte[8192];
                int nCount = in.read(data);
                long count = nCount;
                while (nCount != -1 && !this.cancelled) {
                    out.write(data, 0, nCount);
                    // Percentage of bytes read so far: with total 81920 and count 8192 after the
                    // first chunk, process is 10.
                    long process = (100 * count) / total;
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.setMax(100);
                        this.progressDialog.setProgress((int) process);
                    }
                    nCount = in.read(data);
                    count += nCount;
                }
                in.close();
                out.close();
                // A cancel during the loop leaves the temporary file holding a partial copy and
                // skips the rename, so the final name appears only after a full copy.
                if (!this.cancelled) {
                    tmpFile.renameTo(new File(dstFile, fontFile));
                }
            }
        } catch (Exception e) {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e1) {
            }
            // no partial copy is left behind
            tmpFile.delete();
            return;
        } catch (Throwable th) {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e1) {
            }
            throw th;
        }
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
        }
    }

    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        // The percentage is shown as a bar.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle(R.string.notice);
        this.progressDialog.setMessage(this.context.getString(R.string.fontcopytip));
        // Cancelling the dialog, for example with the back key, goes through onCancel below and
        // sets the flag.
        this.progressDialog.setOnCancelListener(this);
        this.progressDialog.setButton(this.context.getString(R.string.cancel), new CopyCancelListener(this));
        this.progressDialog.show();
    }

    public final void onCancel(DialogInterface dialog) {
        this.cancelled = true;
    }
}
