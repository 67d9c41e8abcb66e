package com.rentanex.easyfonts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.model.FontEntry;

import org.json.JSONArray;
import org.json.JSONException;

final class DownloadReceiver extends BroadcastReceiver {
	final FontsDownloadFragment fragment;

	DownloadReceiver(FontsDownloadFragment fontsDownloadFragment) {
		super();
		fragment = fontsDownloadFragment;
	}

	/**
	 * Handles download broadcasts: "ids" is a JSON array of serials to mark selected, "id" with
	 * "p" reports one font's progress or failure.
	 */
	public final void onReceive(Context context, Intent intent) {
		long longExtra = intent.getLongExtra("id", -1);
		String stringExtra = intent.getStringExtra("ids");
		if (stringExtra != null) {
			try {
				JSONArray fontIds = new JSONArray(stringExtra);
				for (int i = 0; i < fontIds.length(); i++) {
					// Serials with no matching font are skipped.
					FontEntry fontEntry = FontsDownloadFragment.findFontBySerial(
							fragment, fontIds.getLong(i));
					if (fontEntry != null) {
						fontEntry.setSelected(true);
					}
				}
				if (fontIds.length() > 0) {
					fragment.adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				// a malformed id list is ignored
			}
		}
		if (longExtra != -1) {
			FontEntry fontEntry2;
			int intExtra = intent.getIntExtra("p", 0);
			// The last font looked up is kept in pendingFont, so repeated progress reports for the
			// same serial skip the search.
			if (fragment.pendingFont == null
					|| fragment.pendingFont.getSerial() != longExtra) {
				fontEntry2 = FontsDownloadFragment.findFontBySerial(fragment,
						longExtra);
				fragment.pendingFont = fontEntry2;
			} else {
				fontEntry2 = fragment.pendingFont;
			}
			// A "p" of -1 clears the selection and shows the toast.
			if (fontEntry2 != null && intExtra == -1) {
				fontEntry2.setSelected(false);
				fragment.adapter.notifyDataSetChanged();
				fragment.getMainActivity().refreshFragment(0);
				return;
			}
			// Values of -1 or more are progress; below -1 is a failure. A serial with no font
			// always returns here.
			if (fontEntry2 == null || intExtra >= -1) {
				if (fontEntry2 != null && !fontEntry2.isSelected()) {
					fontEntry2.setSelected(true);
					fragment.adapter.notifyDataSetChanged();
				}
				// Views are touched only when the value changes; rows not on screen have no tagged
				// views and are skipped.
				if (fontEntry2 != null && fontEntry2.getPosition() != intExtra) {
					fontEntry2.setPosition(intExtra);
					TextView textView = (TextView) fragment.refreshView
							.findViewWithTag("p" + fontEntry2.getSerial());
					ProgressBar progressBar = (ProgressBar) fragment.refreshView
							.findViewWithTag("pb" + fontEntry2.getSerial());
					if (textView != null && progressBar != null) {
						// For example, 42 shows "42%" and sets the bar to 42.
						textView.setText(intExtra + "%");
						progressBar.setProgress(intExtra);
						return;
					}
					return;
				}
				return;
			}
			fontEntry2.setSelected(false);
			fragment.adapter.notifyDataSetChanged();
			fragment.getMainActivity().refreshFragment(0);
			// -2 picks one message; every other failure value picks the other.
			if (intExtra == -2) {
				fragment.getMainActivity().sendStatus(
						fragment.getString(R.string.tips_download_failed, new Object[] { fontEntry2
								.getTitle() }));
			} else {
				fragment.getMainActivity().sendStatus(
						fragment.getString(R.string.tips_download_stopped, new Object[] { fontEntry2
								.getTitle() }));
			}
		}
	}
}
