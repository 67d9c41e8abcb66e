/*
 * Runs MainActivity's online tab, FontsDownloadFragment on pager page 1, against a local
 * FontServer serving a chosen catalogue file. Each test follows one job a user does: loading and
 * grouping the list, filtering and searching, previewing, downloading, failing, cancelling and
 * receiving status broadcasts. The main looper is driven by hand: waitFor idles it and sleeps
 * until a condition holds. runServices plays the host by handing every service intent the activity
 * started to one FontDownloadService. FontFixture.resetListTask runs before and after each test,
 * and serve restarts the server whenever a test swaps catalogues.
 */
package com.rentanex.easyfonts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.PreviewOnlineActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.FontFixture;
import com.rentanex.easyfonts.install.PreviewLoader;
import com.rentanex.easyfonts.install.PreviewThread;
import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.service.FontDownloadService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The download tab against the font server stand-in, each job as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class FontsDownloadFragmentTest {
	/**
	 * A catalogue with a single font, grouped under W, whose download fails.
	 */
	private static final File NO_ENGLISH = new File("src/test/resources/fontserver/no-english.tsv");
	private FontServer server;
	private MainActivity activity;
	private FontsDownloadFragment tab;
	/**
	 * Created from the first started intent and then reused, so later commands, such as a cancel,
	 * reach the same instance and its running download.
	 */
	private FontDownloadService service;

	@Before
	public void setUp() throws Exception {
		// External storage is reported as mounted before any activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FontFixture.resetListTask();
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		FontFixture.resetListTask();
	}

	private void serve(File catalogue) throws Exception {
		// Stops the running server first; this is how a test swaps catalogues midway, as in the
		// refresh and 404 cases.
		if (server != null) {
			server.stop();
		}
		server = FontServer.start(catalogue);
	}

	private void start(File catalogue, String title) throws Exception {
		serve(catalogue);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab title carries the font count, e.g. 在线(6) for six fonts, so waiting on it waits
		// for the list load to finish.
		waitFor(() -> tabTitle(R.id.tab2).equals(title));
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds, each giving the looper 200 ms of time and background threads 50 ms of
		// real time. If the condition never holds, the final assert fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private String tabTitle(int id) {
		// tab is looked up again on every call, so it follows the fragment after reloads. The tag
		// is the one FragmentPagerAdapter gives the page at index 1 of vpPager.
		tab = (FontsDownloadFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vpPager + ":1");
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return tab.refreshView.getRefreshableView();
	}

	private String headers() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			s.append(((FontEntry) tab.adapter.getItem(i)).separator);
		}
		// Entries without a header hold the char '\0', which is removed, leaving only the header
		// letters, e.g. ABHKSX.
		return s.toString().replace("\0", "");
	}

	private TextView status(int position) {
		// getChildAt counts from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition.
		return (TextView) list().getChildAt(position - list().getFirstVisiblePosition()).findViewById(R.id.tv_status);
	}

	private String percent(long serial) {
		// The progress text is found by the tag "p" plus the serial, e.g. p105.
		return ((TextView) tab.refreshView.findViewWithTag("p" + serial)).getText().toString();
	}

	private AlertDialog confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must mention the given text; it is then confirmed, and the idle lets
		// the click's work run.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(message));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	// the given boxes of the type filter are flipped and the choice confirmed
	private void filter(int... boxes) {
		// btnFrresh opens the type filter on this tab; clickOnItem flips a box, so calling
		// filter(0, 1) twice restores the full list.
		activity.findViewById(R.id.btnFrresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int box : boxes) {
			shadowOf(dialog).clickOnItem(box);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the host's part: the service the app started gets its commands
	private void runServices() {
		Intent intent;
		// Drains every started service intent in order, each delivered with start id 1.
		while ((intent = shadowOf(activity).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(FontDownloadService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, 1);
		}
	}

	private File ztdq(String name) {
		return new File(ThemePackager.externalPath + "/ztdq", name);
	}

	@Test
	public void listIsFetchedGroupedAndRefreshed() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the load shows the empty view with tips_empty_nonetwork and a
		// reload button.
		shadowOf(cm).setActiveNetworkInfo(null);
		serve(FontServer.CATALOGUE);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View reload = activity.findViewById(R.id.empty_reload_btn);
		waitFor(() -> reload.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.tips_empty_nonetwork),
				((TextView) activity.findViewById(R.id.emptyContent)).getText().toString());

		shadowOf(cm).setActiveNetworkInfo(network);
		reload.performClick();
		// Six fonts give 12 rows: each of the groups A, B, H, K, S and X starts with its header,
		// and only the header row type is pinned.
		waitFor(() -> tabTitle(R.id.tab2).equals("在线(6)"));
		assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
		assertEquals(12, tab.adapter.getCount());
		assertEquals("ABHKSX", headers());
		assertEquals("Aurora Sans", ((FontEntry) tab.adapter.getItem(1)).getTitle());
		assertTrue(tab.adapter.isItemViewTypePinned(tab.adapter.getItemViewType(0)));
		assertFalse(tab.adapter.isItemViewTypePinned(tab.adapter.getItemViewType(1)));
		assertEquals("A", ((TextView) list().getChildAt(0).findViewById(R.id.tv_separator)).getText().toString());

		// Serving NO_ENGLISH and pulling to refresh replaces the list with its single font under
		// W.
		serve(NO_ENGLISH);
		tab.refreshView.setRefreshing();
		waitFor(() -> tabTitle(R.id.tab2).equals("在线(1)"));
		assertEquals("W", headers());
	}

	@Test
	public void typeFilterAndSearchNarrowTheList() throws Exception {
		start(FontServer.CATALOGUE, "在线(6)");
		// Flipping boxes 0 and 1 drops the one font under H, leaving five.
		filter(0, 1);
		assertEquals("在线(5)", tabTitle(R.id.tab2));
		assertEquals("ABKSX", headers());

		activity.findViewById(R.id.btnSearch).performClick();
		((EditText) activity.findViewById(R.id.editSearch)).setText("楷");
		assertEquals("在线(1)", tabTitle(R.id.tab2));
		assertEquals("楷书雅致", ((FontEntry) tab.adapter.getItem(1)).getTitle());
		// clearing the search goes back to the type filter's list
		activity.findViewById(R.id.left_button).performClick();
		assertEquals("在线(5)", tabTitle(R.id.tab2));
		assertEquals("ABKSX", headers());
		// Flipping the same boxes back restores all six fonts and 12 rows.
		filter(0, 1);
		assertEquals("在线(6)", tabTitle(R.id.tab2));
		assertEquals(12, tab.adapter.getCount());
	}

	@Test
	public void onlinePreviewLoadsBothImagesThenConfirmsTheDownload() throws Exception {
		start(FontServer.CATALOGUE, "在线(6)");
		// Position 3 is the font after the B header, Birch Serif with serial 105.
		list().performItemClick(null, 3, 0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PreviewOnlineActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<PreviewOnlineActivity> preview =
				Robolectric.buildActivity(PreviewOnlineActivity.class, request.intent).setup();
		ImageView image = (ImageView) preview.get().findViewById(R.id.zttl_preview_tagname);
		// Both preview images are fetched and saved under ztdq/preview as 105_preview1 and
		// 105_preview2.
		waitFor(() -> image.getDrawable() != null);
		assertTrue(new File(ThemePackager.externalPath + "/ztdq/preview/105_preview1").exists());
		assertTrue(new File(ThemePackager.externalPath + "/ztdq/preview/105_preview2").exists());

		// zttl_confirm1 ends the preview with RESULT_OK; handing that result to the main activity
		// asks to confirm downloading Birch Serif.
		preview.get().findViewById(R.id.zttl_confirm1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview.get()).getResultCode());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(preview.get()).getResultIntent());
		confirm("Birch Serif");

		// the images cannot be fetched (legacy graphics would decode a 404 body as an image)
		server.stop();
		server = null;
		// Position 5 is the font under H; with no server its preview shows errorConteiner.
		list().performItemClick(null, 5, 0);
		View failed = Robolectric.buildActivity(PreviewOnlineActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.errorConteiner);
		waitFor(() -> failed.getVisibility() == View.VISIBLE);
	}

	@Test
	public void downloadRunsToTheEndAndTheLocalTabListsIt() throws Exception {
		start(FontServer.CATALOGUE, "在线(6)");
		// 下载 is the label of a row not yet downloaded; confirming the tap makes the row read 准备中
		// until the service runs.
		assertEquals("下载", status(3).getText().toString());
		status(3).performClick();
		confirm(activity.getString(R.string.tips_dowmload_start));
		waitFor(() -> percent(105).equals("准备中"));
		runServices();

		// the list reloads during the download: action 3 marks the row again
		activity.refreshFragment(1);
		// refreshFragment rebuilds the entries, so the new entry for 105 is not marked until the
		// service answers the next command.
		assertFalse(FontsDownloadFragment.findFontBySerial(tab, 105).isDownloading());
		runServices();
		waitFor(() -> FontsDownloadFragment.findFontBySerial(tab, 105).isDownloading());
		waitFor(() -> percent(105).matches("[1-9]\\d*%"));

		// At the end the row reads 已安装, the package and both fonts exist, the .tmp file is gone
		// and the local tab counts one font.
		waitFor(() -> status(3).getText().toString().equals("已安装"));
		assertFalse(FontsDownloadFragment.findFontBySerial(tab, 105).isDownloading());
		assertTrue(ztdq("105.apk").exists());
		assertTrue(ztdq("105.ttf").length() > 0);
		assertTrue(ztdq("105-en.ttf").length() > 0);
		assertFalse(ztdq("105.apk.tmp").exists());
		assertEquals("本机(1)", tabTitle(R.id.tab1));
	}

	@Test
	public void failedDownloadsLeaveNoFont() throws Exception {
		start(NO_ENGLISH, "在线(1)");
		status(1).performClick();
		confirm(activity.getString(R.string.tips_dowmload_start));
		runServices();
		// The failure toast is tips_download_failed formatted with the font's title.
		String failed = activity.getString(R.string.tips_download_failed, "无英文体");
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// No file whose name starts with 201, the failing font's serial, is left under ztdq.
		assertEquals(0, new File(ThemePackager.externalPath + "/ztdq").list((d, n) -> n.startsWith("201")).length);

		// the server no longer has the package: 404
		ShadowToast.reset();
		serve(FontServer.CATALOGUE);
		status(1).performClick();
		confirm(activity.getString(R.string.tips_dowmload_start));
		runServices();
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ztdq("201.apk").exists());
		assertFalse(ztdq("201.ttf").exists());
		assertFalse(ztdq("201-en.ttf").exists());
		assertFalse(FontsDownloadFragment.findFontBySerial(tab, 201).isDownloading());
	}

	@Test
	public void tapCancelsAndLongPressCancelsAndDeletesThePartialFile() throws Exception {
		start(FontServer.CATALOGUE, "在线(6)");
		status(3).performClick();
		confirm(activity.getString(R.string.tips_dowmload_start));
		runServices();
		FontEntry font = FontsDownloadFragment.findFontBySerial(tab, 105);
		// Waiting for the first progress makes the cancel hit a running download; the label then
		// reads 取消.
		waitFor(() -> font.getProgress() > 0);
		assertEquals("取消", status(3).getText().toString());
		// The second tap cancels through the service, which shows the stopped toast and keeps the
		// partial .tmp file.
		status(3).performClick();
		runServices();
		String stopped = activity.getString(R.string.tips_download_stopped, "Birch Serif");
		waitFor(() -> stopped.equals(ShadowToast.getTextOfLatestToast()));
		long partial = ztdq("105.apk.tmp").length();
		assertTrue(partial > 0);
		assertFalse(ztdq("105.apk").exists());

		ShadowToast.reset();
		status(3).performClick();
		// With a partial file present, the tap asks a question mentioning 已下载, and confirming
		// starts the download again.
		confirm("已下载");
		runServices();
		waitFor(() -> font.getProgress() > 0);
		// The long press asks to cancel and delete; confirming removes the .tmp file at once,
		// before the service has handled the command, and the row reads 下载 afterwards.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 3, 0);
		confirm("Birch Serif");
		assertFalse(ztdq("105.apk.tmp").exists());
		runServices();
		waitFor(() -> stopped.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ztdq("105.apk.tmp").exists());
		assertFalse(ztdq("105.apk").exists());
		assertEquals("下载", status(3).getText().toString());
	}

	@Test
	public void receiverShowsProgressMarksDownloadsAndReportsFailures() throws Exception {
		start(FontServer.CATALOGUE, "在线(6)");
		FontEntry font = FontsDownloadFragment.findFontBySerial(tab, 105);
		// A broadcast carries the serial in id and a percentage in p; p 42 marks the font as
		// downloading and sets both the text tagged p105 and the bar tagged pb105.
		broadcast(new Intent().putExtra("id", 105L).putExtra("p", 42));
		assertTrue(font.isDownloading());
		waitFor(() -> percent(105).equals("42%"));
		assertEquals(42, ((ProgressBar) tab.refreshView.findViewWithTag("pb105")).getProgress());
		// a row first drawn while downloading cancels from its button too
		tab.adapter.getView(3, null, list()).findViewById(R.id.tv_status).performClick();
		assertFalse(font.isDownloading());

		// p -1 clears the mark without a toast. id -1 with an ids list marks each listed font; 999
		// matches no row.
		broadcast(new Intent().putExtra("id", 105L).putExtra("p", -1));
		assertFalse(font.isDownloading());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		broadcast(new Intent().putExtra("id", -1L).putExtra("ids", "[105, 999]"));
		assertTrue(font.isDownloading());
		// p -2 clears the mark with the failed toast; p -3 shows the stopped toast.
		broadcast(new Intent().putExtra("id", 105L).putExtra("p", -2));
		assertFalse(font.isDownloading());
		assertEquals(activity.getString(R.string.tips_download_failed, "Birch Serif"), ShadowToast.getTextOfLatestToast());
		broadcast(new Intent().putExtra("id", 105L).putExtra("p", -3));
		assertEquals(activity.getString(R.string.tips_download_stopped, "Birch Serif"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRowsPreviewIsFetchedOnce() {
		List<Integer> loaded = new ArrayList<Integer>();
		// The thread's run is called directly; the idle then lets anything it posted to the main
		// looper run, and exactly one callback, for position 0, is expected.
		new PreviewThread(new PreviewLoader(RuntimeEnvironment.getApplication()),
				"http://" + FontServer.HOST + "/preview/105_2.png", 105, (bitmap, position) -> loaded.add(position), 0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), loaded);
	}

	private void broadcast(Intent intent) {
		// The action is set here so callers pass only extras; 200 ms of looper time lets the tab's
		// receiver update the rows.
		activity.sendBroadcast(intent.setAction("com.rentanex.easyfonts.downloadstatus"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
