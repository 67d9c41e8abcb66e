/*
 * Drives the local page (page 0 of the main pager) with fonts laid down by FontFixture.download.
 * The tests cover list order and the current-font mark, applying a font through two confirmations
 * onto the temporary device, the preview round trip, search filtering, multi-select delete of
 * files and database rows, restoring backed-up defaults, and the install button in the other
 * modes. The helpers find a row by title through the fragment's adapter and click it through the
 * ListView, so the fragment's item listener runs as it would on a real tap. The current font is
 * set up and checked directly through the params_current_font_id preference.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.PreviewLocalActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.database.FontDbHelper;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.FontFixture;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class LocalManagerFragmentTest {
	@Rule
	public FontFixture fx = new FontFixture();

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(fx.app);
	}

	private static ListView list(LocalManagerFragment f) {
		return (ListView) f.getView().findViewById(R.id.font_list);
	}

	/**
	 * Scans adapter positions from 0 until a title matches; with no match the loop runs past the
	 * end and getItem fails, so callers must name a downloaded font.
	 */
	private static int at(LocalManagerFragment f, String title) {
		for (int i = 0;; i++) {
			if (((FontEntry) f.adapter.getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
	}

	/**
	 * Builds a fresh row view with no view to recycle, so the row shows the adapter's current
	 * state.
	 */
	private static View row(LocalManagerFragment f, String title) {
		return f.adapter.getView(at(f, title), null, list(f));
	}

	/**
	 * performItemClick needs the row view and its position; the id is passed as 0.
	 */
	private static void tap(LocalManagerFragment f, String title) {
		list(f).performItemClick(row(f, title), at(f, title), 0);
	}

	/**
	 * This is the folder where FontFixture.download lays each font's .ttf, -en.ttf and .apk files.
	 */
	private File ztdq(String name) {
		return new File(ThemePackager.externalPath + "/ztdq/" + name);
	}

	@Test
	public void rowActionPassesRootGateAndInstallsOnDevice() throws Exception {
		fx.download(100, "Alpha");
		fx.download(101, "Beta");
		// Marks Beta (serial 101) as current before launch; the assertions below expect it first
		// in the list and the only row showing the downloaded mark.
		prefs().edit().putLong("params_current_font_id", 101).commit();
		LocalManagerFragment f = page(fx.launch(), 0);

		assertEquals(2, f.adapter.getCount());
		assertEquals("Beta", ((FontEntry) f.adapter.getItem(0)).getTitle());
		assertEquals(View.VISIBLE, row(f, "Beta").findViewById(R.id.downloaded).getVisibility());
		assertEquals(View.GONE, row(f, "Alpha").findViewById(R.id.downloaded).getVisibility());

		row(f, "Alpha").findViewById(R.id.download).performClick();
		// The first positive press confirms the row action, and the next dialog's title must name
		// Alpha with the apply-default message. Its positive press starts the install.
		press(BUTTON_POSITIVE);
		assertEquals(f.getString(R.string.msg_apply_default, "Alpha"), shadowOf(dialog()).getTitle().toString());
		press(BUTTON_POSITIVE);
		// The install runs in the background, and its success shows up as the current-font id
		// switching to 100.
		assertTrue(idleUntil(() -> prefs().getLong("params_current_font_id", -1) == 100));
		// onDevice resolves paths under the fixture's temporary device root, so the installed
		// fonts are checked there and not in the host's /system.
		assertTrue(same(ztdq("100.ttf"), fx.onDevice("system/fonts/DroidSansFallback.ttf")));
		assertTrue(same(ztdq("100-en.ttf"), fx.onDevice("system/fonts/Roboto-Regular.ttf")));
		// After the install, a dialog holding btn_rr appears; FontInstallTaskTest clicks btn_rr to
		// ask for a reboot.
		assertTrue(idleUntil(() -> dialog().findViewById(R.id.btn_rr) != null));
	}

	@Test
	public void tapPreviewsInItsTypefaceAndConfirmOffersApply() throws Exception {
		fx.download(100, "Alpha");
		MainActivity activity = fx.launch();
		LocalManagerFragment f = page(activity, 0);

		tap(f, "Alpha");
		// The tap starts PreviewLocalActivity for a result; the captured intent is used to build a
		// real preview activity.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PreviewLocalActivity.class.getName(), started.intent.getComponent().getClassName());
		PreviewLocalActivity preview = Robolectric.buildActivity(PreviewLocalActivity.class, started.intent).setup().get();
		TextView title = (TextView) preview.findViewById(R.id.zztl_em_title);
		assertEquals("Alpha", title.getText().toString());
		// The preview title's typeface must come from 100.ttf, the downloaded font file for serial
		// 100.
		assertEquals("100.ttf", ((ShadowTypeface) Shadow.extract(title.getTypeface())).getFontDescription().getFamilyName());

		preview.findViewById(R.id.zttl_confirm1).performClick();
		assertTrue(preview.isFinishing());
		// Hands the preview's result back to the main activity, which should then offer the same
		// apply dialog that the row button leads to.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		press(BUTTON_POSITIVE);
		assertEquals(f.getString(R.string.msg_apply_default, "Alpha"), shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void searchSelectCountAndDelete() throws Exception {
		fx.download(100, "Alpha");
		fx.download(101, "Beta");
		fx.download(102, "Gamma");
		MainActivity activity = fx.launch();
		LocalManagerFragment f = page(activity, 0);
		activity.findViewById(R.id.tab1).performClick();

		((EditText) activity.findViewById(R.id.editSearch)).setText("bet");
		assertEquals(1, f.adapter.getCount());
		((EditText) activity.findViewById(R.id.editSearch)).setText("");
		assertEquals(3, f.adapter.getCount());

		// After this click the selection bar shows, and the taps that follow add rows to the
		// selection instead of opening the preview.
		activity.findViewById(R.id.btnFrresh).performClick();
		assertEquals(View.VISIBLE, f.selectionBar.getVisibility());
		tap(f, "Alpha");
		tap(f, "Beta");
		// The delete button's label carries the selected count in parentheses, (2) after two taps.
		assertEquals(f.getString(R.string.action_delete_selected) + "(2)", f.deleteButton.getText().toString());
		f.deleteButton.performClick();
		press(BUTTON_POSITIVE);

		// All three files of both deleted serials must be gone, while Gamma's apk stays and its
		// row (_id 102) is the only one left in lfontslist.
		for (String name : new String[] {"100.ttf", "100-en.ttf", "100.apk", "101.ttf", "101-en.ttf", "101.apk"}) {
			assertFalse(name, ztdq(name).exists());
		}
		assertTrue(ztdq("102.apk").exists());
		assertEquals(1, f.fonts.size());
		SQLiteDatabase db = new FontDbHelper(fx.app).getReadableDatabase();
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "lfontslist"));
		assertEquals(102, DatabaseUtils.longForQuery(db, "SELECT _id FROM lfontslist", null));
		db.close();
	}

	@Test
	public void installButtonRestoresBackedUpDefaults() throws Exception {
		// The backed-up defaults are laid straight into ztdq, the way a finished backup leaves
		// them, so the page opens in the backup-done state.
		File fallback = fx.font("ztdq/DroidSansFallback.ttf", "DejaVuSans.ttf", 0);
		File en = fx.font("ztdq/Roboto-Regular.ttf", "DejaVuSerif.ttf", 0);
		prefs().edit().putLong("params_current_font_id", 100).commit();
		LocalManagerFragment f = page(fx.launch(), 0);
		View v = f.getView();
		assertTrue(((TextView) v.findViewById(R.id.text_status)).getText().toString().contains(f.getString(R.string.status_backup_done)));
		assertEquals(Formatter.formatFileSize(fx.app, fallback.length()), ((TextView) v.findViewById(R.id.text_size)).getText().toString());

		v.findViewById(R.id.button_install).performClick();
		// After confirming, a dialog with the cncheck and check boxes picks which fonts to
		// restore; with both unchecked, its positive button is disabled.
		press(BUTTON_POSITIVE);
		CheckBox cn = (CheckBox) dialog().findViewById(R.id.cncheck);
		CheckBox latin = (CheckBox) dialog().findViewById(R.id.check);
		cn.setChecked(false);
		latin.setChecked(false);
		assertFalse(dialog().getButton(BUTTON_POSITIVE).isEnabled());
		cn.setChecked(true);
		latin.setChecked(true);
		press(BUTTON_POSITIVE);
		// A finished restore removes the current-font id entirely instead of setting it to another
		// value.
		assertTrue(idleUntil(() -> !prefs().contains("params_current_font_id")));
		assertTrue(same(fallback, fx.onDevice("system/fonts/DroidSansFallback.ttf")));
		assertTrue(same(en, fx.onDevice("system/fonts/Roboto-Regular.ttf")));
	}

	@Test
	public void installButtonInOtherModesOpensSettings() throws Exception {
		// In model 2 the status text is hidden, and the install button shows a restore message and
		// then opens display settings.
		fx.model(2);
		MainActivity activity = fx.launch();
		View v = ((LocalManagerFragment) page(activity, 0)).getView();
		assertEquals(View.GONE, v.findViewById(R.id.text_status).getVisibility());

		v.findViewById(R.id.button_install).performClick();
		assertEquals(activity.getString(R.string.msg_miui_restore), shadowOf(dialog()).getMessage().toString());
		press(BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		// The mode is read again on each click, so changing the preference without relaunching
		// switches the message shown.
		fx.model(1);
		v.findViewById(R.id.button_install).performClick();
		assertEquals(activity.getString(R.string.msg_flip_restore), shadowOf(dialog()).getMessage().toString());
		press(BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
