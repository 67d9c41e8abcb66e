/*
 * On the dialog's confirm click, starts a FontInstallTask with the host's activity and handler,
 * whether the Chinese and English boxes are checked, two true flags and one new FontEntry.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.rentanex.easyfonts.install.FontInstallTask;
import com.rentanex.easyfonts.model.FontEntry;

final class DownloadConfirmListener2 implements DialogInterface.OnClickListener {

	final LocalManagerFragment host;
	/**
	 * The boxes are read at click time, so any toggling done while the dialog was open counts.
	 */
	private final CheckBox chineseFontBox;
	private final CheckBox englishFontBox;

	DownloadConfirmListener2(LocalManagerFragment fragment,
			CheckBox chineseBox, CheckBox englishBox) {
		host = fragment;
		chineseFontBox = chineseBox;
		englishFontBox = englishBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		(new FontInstallTask(host.getActivity(), host.handler,
				chineseFontBox.isChecked(), englishFontBox.isChecked(), true, true))
				.execute(new FontEntry[] { new FontEntry() });
	}
}
