/*
 * Keeps one shared pinyin output format, uppercase and without tones, that init builds once;
 * getInitial handles Latin letters itself and sends other characters through it.
 */
package com.rentanex.easyfonts.download2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Gives the letter a font name is grouped under: the pinyin initial of a Chinese character, a
 * Latin letter itself, '#' for anything else.
 */
public final class PinyinUtils {
	private static HanyuPinyinOutputFormat format;

	public static void init() {
		if (format == null) {
			format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		}
	}

	public static char getInitial(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return Character.toUpperCase(c);
		}
		try {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings takes its first one. A null or empty result,
				// or a thrown exception, ends at '#'.
				return pinyin[0].charAt(0);
			}
		} catch (Exception e) {
		}
		return '#';
	}
}
