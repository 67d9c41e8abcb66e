/*
 * Drives the custom fonts page, page 2 of MainActivity, through FontFixture. Font files with
 * chosen sizes are placed under 00ztdq before launch, and rows are built through the fragment's
 * adapter. Dialogs are answered with press. One test covers listing, the applied marker and
 * deleting a selection. The other covers a tap opening the local preview and the row button
 * applying the font as root, checked through preferences and the copy written to the device's
 * system fonts.
 */
package com.rentanex.easyfonts.fragment;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.rentanex.easyfonts.install.FontFixture.idleUntil;
import static com.rentanex.easyfonts.install.FontFixture.page;
import static com.rentanex.easyfonts.install.FontFixture.press;
import static com.rentanex.easyfonts.install.FontFixture.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.PreviewLocalActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.install.FontFixture;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CustFontsFragmentTest {
	@Rule
	public FontFixture fx = new FontFixture();

	private static View row(CustFontsFragment f, int i) {
		// Builds a fresh row for position i with the list as parent, so rows can be checked
		// without scrolling the real list.
		return f.adapter.getView(i, null, (ListView) f.getView().findViewById(R.id.fontTabList));
	}

	@Test
	public void listsLargeFontsAppliedFirstEditAndDelete() throws Exception {
		// Tiny has size 0 and stays off the list; Song is stored as the current font name, so it
		// is listed first.
		File kai = fx.font("00ztdq/Kai.ttf", "DejaVuSans.ttf", 1100000);
		File song = fx.font("00ztdq/Song.ttf", "DejaVuSerif.ttf", 1200000);
		File tiny = fx.font("00ztdq/Tiny.ttf", "DejaVuSans.ttf", 0);
		PreferenceManager.getDefaultSharedPreferences(fx.app).edit().putString("params_current_font_name", "Song").commit();
		MainActivity activity = fx.launch();
		CustFontsFragment f = page(activity, 2);

		assertEquals(2, f.adapter.getCount());
		View first = row(f, 0);
		assertEquals("Song", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals(Formatter.formatFileSize(fx.app, 1200000), ((TextView) first.findViewById(R.id.size)).getText().toString());
		// The downloaded marker shows only on the applied row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.downloaded).getVisibility());
		assertEquals(View.GONE, row(f, 1).findViewById(R.id.downloaded).getVisibility());

		// After switching to tab3, btnFrresh makes loadingView visible. Clicking row 1 (Kai) then
		// selects it, and the action button shows a count of one.
		activity.findViewById(R.id.tab3).performClick();
		activity.findViewById(R.id.btnFrresh).performClick();
		assertEquals(View.VISIBLE, f.loadingView.getVisibility());
		((ListView) f.getView().findViewById(R.id.fontTabList)).performItemClick(row(f, 1), 1, 0);
		assertEquals(f.getString(R.string.action_delete_selected) + "(1)", f.actionButton.getText().toString());
		// Confirming deletes only the selected Kai; Song and the unlisted Tiny remain, and fonts
		// drops to one entry.
		f.actionButton.performClick();
		press(BUTTON_POSITIVE);

		assertFalse(kai.exists());
		assertTrue(song.exists() && tiny.exists());
		assertEquals(1, f.fonts.size());
	}

	@Test
	public void tapPreviewsAndRowActionAppliesAsRoot() throws Exception {
		File kai = fx.font("00ztdq/Kai.ttf", "DejaVuSans.ttf", 1100000);
		MainActivity activity = fx.launch();
		CustFontsFragment f = page(activity, 2);

		((ListView) f.getView().findViewById(R.id.fontTabList)).performItemClick(row(f, 0), 0, 0);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PreviewLocalActivity.class.getName(), started.intent.getComponent().getClassName());
		FontEntry font = (FontEntry) started.intent.getSerializableExtra("font");
		assertTrue(font.isLocal());
		assertEquals("Kai.ttf", font.getUrl());

		// The row button leads to two dialogs in a row, both confirmed; the apply then finishes in
		// the background, so idleUntil waits for the stored name to become Kai.
		row(f, 0).findViewById(R.id.download).performClick();
		press(BUTTON_POSITIVE);
		press(BUTTON_POSITIVE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fx.app);
		assertTrue(idleUntil(() -> "Kai".equals(prefs.getString("params_current_font_name", null))));
		// The stored id is -1 for this custom font, and the device's fallback system font now has
		// Kai's content.
		assertEquals(-1L, prefs.getLong("params_current_font_id", 0));
		assertTrue(same(kai, fx.onDevice("system/fonts/DroidSansFallback.ttf")));
	}
}
