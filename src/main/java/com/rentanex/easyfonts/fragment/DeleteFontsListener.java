/*
 * Deletes the chosen fonts when a dialog button is clicked. For each FontEntry it removes the
 * font's .ttf, -en.ttf and .apk files in the ztdq folder under ThemePackager.externalPath, then
 * deletes its lfontslist row keyed by serial. After the loop it refreshes the host's font list,
 * its delete button and the main activity's fragment 1.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.rentanex.easyfonts.database.FontDbHelper;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.List;

final class DeleteFontsListener implements DialogInterface.OnClickListener {

	private final List fonts;
	final LocalManagerFragment host;

	DeleteFontsListener(LocalManagerFragment fragment, List list) {
		host = fragment;
		fonts = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		for (FontEntry font : (List<FontEntry>) fonts) {
			// File.delete returns false for a missing file rather than throwing, so a font that
			// lacks some of the three files is still handled.
			new File(ThemePackager.externalPath + "/ztdq"
					+ File.separator
					+ font.getSerial() + ".ttf").delete();
			new File(ThemePackager.externalPath + "/ztdq"
					+ File.separator
					+ font.getSerial() + "-en.ttf").delete();
			new File(ThemePackager.externalPath + "/ztdq"
					+ File.separator
					+ font.getSerial() + ".apk").delete();

			// A helper and database are opened and closed for each font. Close failures are
			// swallowed, so one failed close does not stop the remaining fonts.
			SQLiteDatabase db = (new FontDbHelper(
					host.getActivity())).getReadableDatabase();
			db.delete("lfontslist", "_id=?",
					new String[] { String.valueOf(font.getSerial()) });
			try {
				db.close();
			} catch (Exception exception) {
			}
		}
		// The refreshes run once, after every entry is processed, so the list shows all deletions
		// together.
		host.refreshFontList();
		LocalManagerFragment.updateDeleteButton(host);
		host.getMainActivity().refreshFragment(1);
	}
}
