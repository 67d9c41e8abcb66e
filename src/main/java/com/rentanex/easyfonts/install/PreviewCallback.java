/*
 * Single-method contract through which a preview fetch hands its result to whoever asked for that
 * row.
 */
package com.rentanex.easyfonts.install;

import android.graphics.Bitmap;

/**
 * Receives a preview image fetched for the row at position; the bitmap is null when it failed.
 */
public interface PreviewCallback {
	void onPreviewLoaded(Bitmap bitmap, Integer position);
}
