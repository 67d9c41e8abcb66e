/*
 * Hosts the main font browser: a ViewPager of MainFragment pages with two or three tab labels, a
 * search bar, a status icon and a link to the preferences screen. The mode from
 * FontUtils.getFontMode sets the tab count (mode 1 gives two tabs) and whether the root check may
 * run (mode 0 only). When no external storage path is found, the pager is never built, and
 * refreshFragment, selectTab, searchFragments and the refresh button then do nothing. Later UI
 * work goes through MainHandler as numbered messages. The static helpers take the activity as an
 * argument and read or set its fields directly.
 */
package com.rentanex.easyfonts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.fragment.MainFragment;
import com.rentanex.easyfonts.service.AppService;
import com.umeng.a.a;

import java.io.File;

public class MainActivity extends FragmentActivity implements OnClickListener {
	private ViewPager viewPager;
	MainPagerAdapter pagerAdapter;

	/**
	 * Font mode from FontUtils.getFontMode: 1 hides the third tab and 0 allows the root check. It
	 * is also passed on to the preferences screen.
	 */
	int model = 0;
	TextView[] tabViews = new TextView[3];
	int[] tabCounts = new int[3];
	private ImageView statusIcon;
	/**
	 * True until the first count for tab 0 arrives; see setTabCount.
	 */
	private boolean initialTabPending = true;
	/**
	 * Set by markRooted; once it is true, startRootCheck does nothing.
	 */
	boolean rooted = false;
	RootAcquiredReceiver rootReceiver = null;
	MainHandler handler = new MainHandler(this);
	/**
	 * Time of the last update check, loaded from and saved under params_last_check_update.
	 */
	long lastUpdateCheck = 0L;
	private EditText searchInput;
	/**
	 * Loaded from the bindShowed preference; while it is true, showBindPanel shows nothing.
	 */
	boolean bindShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a.c(this);
		setContentView(R.layout.activity_main);

		// Get data
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		lastUpdateCheck = prefs.getLong("params_last_check_update", 0);
		bindShown = prefs.getBoolean("bindShowed", false);
		model = FontUtils.getFontMode(this);
		// The arrays are replaced before any lookup, so in mode 1 every loop over tabViews, here
		// and in selectTab, sees exactly two entries.
		if (model == 1) {
			tabViews = new TextView[2];
			tabCounts = new int[2];
			findViewById(R.id.tab3).setVisibility(View.GONE);
		}

		// Initialize tab buttons
		tabViews[0] = (TextView) findViewById(R.id.tab1);
		tabViews[1] = (TextView) findViewById(R.id.tab2);
		if (tabViews.length >= 3) {
			tabViews[2] = (TextView) findViewById(R.id.tab3);
		}

		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		if (tabViews.length >= 3) {
			tabViews[2].setOnClickListener(this);
		}

		// Initialize static buttons
		findViewById(R.id.btnFrresh).setOnClickListener(this);
		findViewById(R.id.btnSetting).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.btnSearchGo).setOnClickListener(this);

		// The refresh button doubles as the status icon that setIconState changes.
		statusIcon = (ImageView) findViewById(R.id.btnFrresh);

		// use alert dialog
		com.umeng.fb.b_2.a(this, com.umeng.fb.a_2.AlertDialog);

		// Check external path
		boolean hasPath = true;
		// The dialog cannot be cancelled, so only its Settings button closes it; the pager is not
		// set up, which leaves viewPager and pagerAdapter null.
		if (ThemePackager.resolveExternalPath() == null) {
			hasPath = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notice);
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.set_memory_sdcard_alert));

			builder.setPositiveButton(R.string.Settings,
					new MemoryCardSettingsListener(this));
			builder.show();
		} else {
			// Makes sure both folders exist under the external path; mkdirs also creates any
			// missing parent folders.
			File folder = new File(ThemePackager.externalPath
					+ "/ztdq" + File.separator + "/preview");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			folder = new File(ThemePackager.externalPath
					+ File.separator + "/00ztdq");
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		if (hasPath) {
			findViewById(R.id.tabsBar).setVisibility(View.VISIBLE);
			// Initialize viewPager
			viewPager = (ViewPager) findViewById(R.id.vpPager);
			pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// Opens on the second tab; setTabCount selects it again if the first count reported
			// for tab 0 is zero.
			selectTab(1);
			viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
			// Message 3 is queued only when the pager exists; message 4 below is queued in every
			// case.
			handler.sendEmptyMessageDelayed(3, 800);
		}

		searchInput = (EditText) findViewById(R.id.editSearch);
		searchInput.addTextChangedListener(new MainSearchWatcher(this));

		// The update check runs only when NetworkUtils reports a connection, and its result
		// arrives through UpdateStatusCallback.
		if (NetworkUtils.isNetworkAvailable(this, false)) {
			and.ksgo.vavo.AdManager.getInstance(this).checkUpdate(this, new UpdateStatusCallback(this));
		}
		handler.sendEmptyMessageDelayed(4, 2000);
	}

	// Registers for the root-acquired broadcast and starts the root request
	static void startRootCheck(MainActivity activity) {
		// Each qualifying call registers a new receiver and starts a new BroadcastThread.
		if (activity.model == 0 && !activity.rooted) {
			activity.rootReceiver = new RootAcquiredReceiver(activity);
			String action = activity.getPackageName() + ".action.ROOT_ACQUIRED";
			// The receiver is registered before BroadcastThread, which is given the same action
			// string, is started.
			activity.registerReceiver(activity.rootReceiver, new IntentFilter(action));
			new BroadcastThread(activity, action).start();
		}
	}

	// Replaces the main content with the bind panel once, if there is text to show
	static void showBindPanel(MainActivity activity) {
		if (and.ksgo.vavo.AdManager.getInstance(activity).d()) {
			and.ksgo.vavo.BindAdInfo info = and.ksgo.vavo.AdManager.getInstance(activity).c();
			// All conditions must hold: info is present, its text b is non-empty, and bindShown is
			// false.
			if (info != null && info.b != null && info.b.length() > 0 && !activity.bindShown) {
				activity.findViewById(R.id.root).setVisibility(View.GONE);
				activity.findViewById(R.id.bindlayout).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.bingMsg)).setText(info.b);
				activity.findViewById(R.id.bindBtn).setOnClickListener(new BindClickListener(activity, info));
			}
		}
	}

	// The bind panel is done with: bring back the screen that showBindPanel hid
	final void restoreMainView() {
		// Only R.id.root is made visible again; the bind layout's visibility is left unchanged.
		findViewById(R.id.root).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. rootReceiver is not cleared here, so a later onStop hits that case and the
		// exception is ignored.
		try {
			if (rootReceiver != null)
				unregisterReceiver(rootReceiver);
		} catch (Exception e) {
		}
		super.onStop();
	}


	@Override
	protected void onResume() {

		a.b(this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		a.a(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the preferences screen opened by openPreferences. RESULT_OK finishes
		// this activity, and result code 1 restarts it with its own launch intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				finish();
				break;

			default:
				break;
			}
		} else if (resultCode == 1) {
			switch (requestCode) {
			case 2:
				Intent intent = getIntent();
				finish();
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the page at index to reload; nothing happens before the pager exists or while that page
	 * has no fragment.
	 */
	public final void refreshFragment(int index) {
		if (pagerAdapter != null) {
			MainFragment mainFragment = pagerAdapter.getFragment(index);
			if (mainFragment != null)
				mainFragment.reloadData();
		}
	}

	static void setFragmentChecked(MainActivity activity, int index, boolean checked) {
		if (activity.pagerAdapter != null) {
			MainFragment mainFragment = activity.pagerAdapter.getFragment(index);
			if (mainFragment != null)
				mainFragment.onVisibilityChanged(checked);
		}
	}

	@Override
	protected void onDestroy() {
		if (pagerAdapter != null) {
			pagerAdapter.destroyFragments();
		}
		stopService(new Intent(this, AppService.class));
		super.onDestroy();
	}

	/**
	 * Returns at once when the pager was never built. Otherwise it moves to index and reads the
	 * current item back, because ViewPager clamps an index past the last page: selectTab(2) with
	 * two pages leaves page 1 selected. Every tab label is then rebuilt and styled.
	 */
	void selectTab(int index) {
		if (viewPager == null)
			return;
		if (pagerAdapter == null) {
			return;

		}
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index);
		}
		index = viewPager.getCurrentItem();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setText(pagerAdapter.getTabTitle(i));
			tabViews[i].setTextColor(getResources().getColor(
					index==i ? R.color.tab_title_selected
							: R.color.tab_title_color));
			tabViews[i].setBackgroundResource(index==i ? R.drawable.tab_selected_bg
					: R.drawable.tab_unselected_bg);
		}
	}

	public final void setTabCount(int index,  int count) {
		tabCounts[index] = count;
		tabViews[index].setText(pagerAdapter.getTabTitle(index));
		// Only the first report for tab 0 counts: if it is zero, the second tab is selected.
		// Either way the flag is then cleared, so later zero counts never switch tabs.
		if (initialTabPending && index == 0 && count == 0) {
			selectTab(1);
		}
		if (initialTabPending && index == 0) {
			initialTabPending = false;
		}
	}

	public final void setIconState(int index, boolean isChecked, boolean canClick) {
		// Changes the icon only for the page on screen, or for any index while there is no pager;
		// canClick false hides it.
		if (viewPager == null ||viewPager.getCurrentItem() == index)
		{
			statusIcon.setVisibility(canClick ? View.VISIBLE : View.GONE);
			statusIcon.setImageResource(isChecked ? R.drawable.icon_checked
					: R.drawable.icon_none);
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the preferences and then still reaches super.onKeyDown below, since only Back
		// is consumed.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)) {
			openPreferences(false);
		}
		// Only the first Back press shows the exit dialog and is consumed; held-key repeats, with
		// a repeat count above 0, go to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_exit_title);
			builder.setMessage(this.getString(R.string.app_exit_message,
					getString(R.string.app_name)));

			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.app_exit_ok, new MainFinishListener(this));
			builder.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tab1:
			selectTab(0);
			break;
		case R.id.tab2:
			selectTab(1);
			break;
		case R.id.tab3:
			selectTab(2);
			break;
		case R.id.btnSearch:
			findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(searchInput, 0);
			break;
		case R.id.btnSearchGo:
			searchFragments(getSearchText());
			break;
		case R.id.left_button:
			// A null key clears the current page's filter before the bar is hidden.
			searchFragments(null);
			searchInput.setText(null);
			findViewById(R.id.searchBar).setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) this
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			break;
		case R.id.btnFrresh:
			// Clears the selection on the page currently shown.
			if (pagerAdapter != null && viewPager != null) {
				MainFragment fragment = pagerAdapter.getFragment(viewPager
						.getCurrentItem());
				if (fragment != null) {
					fragment.resetSelection();
				}
			}
			break;
		case R.id.btnSetting:
			openPreferences(false);
			break;
		default:
			break;
		}
	}

	/**
	 * isFromApply is sent as showModel together with rooted and model; request code 2 ties the
	 * result to onActivityResult.
	 */
	public final void openPreferences(boolean isFromApply) {
		Intent intent = new Intent(this, PreferencesActivity.class);
		intent.putExtra("rooted", rooted);
		intent.putExtra("model", model);
		intent.putExtra("showModel", isFromApply);
		startActivityForResult(intent, 2);
	}


	/**
	 * Queued as message 2 with the text as its object, for MainHandler to handle.
	 */
	public final void sendStatus(String message) {
		handler.obtainMessage(2, message).sendToTarget();
	}

	static void showUpdateDialog(MainActivity activity, String version, String changes, String link) {
		View view = LayoutInflater.from(activity).inflate(R.layout.update_detected, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u6709\u65b0\u7248\u672c:" + version);
		builder.setView(view);
		TextView changesView = (TextView) view.findViewById(R.id.ud_desc);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.ud_noauto);
		// Limit the change list to 44% of the screen height and let it scroll
		changesView.setMaxHeight(activity.getWindowManager().getDefaultDisplay().getHeight() * 44 / 100);
		changesView.setMovementMethod(new ScrollingMovementMethod());
		// Newlines become <br/> because Html.fromHtml treats a raw newline as plain whitespace.
		changesView.setText(Html.fromHtml(changes.replaceAll("\n", "<br/>")));
		((TextView) view.findViewById(R.id.ud_link)).setText(link);
		// Both listeners receive the checkbox; the positive one also gets the link.
		builder.setNegativeButton(R.string.update_later, new CheckBoxConfirmListener(activity, checkBox));
		builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new CheckBoxTaskListener(activity, link, checkBox));
		builder.show();
	}

	/**
	 * Uses the key that onCreate reads into lastUpdateCheck; commit writes synchronously.
	 */
	static void saveLastUpdateCheck(MainActivity activity, long time) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putLong("params_last_check_update", time).commit();
	}

	public final boolean isRooted() {
		return rooted;
	}
	
	public final void markRooted() {
		this.rooted = true;
	}
	public final int getModel() {
		return model;
	}

	/**
	 * Filters only the page currently shown; the back button passes null to clear the filter.
	 */
	public final void searchFragments(String key) {
			if (viewPager == null || pagerAdapter == null)
				return;
			int index = viewPager.getCurrentItem();
			MainFragment mainFragment = pagerAdapter.getFragment(index);
			if (mainFragment!=null)
			mainFragment.filterFonts(key);
	}

	public final String getSearchText() {
		return searchInput.getText().toString();
	}
}
