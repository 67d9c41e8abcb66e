/*
 * Robolectric tests of PreferencesActivity's rows and dialogs: the version and links, apply and
 * mode switch with the main screen's reaction, the root gate and reboot through the device folder,
 * root status toasts, and the update dialog with its download and failure paths against FontServer
 * and a local HttpServer. The feedback screen is tested too. open builds the screen from an
 * intent, click presses a dialog button and returns the newest dialog, rootedDevice prepares a
 * device folder, and tearDown undoes the static state the tests set.
 */
package com.rentanex.easyfonts;

import static com.rentanex.easyfonts.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import and.ksgo.vavo.AdConfig;
import and.ksgo.vavo.AdManager;

import com.rentanex.easyfonts.download2.ThemePackager;
import com.umeng.fb.FeedbackActivity;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.b_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	/**
	 * The download is saved under this URL's last segment, 106.zip.
	 */
	private static final String PACKAGE_URL = "http://client.fontserver.example/font/106.zip";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Clears the statics, the su property and the static feedback state, so no test sees another
	 * test's state.
	 */
	@After
	public void tearDown() throws Exception {
		MainActivityTest.resetStatics();
		System.clearProperty("easyfonts.device.su");
		b_2.a((Map) null);
		UMFeedbackService.setFeedBackListener(null);
	}

	/**
	 * A null intent opens the screen with no extras.
	 */
	private static PreferencesActivity open(Intent intent) {
		return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
	}

	/**
	 * Idling lets dialogs posted by the click appear. If no newer dialog exists, the same one
	 * comes back.
	 */
	private static AlertDialog click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * A null su leaves the property unset, which reads as root granted. The value deny makes the
	 * request rejected, as the root status test shows.
	 */
	private void rootedDevice(String su) throws Exception {
		File device = temp.newFolder();
		new File(device, "system/xbin").mkdirs();
		new File(device, "system/xbin/su").createNewFile();
		System.setProperty("easyfonts.device.root", device.getPath());
		if (su != null) {
			System.setProperty("easyfonts.device.su", su);
		}
	}

	@Test
	public void rowsShowTheVersionAndOpenTheirScreens() {
		PreferencesActivity prefs = open(null);
		assertEquals("字体大全 V1.0", ((TextView) prefs.findViewById(R.id.preferences_app_name)).getText().toString());
		prefs.findViewById(R.id.preferences_fontscale_menu).performClick();
		assertEquals(FontScaleActivity.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
		prefs.findViewById(R.id.preferences_market_menu).performClick();
		Intent market = shadowOf(prefs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market link is built from the app's own package name.
		assertEquals("market://details?id=" + prefs.getPackageName(), market.getDataString());
		prefs.findViewById(R.id.preferences_web_menu).performClick();
		Uri web = shadowOf(prefs).getNextStartedActivity().getData();
		assertEquals("m.baidu.com", web.getHost());
		// The web row searches with a query that ends in the app name.
		assertTrue(web.getQueryParameter("word").endsWith(" 字体大全"));
		prefs.findViewById(R.id.zttl_back).performClick();
		assertTrue(prefs.isFinishing());
	}

	@Test
	public void applyReturnsOkAndTheMainScreenFinishes() {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.btnSetting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PreferencesActivity prefs = open(intent);
		// Apply returns RESULT_OK, and the main screen finishes when it receives that result.
		prefs.findViewById(R.id.preferences_apply_menu).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
		assertTrue(prefs.isFinishing());
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void choosingAnotherModeSavesItAndTheMainScreenRestartsInIt() {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.btnSetting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PreferencesActivity prefs = open(intent);
		// The notice row, then its positive button, then the chooser: list item 2 asks for
		// confirmation and is stored as params_model 1, which also serves as the result code.
		prefs.findViewById(R.id.preferences_feature_notice).performClick();
		AlertDialog chooser = click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		shadowOf(chooser).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定切换到“三星FlipFont模式”吗？", message(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(prefs).getInt("params_model", -1));
		assertEquals(1, shadowOf(prefs).getResultCode());
		assertTrue(prefs.isFinishing());

		// Result 1 makes the main screen finish and restart in the new mode, which has two tabs
		// with tab3 hidden.
		shadowOf(main).receiveResult(intent, 1, null);
		assertTrue(main.isFinishing());
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals(2, restarted.tabViews.length);
		assertEquals(android.view.View.GONE, restarted.findViewById(R.id.tab3).getVisibility());
	}

	@Test
	public void systemRowPassesTheRootGateAndRebootsThroughTheShell() throws Exception {
		rootedDevice(null);
		PreferencesActivity prefs = open(null);
		prefs.findViewById(R.id.preferences_system_menu).performClick();
		// A rooted device first shows the root mode message, then the generic confirmation.
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prefs.getString(R.string.msg_root_model1), message(gate));
		AlertDialog confirm = click(gate, DialogInterface.BUTTON_POSITIVE);
		assertEquals(prefs.getString(R.string.confirm_message), message(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// Once the reboot has run, reboot.log in the device folder must hold exactly reboot
		// followed by a newline.
		File log = new File(System.getProperty("easyfonts.device.root"), "reboot.log");
		waitFor(log::exists);
		assertEquals("reboot\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}

	@Test
	public void rootStatusRowToastsTheDeviceState() throws Exception {
		PreferencesActivity prefs = open(null);
		prefs.findViewById(R.id.preferences_crash_menu).performClick();
		// With no device folder, root is unavailable.
		assertEquals(prefs.getString(R.string.app_crash_confirm_root_unavailable), ShadowToast.getTextOfLatestToast());
		rootedDevice("deny");
		prefs.findViewById(R.id.preferences_crash_menu).performClick();
		// A device with su set to deny gives rejected.
		assertEquals(prefs.getString(R.string.app_crash_confirm_root_rejected), ShadowToast.getTextOfLatestToast());
		System.clearProperty("easyfonts.device.su");
		prefs.findViewById(R.id.preferences_crash_menu).performClick();
		// The same device with su cleared gives granted.
		assertEquals(prefs.getString(R.string.app_crash_confirm_root_granted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateRowToastsLatestVersionOrNoNetwork() {
		PreferencesActivity prefs = open(null);
		prefs.findViewById(R.id.preferences_update_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without an update config, the row only shows a toast saying this version is the latest.
		assertEquals("您安装的字体大全已是最新版本！", ShadowToast.getTextOfLatestToast());

		AdManager.setUpdateConfig(new AdConfig("2.0", "x", PACKAGE_URL));
		// With a null active network, NetworkUtils.isNetworkAvailable reports false, so the row
		// shows the no-network toast and no dialog.
		shadowOf((ConnectivityManager) prefs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		prefs.findViewById(R.id.preferences_update_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prefs.getString(R.string.tips_empty_nonetwork), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static AlertDialog updateDialog(PreferencesActivity prefs) {
		prefs.findViewById(R.id.preferences_update_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateDialogShowsTheUpdateAndLaterStoresTheCheckTime() {
		AdManager.setUpdateConfig(new AdConfig("2.0", "更快(br/)更稳\n修复", PACKAGE_URL));
		PreferencesActivity prefs = open(null);
		AlertDialog dialog = updateDialog(prefs);
		assertEquals("有新版本:2.0", shadowOf(dialog).getTitle().toString());
		// Both (br/) and a real newline come out as line breaks.
		assertEquals("更快\n更稳\n修复", ((TextView) dialog.findViewById(R.id.ud_desc)).getText().toString());
		assertEquals(PACKAGE_URL, ((TextView) dialog.findViewById(R.id.ud_link)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.ud_noauto)).setChecked(true);
		// With the box checked, Later stores the current time. A fresh dialog left unchecked
		// stores 0 instead.
		long before = System.currentTimeMillis();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getLong("params_last_check_update", 0) >= before);

		click(updateDialog(prefs), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(prefs).getLong("params_last_check_update", -1));
	}

	@Test
	public void updateNowDownloadsThePackageAndOpensTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage state is set first and then externalPath is resolved, because the download
		// path checked below is built from it.
		ThemePackager.resolveExternalPath();
		AdManager.setUpdateConfig(new AdConfig("2.0", "x", PACKAGE_URL));
		// The finally block stops the server even if an assertion fails.
		FontServer server = FontServer.start(FontServer.CATALOGUE);
		try {
			final PreferencesActivity prefs = open(null);
			click(updateDialog(prefs), DialogInterface.BUTTON_POSITIVE);
			NotificationManager nm = (NotificationManager) prefs.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification 0 carries the downloading ticker while the transfer runs.
			Notification notice = shadowOf(nm).getNotification(0);
			assertEquals("正在下载", notice.tickerText.toString());
			// The test polls until the installer intent appears, then checks that it opens the
			// saved file as a package archive.
			waitFor(() -> shadowOf(prefs).peekNextStartedActivity() != null);
			Intent install = shadowOf(prefs).getNextStartedActivity();
			File apk = new File(ThemePackager.externalPath + "/download/106.zip");
			assertEquals(Uri.fromFile(apk), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(apk.length() > 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedUpdateEndsItsNoticeAndOneOfUnknownLengthStillDownloads() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ThemePackager.resolveExternalPath();
		// 5000 zero bytes give a body whose full length can be checked after a download with no
		// Content-Length.
		byte[] body = new byte[5000];
		// a server of the test's own: 107.zip goes out chunked, with no length; anything else is 404, a second late so that the notice is seen first
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/107.zip")) {
				// A length argument of 0 is what makes HttpServer send the body chunked.
				exchange.sendResponseHeaders(200, 0);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ignored) {
				}
				// A length of -1 sends headers only, with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		String base = "http://localhost:" + server.getAddress().getPort();
		try {
			// First the missing path: the server answers 404 after a second.
			AdManager.setUpdateConfig(new AdConfig("2.0", "x", base + "/missing.zip"));
			final PreferencesActivity prefs = open(null);
			NotificationManager nm = (NotificationManager) prefs.getSystemService(Context.NOTIFICATION_SERVICE);
			click(updateDialog(prefs), DialogInterface.BUTTON_POSITIVE);
			// The notice is up right after the click, before the slow 404 arrives. waitFor then
			// expects the failure to remove it.
			assertTrue(shadowOf(nm).getNotification(0) != null);
			waitFor(() -> shadowOf(nm).getNotification(0) == null);

			// Then the chunked path, in the same activity, must still download the file and open
			// the installer.
			AdManager.setUpdateConfig(new AdConfig("2.0", "x", base + "/107.zip"));
			click(updateDialog(prefs), DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> shadowOf(prefs).peekNextStartedActivity() != null);
			File apk = new File(ThemePackager.externalPath + "/download/107.zip");
			assertEquals(Uri.fromFile(apk), shadowOf(prefs).getNextStartedActivity().getData());
			// All 5000 bytes arrive even though no length was announced.
			assertEquals(body.length, apk.length());
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void feedbackSendsTheContactWithTheModeAndBringsItBack() {
		PreferencesActivity prefs = open(null);
		prefs.findViewById(R.id.preferences_feedback_menu).performClick();
		Intent intent = shadowOf(prefs).getNextStartedActivity();
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.editText_fb_contact)).setText("宋韵经典 缺字");
		screen.findViewById(R.id.umeng_fb_btnSendFb).performClick();
		// The contact text goes out as fontname, and the detected mode label goes out as
		// fontmodel.
		assertEquals("宋韵经典 缺字", b_2.getLastParams().get("fontname"));
		assertEquals("自动检测：Root模式", b_2.getLastParams().get("fontmodel"));

		// A second feedback screen built from the same intent shows the contact text sent before.
		screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		assertEquals("宋韵经典 缺字", ((EditText) screen.findViewById(R.id.editText_fb_contact)).getText().toString());
	}

	@Test
	public void handlerSwallowsAnUpdateWithoutChangeLog() {
		PreferencesActivity prefs = open(null);
		// A message 1 whose config has no change log produces no dialog, no toast and no finish.
		prefs.updateChecker.obtainMessage(1, new AdConfig("2.0", null, PACKAGE_URL)).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.isFinishing());
	}
}
