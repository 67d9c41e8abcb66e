/*
 * Applies a downloaded font from the local page in modes 1 and 2 of params_model. In mode 1 the
 * app starts AppService with the font id and opens the system package installer on the downloaded
 * apk. Once a package-added broadcast arrives for the expected package, the service opens
 * FlipFontInstalledActivity, which leads to display settings, and stops itself; a second apply
 * offers settings or reinstalling. In mode 2 the app exports an .mtz theme archive under
 * MIUI/theme holding the downloaded fonts, a description and two preview images, then offers
 * settings; a second apply offers to reapply or to export again.
 */
package com.rentanex.easyfonts.fragment;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.rentanex.easyfonts.install.FontFixture.dialog;
import static com.rentanex.easyfonts.install.FontFixture.idleUntil;
import static com.rentanex.easyfonts.install.FontFixture.page;
import static com.rentanex.easyfonts.install.FontFixture.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ListView;

import com.rentanex.easyfonts.FlipFontInstalledActivity;
import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.FontFixture;
import com.rentanex.easyfonts.service.AppService;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** Applying a downloaded font from the local tab in the Samsung FlipFont and MIUI theme modes. */
@RunWith(RobolectricTestRunner.class)
public class LocalModesTest {
	@Rule
	public FontFixture fx = new FontFixture();

	/**
	 * Position 0 is the only row, because each test downloads a single font.
	 */
	private static void apply(LocalManagerFragment f) {
		f.adapter.getView(0, null, (ListView) f.getView().findViewById(R.id.font_list)).findViewById(R.id.download).performClick();
	}

	@Test
	public void flipFontInstallsApkThenOpensSettingsWhenPackageAdded() throws Exception {
		fx.model(1);
		fx.download(100, "Alpha");
		MainActivity activity = fx.launch();
		LocalManagerFragment f = page(activity, 0);
		// Drains the services the launch already started, so the next started service read after
		// apply is the one the apply starts.
		while (shadowOf(activity).getNextStartedService() != null) {
			// the download tab's own service calls
		}

		apply(f);
		assertEquals(activity.getString(R.string.msg_need_apply_file), shadowOf(dialog()).getMessage().toString());
		press(BUTTON_POSITIVE);
		Intent service = shadowOf(activity).getNextStartedService();
		// AppService gets the font's serial as the fontid extra.
		assertEquals(100L, service.getLongExtra("fontid", -1));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File(ThemePackager.externalPath, "ztdq/100.apk").getPath(), installer.getData().getPath());

		// The service is created and started from the captured intent so it is running when the
		// broadcast below arrives.
		ServiceController<AppService> host = Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
		// The test expects the service to react to a package added under this name for serial 100.
		String pkg = "com.monotype.android.font.efid100";
		// Registers the package with the package manager before the broadcast, as a finished
		// install would leave it.
		fx.installPackage(pkg);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		FontFixture.idle();
		Intent notice = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlipFontInstalledActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(shadowOf(host.get()).isStoppedBySelf());

		FlipFontInstalledActivity done = Robolectric.buildActivity(FlipFontInstalledActivity.class, notice).setup().get();
		press(BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(done).getNextStartedActivity().getAction());
		assertTrue(done.isFinishing());

		// On a second apply, with the package now installed, the dialog shows a
		// restart-configuration message and a neutral button for reinstalling the apk.
		apply(f);
		assertEquals(activity.getString(R.string.msg_config_restart), shadowOf(dialog()).getMessage().toString());
		assertEquals(activity.getString(R.string.msg_reinstall_apk), dialog().getButton(BUTTON_NEUTRAL).getText().toString());
		press(BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void miuiExportsThemeThenOffersReapplyOrExportAgain() throws Exception {
		fx.model(2);
		fx.download(100, "Alpha");
		MainActivity activity = fx.launch();
		LocalManagerFragment f = page(activity, 0);
		String exported = activity.getString(R.string.pref_step_export_title);

		apply(f);
		press(BUTTON_POSITIVE);
		// The export runs in the background, and its end shows as a dialog titled with the export
		// step.
		assertTrue(idleUntil(() -> exported.equals(String.valueOf(shadowOf(dialog()).getTitle()))));
		// The archive name is built from title, app name and serial, giving
		// Alpha_<app_name>_100.mtz.
		File mtz = new File(ThemePackager.externalPath, "MIUI/theme/Alpha_" + activity.getString(R.string.app_name) + "_100.mtz");
		try (ZipFile zip = new ZipFile(mtz)) {
			assertTrue(new String(zip.getInputStream(zip.getEntry("description.xml")).readAllBytes(), "UTF-8").contains("<title>Alpha</title>"));
			byte[] en = Files.readAllBytes(new File(ThemePackager.externalPath, "ztdq/100-en.ttf").toPath());
			byte[] cn = Files.readAllBytes(new File(ThemePackager.externalPath, "ztdq/100.ttf").toPath());
			// Both Latin slots must hold the exact -en.ttf bytes, and the fallback slot the exact
			// .ttf bytes.
			assertArrayEquals(en, zip.getInputStream(zip.getEntry("fonts/Arial.ttf")).readAllBytes());
			assertArrayEquals(en, zip.getInputStream(zip.getEntry("fonts/DroidSans.ttf")).readAllBytes());
			assertArrayEquals(cn, zip.getInputStream(zip.getEntry("fonts/DroidSansFallback.ttf")).readAllBytes());
			Bitmap small = BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("preview/preview_fonts_small_0.jpg")));
			Bitmap poster = BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("preview/preview_fonts_0.jpg")));
			// The sizes are compared as pixel counts: 80 by 25 for the small preview and 480 by
			// 854 for the full one.
			assertEquals(80 * 25, small.getWidth() * small.getHeight());
			assertEquals(480 * 854, poster.getWidth() * poster.getHeight());
		}
		press(BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		apply(f);
		assertEquals(activity.getString(R.string.msg_mtz_reapply), dialog().getButton(BUTTON_POSITIVE).getText().toString());
		AlertDialog offer = dialog();
		// Neutral exports again; the wait requires a dialog other than the offer, so only a dialog
		// shown after this press can pass.
		press(BUTTON_NEUTRAL);
		assertTrue(idleUntil(() -> dialog() != offer && exported.equals(String.valueOf(shadowOf(dialog()).getTitle()))));
	}
}
