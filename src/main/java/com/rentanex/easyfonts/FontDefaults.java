package com.rentanex.easyfonts;

import android.os.Build;

/**
 * 
 * 字体常量定义类
 * 
 */
public final class FontDefaults
{
	// system font file name, depends on the API level
	public static final String DEFAULT_FONT_FILE;
	static
	{
		// Android 4.0 (API 14) and later use Roboto; earlier versions use DroidSans.
		if (Build.VERSION.SDK_INT < 14)
			DEFAULT_FONT_FILE = "DroidSans.ttf";
		else
			DEFAULT_FONT_FILE = "Roboto-Regular.ttf";
	}
}
