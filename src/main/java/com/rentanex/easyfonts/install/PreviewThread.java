/*
 * Loads one preview image on its own thread and hands it to the UI thread through the loader's
 * Handler. Before loading, it waits on the loader's lock while loading is paused.
 */
package com.rentanex.easyfonts.install;

public final class PreviewThread extends Thread {
    final PreviewLoader loader;
    private final PreviewCallback callback;
    private final String previewUrl;
    private final long fontId;
    private final Integer position;

    /**
     * position is kept boxed and is compared in run with the loader's firstPosition..lastPosition
     * range.
     */
    public PreviewThread(PreviewLoader loader, String previewUrl, long fontId, PreviewCallback callback, Integer position) {
        this.loader = loader;
        this.previewUrl = previewUrl;
        this.fontId = fontId;
        this.callback = callback;
        this.position = position;
    }

    public final void run() {
        // While running is false, the thread waits on the lock until another thread notifies it.
        synchronized (this.loader.lock) {
            if (!this.loader.running) {
                try {
                    this.loader.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // Both checks read the loader's fields after the wait. stop() sets running to false, so
        // after it neither branch loads or posts anything.
        if (this.loader.running && this.loader.active) {
            this.loader.handler.post(new PreviewPostRunnable(this.loader, this.callback, this.loader.loadPreview(this.previewUrl, this.fontId), this.position));
        } else if (this.loader.running && this.position.intValue() <= this.loader.lastPosition && this.position.intValue() >= this.loader.firstPosition) {
            // Once a scroll has cleared active, loads only when position lies within
            // firstPosition..lastPosition inclusive. With 3..8, position 5 loads and 9 does not.
            this.loader.handler.post(new PreviewPostRunnable(this.loader, this.callback, this.loader.loadPreview(this.previewUrl, this.fontId), this.position));
        }
    }
}
