/*
 * Decodes Base64 text with the platform decoder's default flags and returns the raw bytes.
 */
package com.rentanex.easyfonts.download2;

import android.util.Base64;

/**
 * The font list sends each package URL ("apk") as Base64 text.
 */
public final class StringCodec {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
