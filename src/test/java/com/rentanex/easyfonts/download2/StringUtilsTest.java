/*
 * truncateGbk cuts a string to a byte budget counted in GBK, where each Chinese character here
 * takes two bytes, without splitting a character. The given suffix is then added; null and empty
 * input give "".
 */
package com.rentanex.easyfonts.download2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void truncateGbkKeepsEightBytesWithoutSplittingACharacter() {
		assertEquals("", StringUtils.truncateGbk(null, 8, "…"));
		assertEquals("", StringUtils.truncateGbk("", 8, "…"));
		// 宋韵经 is six bytes, within the eight, and still comes back with the suffix.
		assertEquals("宋韵经…", StringUtils.truncateGbk("宋韵经", 8, "…"));
		assertEquals("abcdefgh…", StringUtils.truncateGbk("abcdefghij", 8, "…"));
		assertEquals("宋韵经典", StringUtils.truncateGbk("宋韵经典字体", 8, ""));
		// the eighth byte is the first half of 典
		assertEquals("a宋韵经", StringUtils.truncateGbk("a宋韵经典", 8, ""));
	}
}
