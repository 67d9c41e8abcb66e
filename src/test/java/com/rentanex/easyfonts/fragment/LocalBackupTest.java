/*
 * Checks the backup of the default fonts from the local page. Setup copies two host fonts into
 * /system/fonts so the backup has sources to read, then the first test clicks install and waits
 * until the status shows the backup done and both copies in ztdq match their sources. The second
 * test runs FontCopyTask by hand with its background work held back, presses the dialog's positive
 * button before releasing that work, and expects no backup files and no handler messages. Setup
 * records every directory and file it creates so teardown removes exactly those, never fonts the
 * machine already had.
 */
package com.rentanex.easyfonts.fragment;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.rentanex.easyfonts.install.FontFixture.dialog;
import static com.rentanex.easyfonts.install.FontFixture.idleUntil;
import static com.rentanex.easyfonts.install.FontFixture.page;
import static com.rentanex.easyfonts.install.FontFixture.press;
import static com.rentanex.easyfonts.install.FontFixture.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.FontCopyTask;
import com.rentanex.easyfonts.install.FontFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The backup of the device's default fonts. FontCopyTask reads this machine's /system/fonts
 * directly (the device's part): the two source files are laid down there when missing and exactly
 * those are removed after.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {
	@Rule
	public FontFixture fx = new FontFixture();
	/**
	 * Holds only what setup created, in creation order; teardown reverses it so that files go
	 * before the directories holding them.
	 */
	private final List<File> laid = new ArrayList<File>();
	private final File fallback = new File("/system/fonts/DroidSansFallback.ttf");
	private final File latin = new File("/system/fonts/Roboto-Regular.ttf");

	@Before
	public void laySystemFonts() throws Exception {
		// mkdir returns false when the directory already exists, so an existing /system or
		// /system/fonts is never recorded and never deleted.
		for (File dir : new File[] {new File("/system"), new File("/system/fonts")}) {
			if (dir.mkdir()) {
				laid.add(dir);
			}
		}
		lay(fallback, "DejaVuSans.ttf");
		lay(latin, "DejaVuSerif.ttf");
	}

	/**
	 * Copies a host DejaVu font to f only when f is missing; an existing file is left alone and
	 * not recorded.
	 */
	private void lay(File f, String dejavu) throws Exception {
		if (!f.exists()) {
			Files.copy(new File(FontFixture.DEJAVU + dejavu).toPath(), f.toPath());
			laid.add(f);
		}
	}

	@After
	public void removeSystemFonts() {
		// After reversing, the fonts (added last) are deleted before /system/fonts and /system,
		// since a directory that is not empty fails to delete.
		Collections.reverse(laid);
		for (File f : laid) {
			f.delete();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void installButtonBacksUpDefaultFonts() throws Exception {
		LocalManagerFragment f = page(fx.launch(), 0);
		View v = f.getView();
		assertTrue(text(v, R.id.text_status).contains(f.getString(R.string.status_backup_none)));
		assertEquals(f.getString(R.string.action_backup_default), text(v, R.id.button_install));
		// The size shown is the fallback font's length, formatted the way the app context formats
		// file sizes.
		assertEquals(Formatter.formatFileSize(fx.app, fallback.length()), text(v, R.id.text_size));

		v.findViewById(R.id.button_install).performClick();
		assertTrue(dialog() instanceof ProgressDialog);
		assertTrue(idleUntil(() -> text(v, R.id.text_status).contains(f.getString(R.string.status_backup_done))));
		assertTrue(same(fallback, new File(ThemePackager.externalPath, "ztdq/DroidSansFallback.ttf")));
		assertTrue(same(latin, new File(ThemePackager.externalPath, "ztdq/Roboto-Regular.ttf")));
		assertEquals(f.getString(R.string.action_restore_default), text(v, R.id.button_install));
	}

	@Test
	public void cancelledCopyKeepsNoBackup() throws Exception {
		List<Runnable> background = new ArrayList<Runnable>();
		// Queues the task's background work in a list instead of running it, so the dialog button
		// can be pressed before the copy starts.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				messages.add(msg.what);
			}
		};
		new FontCopyTask(Robolectric.buildActivity(Activity.class).setup().get(), handler).execute();
		// Pressed while the copy is still queued; the assertions below expect this press to stop
		// the copy so that no backup remains.
		press(BUTTON_POSITIVE);
		// Runs the held background work only after the press, then idles so that any result posted
		// to the main looper is handled.
		background.forEach(Runnable::run);
		FontFixture.idle();

		assertFalse(dialog().isShowing());
		assertFalse(new File(ThemePackager.externalPath, "ztdq/DroidSansFallback.ttf").exists());
		assertFalse(new File(ThemePackager.externalPath, "ztdq/Roboto-Regular.ttf").exists());
		assertTrue(messages.isEmpty());
	}
}
