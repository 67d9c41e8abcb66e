/*
 * Builds a theme zip with createThemeZip and reads its description.xml back as UTF-8. The check is
 * that the five XML special characters in title and author are escaped. It also checks the exact
 * layout: CRLF line ends, tab indents and a fixed version element.
 */
package com.rentanex.easyfonts.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePackagerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void descriptionXmlEscapesTitleAndAuthor() throws Exception {
		File zip = new File(temp.getRoot(), "theme.mtz");
		// The font path points at a system DejaVu file that must exist; true means the zip was
		// written.
		assertTrue(ThemePackager.createThemeZip(RuntimeEnvironment.getApplication(), zip, "A&B <粗>", "\"Li\" 'Wei'", null,
				"/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		try (ZipFile theme = new ZipFile(zip)) {
			String xml = new String(theme.getInputStream(theme.getEntry("description.xml")).readAllBytes(), "UTF-8");
			// The text is compared whole, so any change to the declaration's spacing, the line
			// ends or the version element fails the test.
			assertEquals("<?xml  version=\"1.0\"  encoding=\"UTF-8\"?>\r\n<MIUI-Theme>\r\n"
					+ "\t<title>A&amp;B &lt;粗&gt;</title>\r\n"
					+ "\t<author>&quot;Li&quot; &apos;Wei&apos;</author>\r\n"
					+ "\t<version>1.0</version>\r\n</MIUI-Theme>", xml);
		}
	}
}
