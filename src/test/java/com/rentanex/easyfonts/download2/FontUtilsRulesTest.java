/*
 * Checks FontUtils rules that depend on device state prepared through FontFixture. They cover the
 * root-access gate and the answer it remembers, and the font mode as stored or detected from
 * installed packages and the manufacturer. They also cover how custom and recently downloaded
 * fonts are listed. Each test sets up files, packages or a stored mode through the fixture, calls
 * one static FontUtils method and checks the callback answers or the FontEntry list it returns.
 */
package com.rentanex.easyfonts.download2;

import static com.rentanex.easyfonts.install.FontFixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.Formatter;

import com.rentanex.easyfonts.install.FontFixture;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsRulesTest {
	@Rule
	public FontFixture fx = new FontFixture();

	@Test
	public void rootGateAnswersModeRootedRemembered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> answers = new ArrayList<Integer>();
		ResultCallback callback = answers::add;
		// After fx.model(2), the call with false answers 2; after fx.model(0), the call with true
		// answers 0. Neither shows a dialog.
		fx.model(2);
		FontUtils.requestRootAccess(activity, false, callback);
		fx.model(0);
		FontUtils.requestRootAccess(activity, true, callback);
		assertEquals(Arrays.asList(2, 0), answers);
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// With mode 0 and false, each call opens a dialog: the negative button adds no answer, the
		// positive adds 0.
		FontUtils.requestRootAccess(activity, false, callback);
		press(DialogInterface.BUTTON_NEGATIVE);
		FontUtils.requestRootAccess(activity, false, callback);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(2, 0, 0), answers);
		FontUtils.requestRootAccess(activity, false, callback);
		// The neutral button also answers 0 and is remembered: the next call answers 0 without a
		// dialog, so only three dialogs were shown in all.
		press(DialogInterface.BUTTON_NEUTRAL);
		FontUtils.requestRootAccess(activity, false, callback);
		assertEquals(Arrays.asList(2, 0, 0, 0, 0), answers);
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void fontModeStoredOrDetected() {
		// With nothing installed the mode is 0. The thememanager package gives 2, still 2 once the
		// manufacturer is samsung. Adding the twlauncher package gives 1, and after fx.model(0)
		// the answer is 0 again with both packages present.
		assertEquals(0, FontUtils.getFontMode(fx.app));
		fx.installPackage("com.android.thememanager");
		assertEquals(2, FontUtils.getFontMode(fx.app));
		ShadowBuild.setManufacturer("samsung");
		assertEquals(2, FontUtils.getFontMode(fx.app));
		fx.installPackage("com.sec.android.app.twlauncher");
		assertEquals(1, FontUtils.getFontMode(fx.app));
		fx.model(0);
		assertEquals(0, FontUtils.getFontMode(fx.app));
	}

	@Test
	public void customFontsOverSizeLimitAppliedFirst() throws Exception {
		// Sizes straddle 1024000: Edge at exactly that size is left out and Big one byte over is
		// kept, so only larger files count. note.txt and the dir.ttf directory are left out, while
		// the upper-case .TTF is accepted.
		fx.font("00ztdq/Big.ttf", "DejaVuSans.ttf", 1024001);
		fx.font("00ztdq/Edge.ttf", "DejaVuSans.ttf", 1024000);
		fx.font("00ztdq/Cur.TTF", "DejaVuSans.ttf", 2000000);
		fx.font("00ztdq/note.txt", "DejaVuSans.ttf", 2000000);
		new File(ThemePackager.externalPath, "00ztdq/dir.ttf").mkdirs();

		// Cur is the applied name and comes first; its title drops the extension, the url is the
		// bare file name and the subtitle is the formatted size.
		List<FontEntry> fonts = FontUtils.listFontFiles(fx.app, "Cur");
		assertEquals(2, fonts.size());
		assertEquals("Cur", fonts.get(0).getTitle());
		assertTrue(fonts.get(0).isApplied() && fonts.get(0).isLocal());
		assertEquals("Cur.TTF", fonts.get(0).getUrl());
		assertEquals(Formatter.formatFileSize(fx.app, 2000000), fonts.get(0).getSubtitle());
		assertEquals("Big", fonts.get(1).getTitle());
		assertFalse(fonts.get(1).isApplied());
	}

	@Test
	public void recentFontsWithApkAppliedFirst() throws Exception {
		// Three downloads, but 102's apk is then deleted, so only 100 and 101 are listed, with
		// applied 101 first. With -1 nothing is applied and both are still listed.
		fx.download(100, "Alpha");
		fx.download(101, "Beta");
		fx.download(102, "Gamma");
		new File(ThemePackager.externalPath, "ztdq/102.apk").delete();

		List<FontEntry> fonts = FontUtils.loadRecentFonts(fx.app, 101);
		assertEquals(2, fonts.size());
		assertEquals(101, fonts.get(0).getSerial());
		assertTrue(fonts.get(0).isApplied());
		assertEquals(100, fonts.get(1).getSerial());
		assertFalse(fonts.get(1).isApplied());
		assertEquals(2, FontUtils.loadRecentFonts(fx.app, -1).size());
	}
}
