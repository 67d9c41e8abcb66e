package com.rentanex.easyfonts.install;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.PreviewImageUtils;
import com.rentanex.easyfonts.http.HttpFetcher;

/**
 * Shared state for PreviewThread: running pauses work through lock, and firstPosition..lastPosition
 * bound the positions still loaded.
 */
public final class PreviewLoader {
    private Context context;
    public Object lock = new Object();
    public boolean running = true;
    boolean active = true;
    private boolean useProxy;
    public int firstPosition = 0;
    public int lastPosition = 0;
    final Handler handler = new Handler();

    public PreviewLoader(Context context) {
        this.context = context;
        // useProxy records the proxy state once at construction and is passed to every fetch.
        // It is not refreshed later.
        this.useProxy = NetworkUtils.isProxyNetwork(context);
    }

    final Bitmap loadPreview(String url, long serial) {
        Bitmap img = HttpFetcher.fetchBitmap(url, this.useProxy);
        if (img != null) {
            // Only successful fetches are cached, under "preview2".
            PreviewImageUtils.savePreview(serial, img, "preview2");
        }
        return img;
    }

    /**
     * Clears both flags without notifying lock.
     */
    public final void stop() {
        this.running = false;
        this.active = false;
    }
}
