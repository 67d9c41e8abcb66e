/*
 * Tests two FontUtils list helpers that need no device state. parseFontList turns a JSON array
 * into FontEntry objects, and groupByInitial inserts a header entry before each group of titles
 * sharing an initial.
 */
package com.rentanex.easyfonts.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentanex.easyfonts.model.FontEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

	@Test
	public void parseFontListKeepsOnlyEntriesWithAPackage() {
		// Shared fields; the three entries below differ only in apk: present, empty and missing.
		String font = "\"name\":\"宋体\",\"size\":\"1M\",\"preview1\":\"p1\",\"preview2\":\"p2\","
				+ "\"simpleFont\":true,\"complexFont\":false,\"english\":true";
		List<FontEntry> fonts = FontUtils.parseFontList("[{\"id\":1," + font + ",\"apk\":\"aHR0cDovL2gvMS56aXA=\"},"
				+ "{\"id\":2," + font + ",\"apk\":\"\"},{\"id\":3," + font + "}]");
		// Only the entry with a non-empty apk survives. simpleFont true, complexFont false and
		// english true come back as isBold, not isItalic and isChinese.
		assertEquals(1, fonts.size());
		FontEntry entry = fonts.get(0);
		assertEquals(1, entry.getSerial());
		assertEquals("http://h/1.zip", entry.getUrl());
		assertTrue(entry.isBold() && !entry.isItalic() && entry.isChinese());
		// Text that is not JSON gives an empty list, not an exception.
		assertEquals(0, FontUtils.parseFontList("not json").size());
	}

	@Test
	public void groupByInitialPutsAHeaderBeforeEachInitial() {
		List<FontEntry> fonts = new ArrayList<FontEntry>();
		for (String title : Arrays.asList("宋体", "Arial", "黑体", "hei", "1号")) {
			fonts.add(new FontEntry(0, title, "", "", "", "", false, false, false));
		}
		StringBuilder rows = new StringBuilder();
		for (Object row : FontUtils.groupByInitial(fonts)) {
			FontEntry entry = (FontEntry) row;
			// Header entries have a separator above zero, shown in brackets; font entries show
			// their title.
			rows.append(entry.separator > 0 ? "[" + entry.separator + "]" : entry.getTitle()).append(' ');
		}
		// Digits go under # first; Chinese titles go under their pinyin initial, so 黑体 joins hei
		// under H and 宋体 sits under S. Within a group the input order is kept.
		assertEquals("[#] 1号 [A] Arial [H] 黑体 hei [S] 宋体 ", rows.toString());
	}
}
