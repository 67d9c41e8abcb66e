/*
 * Robolectric tests of MainActivity: the tab strip and pager, live search over the catalogue
 * FontServer serves, the back and menu keys, the missing-storage dialog, root detection from a
 * device folder, the bind offer screen, the seven-day update check, tab title counts and the main
 * handler. Static state is reset around every test. start builds and settles an activity, and
 * waitFor polls until a condition holds.
 */
package com.rentanex.easyfonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import and.ksgo.vavo.AdConfig;
import and.ksgo.vavo.AdManager;
import and.ksgo.vavo.BindAdInfo;

import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.FontFixture;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Resetting both before and after each test keeps static state from leaking in either
	 * direction, including into other test classes that run in the same JVM.
	 */
	@Before
	@After
	public void reset() throws Exception {
		resetStatics();
	}

	/**
	 * Static so that PreferencesActivityTest can call it from its own teardown.
	 */
	static void resetStatics() throws Exception {
		FontFixture.resetListTask();
		AdManager.reset();
		System.clearProperty("easyfonts.device.root");
		ThemePackager.externalPath = null;
	}

	@Test
	public void startsWithThreeTitledTabs() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three seconds of looper time let the delayed startup messages run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsBar).getVisibility());
		assertEquals(3, activity.tabViews.length);
		// startsWith is used because the local and download titles may carry a count such as (6).
		// The custom title stays bare, as tab 2 with a count of 3 shows below.
		assertTrue(activity.tabViews[0].getText().toString().startsWith(activity.getString(R.string.tab_local)));
		assertTrue(activity.tabViews[1].getText().toString().startsWith(activity.getString(R.string.tab_download)));
		assertEquals(activity.getString(R.string.tab_custom), activity.tabViews[2].getText().toString());
		// the download tab, shown first, has its type filter button from the start
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFrresh).getVisibility());
	}

	/**
	 * Shared by other tests: it mounts storage, runs the full activity setup and gives the looper
	 * three seconds.
	 */
	static MainActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	// lets the main looper and the app's threads run until done, for up to a minute
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 60-second deadline measured with nanoTime. Each round advances the looper 100 ms and
		// sleeps 50 ms for real threads, and the final assert fails the test on timeout.
		long end = System.nanoTime() + 60_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Checks both the pager's current item and that only the selected tab's title uses the
	 * selected colour.
	 */
	private static void assertSelectedTab(MainActivity activity, int index) {
		assertEquals(index, ((ViewPager) activity.findViewById(R.id.vpPager)).getCurrentItem());
		for (int i = 0; i < activity.tabViews.length; i++) {
			assertEquals(i == index, activity.tabViews[i].getCurrentTextColor()
					== activity.getResources().getColor(R.color.tab_title_selected));
		}
	}

	@Test
	public void tabClicksAndSwipesKeepTheStripInStep() {
		MainActivity activity = start();
		// Index 1 is selected at start.
		assertSelectedTab(activity, 1);
		activity.findViewById(R.id.tab1).performClick();
		assertSelectedTab(activity, 0);
		// a swipe moves the pager itself
		((ViewPager) activity.findViewById(R.id.vpPager)).setCurrentItem(2);
		// The strip follows the pager's own page change, not only tab clicks.
		assertSelectedTab(activity, 2);
	}

	@Test
	public void searchFiltersTheCurrentTabAndClosingClearsIt() throws Exception {
		FontServer server = FontServer.start(FontServer.CATALOGUE);
		try {
			final MainActivity activity = start();
			// The six catalogue fonts show as (6) on the download tab once the list has loaded.
			waitFor(() -> activity.tabViews[1].getText().toString().endsWith("(6)"));
			activity.findViewById(R.id.btnSearch).performClick();
			assertEquals(View.VISIBLE, activity.findViewById(R.id.searchBar).getVisibility());
			((EditText) activity.findViewById(R.id.editSearch)).setText("aurora");
			// Typing alone filters: aurora matches one font, so the count drops to (1) without
			// pressing go.
			assertEquals("在线(1)", activity.tabViews[1].getText().toString());
			// Closing the bar clears the text and brings the full count back.
			activity.findViewById(R.id.left_button).performClick();
			assertEquals(View.GONE, activity.findViewById(R.id.searchBar).getVisibility());
			assertEquals("", activity.getSearchText());
			assertEquals("在线(6)", activity.tabViews[1].getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void backAsksBeforeExitingAndMenuOpensPreferences() {
		MainActivity activity = start();
		// The menu key opens preferences and passes model 0.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent prefs = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), prefs.getComponent().getClassName());
		assertEquals(0, prefs.getIntExtra("model", -1));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出字体大全吗？", shadowOf(dialog).getMessage().toString());
		// The exit question does not finish the activity by itself; only the positive button does,
		// once the looper runs.
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutExternalStorageTheSettingsDialogShowsAndTabsStayHidden() {
		// With storage removed the tabs never appear, and a dialog points the user to storage
		// settings.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.tabsBar).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.set_memory_sdcard_alert), shadowOf(dialog).getMessage().toString());
		// search has no pager to act on
		activity.findViewById(R.id.btnSearchGo).performClick();
		// Closing search without a pager must not crash either.
		activity.findViewById(R.id.left_button).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button both opens the memory card settings and finishes the activity.
		assertEquals("android.settings.MEMORY_CARD_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rootRequestMarksTheActivityRootedWhenTheDeviceGrantsRoot() throws Exception {
		// The temporary folder belongs to this test, so the device and its su file are gone
		// afterwards.
		File device = temp.newFolder("device");
		new File(device, "system/xbin").mkdirs();
		new File(device, "system/xbin/su").createNewFile();
		System.setProperty("easyfonts.device.root", device.getPath());
		final MainActivity activity = start();
		// Root detection finishes asynchronously, so the test polls isRooted instead of asserting
		// once.
		waitFor(activity::isRooted);
	}

	@Test
	public void bindOfferReplacesTheScreenUntilItsButtonIsPressed() {
		BindAdInfo offer = new BindAdInfo("绑定账号，下载字体不限速");
		AdManager.setBindOffer(offer);
		MainActivity activity = start();
		// While an offer is set, the main layout is gone and the bind layout takes its place.
		assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bindlayout).getVisibility());
		assertEquals(offer.b, ((TextView) activity.findViewById(R.id.bingMsg)).getText().toString());

		((CheckBox) activity.findViewById(R.id.bindCheck)).setChecked(true);
		// Checking the box and then pressing the button records bindShowed, binds this exact offer
		// and swaps the layouts back.
		activity.findViewById(R.id.bindBtn).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bindShowed", false));
		assertSame(offer, AdManager.getBoundInfo());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bindlayout).getVisibility());
	}

	@Test
	public void startUpUpdateCheckRunsAtMostEverySevenDays() {
		// The change log's (br/) markers become line breaks in the dialog, as the ud_desc check
		// shows.
		AdManager.setUpdateConfig(new AdConfig("2.0", "更快(br/)更稳", "http://client.fontserver.example/font/101.zip"));
		// One day is 86,400,000 ms.
		long day = 24 * 3600 * 1000L;
		// Six days since the last check shows no dialog. Seven days shows one, a few milliseconds
		// more by the time the check runs.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("params_last_check_update", System.currentTimeMillis() - 6 * day).commit();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("params_last_check_update", System.currentTimeMillis() - 7 * day).commit();
		MainActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本:2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("更快\n更稳", ((TextView) dialog.findViewById(R.id.ud_desc)).getText().toString());
		assertEquals("http://client.fontserver.example/font/101.zip",
				((TextView) dialog.findViewById(R.id.ud_link)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.ud_noauto)).setChecked(false);
		// With the box unchecked, Later stores 0, so the next start is far past the seven-day mark
		// and checks again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0L, PreferenceManager.getDefaultSharedPreferences(activity).getLong("params_last_check_update", -1));
	}

	@Test
	public void tabTitlesCountAndTabZeroFirstReportOfNoneSwitchesOnce() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// create() only, so the test drives the tab counts directly.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		activity.setTabCount(1, 6);
		assertEquals("在线(6)", activity.tabViews[1].getText().toString());
		// A count of 0 drops the suffix and shows the bare title.
		activity.setTabCount(1, 0);
		assertEquals("在线", activity.tabViews[1].getText().toString());
		// Even with a count set, tab 2's title stays bare.
		activity.tabCounts[2] = 3;
		assertEquals("自定义", activity.pagerAdapter.getTabTitle(2));

		// The first time tab 0 reports zero while selected, the view moves to tab 1. A second
		// report of zero stays on tab 0.
		activity.selectTab(0);
		activity.setTabCount(0, 0);
		assertSelectedTab(activity, 1);
		activity.selectTab(0);
		activity.setTabCount(0, 0);
		assertSelectedTab(activity, 0);
	}

	@Test
	public void mainHandlerToastsLatestVersionOnlyForAManualCheck() {
		MainActivity activity = start();
		// arg1 of 1 stays silent; arg1 of 0, the manual check, shows the latest-version toast.
		activity.handler.obtainMessage(1, 1, 0, null).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		activity.handler.obtainMessage(1, 0, 0, null).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您安装的字体大全已是最新版本！", ShadowToast.getTextOfLatestToast());
	}
}
