/*
 * Turns download broadcasts into list state for FontsDownloadFragment. Fonts are found by serial
 * and get their downloading flag and progress updated. The adapter is redrawn for state changes,
 * while a plain progress change only updates the row's tagged text and bar. The last font looked
 * up is cached in fragment.pendingFont, so repeated progress for one serial skips the search.
 */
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
	 * Handles download broadcasts: "ids" is a JSON array of serials to mark downloading, "id" with
	 * "p" reports one font's progress or failure.
	 */
	public final void onReceive(Context context, Intent intent) {
		// -1 means no "id" extra. "ids" and "id" can arrive in one intent, and both are handled.
		long serial = intent.getLongExtra("id", -1);
		String ids = intent.getStringExtra("ids");
		if (ids != null) {
			try {
				JSONArray fontIds = new JSONArray(ids);
				for (int i = 0; i < fontIds.length(); i++) {
					FontEntry fontEntry = FontsDownloadFragment.findFontBySerial(
							fragment, fontIds.getLong(i));
					if (fontEntry != null) {
						fontEntry.setDownloading(true);
					}
				}
				// Redraws once after the loop, even when none of the serials matched.
				if (fontIds.length() > 0) {
					fragment.adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				// a malformed id list is ignored
			}
		}
		if (serial != -1) {
			FontEntry font;
			// A missing "p" reads as 0.
			int progress = intent.getIntExtra("p", 0);
			if (fragment.pendingFont == null
					|| fragment.pendingFont.getSerial() != serial) {
				font = FontsDownloadFragment.findFontBySerial(fragment,
						serial);
				fragment.pendingFont = font;
			} else {
				font = fragment.pendingFont;
			}
			// A "p" of -1 (done) clears the downloading mark and reloads the local tab.
			if (font != null && progress == -1) {
				font.setDownloading(false);
				fragment.adapter.notifyDataSetChanged();
				fragment.getMainActivity().refreshFragment(0);
				return;
			}
			// After the done case, this branch covers progress 0 and above, plus any broadcast for
			// an unknown serial, which is dropped. Progress 45 sets the text tagged "p"+serial to
			// "45%" and the bar tagged "pb"+serial to 45, but only when it differs from the stored
			// progress.
			if (font == null || progress >= -1) {
				if (font != null && !font.isDownloading()) {
					font.setDownloading(true);
					fragment.adapter.notifyDataSetChanged();
				}
				if (font != null && font.getProgress() != progress) {
					font.setProgress(progress);
					TextView textView = (TextView) fragment.refreshView
							.findViewWithTag("p" + font.getSerial());
					ProgressBar progressBar = (ProgressBar) fragment.refreshView
							.findViewWithTag("pb" + font.getSerial());
					if (textView != null && progressBar != null) {
						textView.setText(progress + "%");
						progressBar.setProgress(progress);
						return;
					}
					return;
				}
				return;
			}
			// What remains is progress below -1 for a known font: -2 reports a failure, and any
			// other such value reports that the download stopped.
			font.setDownloading(false);
			fragment.adapter.notifyDataSetChanged();
			fragment.getMainActivity().refreshFragment(0);
			if (progress == -2) {
				fragment.getMainActivity().sendStatus(
						fragment.getString(R.string.tips_download_failed, new Object[] { font
								.getTitle() }));
			} else {
				fragment.getMainActivity().sendStatus(
						fragment.getString(R.string.tips_download_stopped, new Object[] { font
								.getTitle() }));
			}
		}
	}
}
