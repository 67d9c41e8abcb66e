package com.rentanex.easyfonts.install;

public final class PreviewThread extends Thread {
    final PreviewLoader loader;
    private final PreviewCallback callback;
    private final String fontKey;
    private final long fontId;
    private final Integer position;

    public PreviewThread(PreviewLoader loader, String fontKey, long fontId, PreviewCallback callback, Integer position) {
        this.loader = loader;
        this.fontKey = fontKey;
        this.fontId = fontId;
        this.callback = callback;
        this.position = position;
    }

    public final void run() {
        // While paused, the thread waits on lock until notified or interrupted, then rechecks the
        // flags.
        synchronized (this.loader.lock) {
            if (!this.loader.running) {
                try {
                    this.loader.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (this.loader.running && this.loader.active) {
            this.loader.handler.post(new PreviewPostRunnable(this.loader, this.callback, this.loader.loadPreview(this.fontKey, this.fontId), this.position));
        } else if (this.loader.running && this.position.intValue() <= this.loader.maxLevel && this.position.intValue() >= this.loader.minLevel) {
            // Once a scroll has cleared active, loads only when position lies within
            // minLevel..maxLevel inclusive. With 3..8, position 5 loads and 9 does not.
            this.loader.handler.post(new PreviewPostRunnable(this.loader, this.callback, this.loader.loadPreview(this.fontKey, this.fontId), this.position));
        }
    }
}
