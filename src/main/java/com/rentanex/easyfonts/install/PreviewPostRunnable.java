/*
 * Fixes one result, the bitmap and its row, when the object is built, so a worker can post it and
 * run later passes both unchanged to the callback.
 */
package com.rentanex.easyfonts.install;

import android.graphics.Bitmap;

/**
 * Hands a fetched preview to its callback; posted on the loader's handler, so it runs on the UI
 * thread.
 */
final class PreviewPostRunnable implements Runnable {
	final PreviewLoader loader;
	private final PreviewCallback callback;
	private final Bitmap bitmap;
	private final Integer position;

	PreviewPostRunnable(PreviewLoader loader, PreviewCallback callback, Bitmap bitmap, Integer position) {
		this.loader = loader;
		this.callback = callback;
		this.bitmap = bitmap;
		this.position = position;
	}

	@Override
	public final void run() {
		callback.onPreviewLoaded(bitmap, position);
	}
}
