/*
 * Runs FontInstallTask directly on a plain activity with a handler that records message codes,
 * then checks the task's result codes and effects. It returns 1 when the font's files are missing
 * or su is denied, 2 when /system lacks room, and 0 on success. Success copies both fonts onto the
 * device, stores the current font in preferences, sends message 2 and shows the reboot dialog.
 * Other tests check that turning customFont off installs only the Latin font, and that the reboot
 * dialog keeps asking until told not to.
 */
package com.rentanex.easyfonts.install;

import static com.rentanex.easyfonts.install.FontFixture.dialog;
import static com.rentanex.easyfonts.install.FontFixture.idleUntil;
import static com.rentanex.easyfonts.install.FontFixture.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontInstallTaskTest {
	@Rule
	public FontFixture fx = new FontFixture();
	private Activity activity;
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Passed as the task's third constructor argument; the English-only test sets it to false so
	 * that only -en.ttf is installed.
	 */
	private boolean customFont = true;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private int install(FontEntry font) throws Exception {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				messages.add(msg.what);
			}
		};
		// The last three flags are always true in these tests; only customFont varies.
		FontInstallTask task = new FontInstallTask(activity, handler, customFont, true, true, true);
		// Blocks for up to 10 s on the task's background result.
		int code = task.execute(font).get(10, TimeUnit.SECONDS);
		// the result reaches onPostExecute through the main looper a moment after get() returns
		idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return code;
	}

	@Test
	public void resultCodesMissingFileNoRootNoSpaceSuccess() throws Exception {
		FontEntry font = fx.download(100, "Alpha");
		File fallback = fx.onDevice("system/fonts/DroidSansFallback.ttf");

		// Serial 200 was never downloaded, so its files are missing; the task returns 1 and shows
		// the step-error toast.
		assertEquals(1, install(new FontEntry(200, "Missing", "1MB", "u", "p1", "p2", true, false, true)));
		assertEquals(activity.getString(R.string.inst_step_error), ShadowToast.getTextOfLatestToast());

		// With su set to deny the task also returns 1; the property is cleared right after so
		// later installs get root again.
		System.setProperty("easyfonts.device.su", "deny");
		assertEquals(1, install(font));
		System.clearProperty("easyfonts.device.su");

		// 100 free blocks out of 1000 is too little room, so the result is 2 with a size toast;
		// none of the failures so far sent a handler message.
		ShadowStatFs.registerStats("/system", 1000, 100, 100);
		assertEquals(2, install(font));
		assertEquals(activity.getString(R.string.inst_font_size), ShadowToast.getTextOfLatestToast());
		assertTrue(messages.isEmpty());

		ShadowStatFs.registerStats("/system", 20000, 20000, 20000);
		assertEquals(0, install(font));
		String ztdq = ThemePackager.externalPath + "/ztdq/";
		assertTrue(same(new File(ztdq + "100.ttf"), fallback));
		assertTrue(same(new File(ztdq + "100-en.ttf"), fx.onDevice("system/fonts/Roboto-Regular.ttf")));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals(100L, prefs.getLong("params_current_font_id", -1));
		assertEquals("Alpha", prefs.getString("params_current_font_name", null));
		assertTrue(prefs.getBoolean("params_current_font_en", false));
		// On success the first message the handler receives has code 2.
		assertEquals(2, (int) messages.get(0));
		assertNotNull(dialog().findViewById(R.id.btn_rr));
	}

	@Test
	public void englishOnlyReplacesTheLatinFontAndLeavesTheChineseOne() throws Exception {
		FontEntry font = fx.download(100, "Alpha");
		customFont = false;
		assertEquals(0, install(font));
		assertTrue(same(new File(ThemePackager.externalPath + "/ztdq/100-en.ttf"), fx.onDevice("system/fonts/Roboto-Regular.ttf")));
		// With customFont false the fallback font is never written, so it does not exist on the
		// fresh device.
		assertFalse(fx.onDevice("system/fonts/DroidSansFallback.ttf").exists());
	}

	@Test
	public void rebootAsksAgainUntilToldNotTo() throws Exception {
		FontEntry font = fx.download(100, "Alpha");
		// reboot.log under the device root gains a line per reboot, and the test counts those
		// lines.
		File log = fx.onDevice("reboot.log");

		install(font);
		dialog().findViewById(R.id.btn_rr).performClick();
		// First round: btn_rr opens a confirmation, and btn_dm on it reboots, which creates the
		// log.
		dialog().findViewById(R.id.btn_dm).performClick();
		assertTrue(idleUntil(() -> log.exists()));

		install(font);
		dialog().findViewById(R.id.btn_rr).performClick();
		// Second round: pressing btn_rr on the confirmation turns params_second_confirm_reboot
		// off.
		dialog().findViewById(R.id.btn_rr).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("params_second_confirm_reboot", true));

		install(font);
		dialog().findViewById(R.id.btn_rr).performClick();
		// Third round: no confirmation with btn_cr appears, and the log must end with two lines.
		assertNull(dialog().findViewById(R.id.btn_cr));
		assertTrue(idleUntil(() -> lines(log) == 2));
	}

	private static int lines(File f) {
		// A missing or unreadable log counts as 0 lines, so idleUntil keeps polling instead of
		// failing.
		try {
			return Files.readAllLines(f.toPath()).size();
		} catch (Exception e) {
			return 0;
		}
	}
}
