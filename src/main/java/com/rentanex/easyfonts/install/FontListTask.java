/*
 * Fetches the font list from the server in the background. On the UI thread it then parses and
 * stores the list through FontUtils and sends the handler message 0 after 2.5 seconds.
 */
package com.rentanex.easyfonts.install;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.http.HttpFetcher;
import com.rentanex.easyfonts.http.HttpResult;

import java.util.List;

public final class FontListTask extends AsyncTask {
    private Context context;
    private Handler handler;

    private static FontListTask instance;

    /**
     * Keeps one shared instance, so only the first call's context and handler are used and later
     * arguments are ignored.
     */
    public static FontListTask getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new FontListTask(context, handler);
        }
        return instance;
    }

    protected final Object doInBackground(Object... params) {
        return fetchFontList();
    }

    protected final void onPreExecute() {}

    protected final void onPostExecute(Object result) {
        String body = (String) result;
        if (body != null) {
            List infos = FontUtils.parseFontList(body);
            FontUtils.saveFontList(this.context, infos);
        }
        // The message is sent whether or not a body arrived, so the receiver cannot tell success
        // from failure by it.
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(0, 2500);
        }
    }

    public FontListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private String fetchFontList() {
        long start = System.currentTimeMillis();
        HttpResult httpResult = null;
        // The request is made only when FontUtils.isOwnPackage is true; otherwise httpResult stays
        // null.
        if (FontUtils.isOwnPackage(this.context)) {
            httpResult = HttpFetcher.fetch("http://client.fontserver.example/json/font/font_apk.jsp", NetworkUtils.isProxyNetwork(this.context));
        }
        long elapsed = System.currentTimeMillis() - start;
        // Pads the call to at least 500 ms: if the fetch took 200 ms, the thread sleeps 300 ms
        // more.
        if (elapsed < 500) {
            try {
                Thread.sleep(500 - elapsed);
            } catch (InterruptedException e) {
            }
        }
        if (httpResult != null) {
            return httpResult.body;
        }
        return null;
    }
}
