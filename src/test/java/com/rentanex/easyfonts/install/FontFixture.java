/*
 * A JUnit rule that sets up the device state for each font test. It mounts external storage,
 * resolves the external path, registers 20000 blocks for /system, and creates a temporary device
 * root containing system/xbin/su, whose path goes out through the easyfonts.device.root system
 * property. after() clears that property and easyfonts.device.su and deletes the folder. Helpers
 * lay font files the way a download leaves them, start MainActivity as a returning user, find
 * pager pages and step the paused main looper, while dialog and press always act on the latest
 * AlertDialog shown.
 */
package com.rentanex.easyfonts.install;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The device's part for the font tests: mounted storage, room on /system, and a rooted stand-in
 * device (a temporary folder with system/xbin/su); font files laid down as the download leaves them.
 */
public final class FontFixture extends ExternalResource {
	/**
	 * Host folder the fonts are copied from; the tests need DejaVuSans.ttf and DejaVuSerif.ttf
	 * there.
	 */
	public static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
	public File device;
	public Context app;

	@Override
	protected void before() throws Throwable {
		// background work an earlier test left queued (a first run's clean-up, say) ends first
		CountDownLatch drained = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this countdown runs only after every task
		// queued before it; the wait is capped at 30 s and its outcome is not checked.
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(30, TimeUnit.SECONDS);
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Resolves the path only after storage is marked mounted; every test builds its file paths
		// from ThemePackager.externalPath.
		ThemePackager.resolveExternalPath();
		// Registers /system with 20000 total, free and available blocks; FontInstallTaskTest
		// lowers this to 1000/100/100 to get the no-space result.
		ShadowStatFs.registerStats("/system", 20000, 20000, 20000);
		device = Files.createTempDirectory("device").toFile();
		new File(device, "system/xbin").mkdirs();
		new File(device, "system/xbin/su").createNewFile();
		// The su file only has to exist; the property hands the temporary folder to the code under
		// test as the device root.
		System.setProperty("easyfonts.device.root", device.getPath());
	}

	@Override
	protected void after() {
		System.clearProperty("easyfonts.device.root");
		System.clearProperty("easyfonts.device.su");
		try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(device.toPath())) {
			// Reverse path order puts children before their parents, so files are deleted before
			// their directories; any failure is ignored.
			s.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (Exception e) {
		}
	}

	/** A fresh start: FontListTask keeps one task a process, so each test's start fetches again. */
	public static void resetListTask() throws Exception {
		// Clears the private static instance field through reflection, so the next start creates a
		// new task.
		Field instance = FontListTask.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public void model(int model) {
		// Uses commit, which writes synchronously, so the mode is in place before the next step
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("params_model", model).commit();
	}

	/** A copy of a DejaVu font under the external path, padded to size when that is larger. */
	public File font(String path, String dejavu, long size) throws Exception {
		File f = new File(ThemePackager.externalPath, path);
		f.getParentFile().mkdirs();
		Files.copy(new File(DEJAVU + dejavu).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// setLength pads the file with zeros past its end; a size of 0, or one smaller than the
		// copy, leaves the copy as it is.
		if (size > f.length()) {
			try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
				r.setLength(size);
			}
		}
		return f;
	}

	/** A downloaded font: <serial>.apk, .ttf, -en.ttf in ztdq, its row in fontslist and lfontslist. */
	public FontEntry download(long serial, String title) throws Exception {
		font("ztdq/" + serial + ".ttf", "DejaVuSans.ttf", 0);
		font("ztdq/" + serial + "-en.ttf", "DejaVuSerif.ttf", 0);
		// The apk holds only two bytes; the tests check only that it exists, where it lies and
		// that it is deleted.
		Files.write(new File(ThemePackager.externalPath, "ztdq/" + serial + ".apk").toPath(), new byte[] {'P', 'K'});
		FontEntry entry = new FontEntry(serial, title, "1.1MB", "http://client.fontserver.example/" + serial,
				"p1", "p2", true, false, true);
		FontUtils.saveFontList(app, Collections.singletonList(entry));
		// Returns the entry from recordFontUse rather than the one built above, so tests pass the
		// recorded entry to installs.
		return FontUtils.recordFontUse(app, serial);
	}

	/**
	 * Starts the app as a returning user opens it (past the first run, whose clean-up removes
	 * downloaded files); its root check (at 2 s) has not run yet.
	 */
	public MainActivity launch() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("params_first_run", false).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances only 1 s of main-looper time, short of the 2 s root check, so that check stays
		// pending through the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/** The page of the main pager (0 local, 1 download, 2 custom). */
	@SuppressWarnings("unchecked")
	public static <T> T page(MainActivity activity, int i) {
		// The pager adapter tags its fragments as android:switcher:<pager id>:<position>, and the
		// cast to T is unchecked.
		return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + i);
	}

	/** What the package installer leaves: the package is installed. */
	public void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	public File onDevice(String path) {
		return new File(device, path);
	}

	public static boolean same(File a, File b) throws Exception {
		// Files.mismatch returns -1 only when the contents are identical; b is checked first, and
		// a missing a makes mismatch throw.
		return b.exists() && Files.mismatch(a.toPath(), b.toPath()) == -1;
	}

	public static void idle() {
		// Runs the main-looper work that falls due within the next 100 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the main looper and the background tasks run until the condition holds (at most 10 s). */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds, each idling the looper and then sleeping 100 ms of real time so
		// background threads can progress; one last idle comes before the final check.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(100);
		}
		idle();
		return done.getAsBoolean();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button (AlertDialog.BUTTON_*) of the latest dialog. */
	public static void press(int which) {
		// Idling after the click lets the work that the click handlers post to the main looper
		// run.
		dialog().getButton(which).performClick();
		idle();
	}
}
