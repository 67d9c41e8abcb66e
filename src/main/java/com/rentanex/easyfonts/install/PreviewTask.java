/*
 * Downloads the two preview images of one FontEntry behind a progress dialog and caches them
 * through PreviewImageUtils. The entry arrives as the first execute argument, and the background
 * step returns a Boolean. onPostExecute then dismisses the dialog and sends the handler 0 on
 * success or 1 on failure. The second preview is reused from the cache when present, while the
 * first is always fetched.
 */
package com.rentanex.easyfonts.install;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.PreviewImageUtils;
import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.http.HttpFetcher;

public final class PreviewTask extends AsyncTask {
    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;

    protected final Object doInBackground(Object... params) {
        return generatePreviews((FontEntry) params[0]);
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Unboxing needs a non-null result; each return in generatePreviews yields Boolean true or
        // false.
        this.handler.sendEmptyMessage(success.booleanValue() ? 0 : 1);
    }

    public PreviewTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private Boolean generatePreviews(FontEntry... fonts) {
        FontEntry font = fonts[0];
        boolean allowed = NetworkUtils.isNetworkAvailable(this.context, false);
        boolean useProxy = NetworkUtils.isProxyNetwork(this.context);
        // Without a network nothing is fetched, and the task reports failure.
        if (!allowed) {
            return Boolean.valueOf(false);
        }
        Bitmap preview1 = HttpFetcher.fetchBitmap(font.getPreview1Url(), useProxy);
        Bitmap preview2 = PreviewImageUtils.loadPreview(font.getSerial(), "preview2");
        boolean hasCache = preview2 != null;
        if (!hasCache) {
            preview2 = HttpFetcher.fetchBitmap(font.getPreview2Url(), useProxy);
        }
        // Both images must be present before anything is written, so a failure leaves the cache
        // unchanged.
        if (preview1 == null || preview2 == null) {
            return Boolean.valueOf(false);
        }
        PreviewImageUtils.savePreview(font.getSerial(), preview1, "preview1");
        // A preview2 taken from the cache is not written again.
        if (!hasCache) {
            PreviewImageUtils.savePreview(font.getSerial(), preview2, "preview2");
        }
        return Boolean.valueOf(true);
    }

    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(R.string.notice);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage(this.context.getString(R.string.fontdownload));
        this.progressDialog.setButton(this.context.getString(R.string.cancel), new PreviewCancelListener(this));
        this.progressDialog.show();
    }
}
