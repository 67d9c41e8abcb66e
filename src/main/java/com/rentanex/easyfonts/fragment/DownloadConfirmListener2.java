package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.rentanex.easyfonts.install.FontInstallTask;
import com.rentanex.easyfonts.model.FontEntry;

final class DownloadConfirmListener2 implements DialogInterface.OnClickListener {

	final LocalManagerFragment host;
	private final CheckBox chineseFontBox;
	private final CheckBox englishFontBox;

	DownloadConfirmListener2(LocalManagerFragment localmanagerfragment,
			CheckBox chineseBox, CheckBox englishBox) {
		host = localmanagerfragment;
		chineseFontBox = chineseBox;
		englishFontBox = englishBox;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		(new FontInstallTask(host.getActivity(), host.handler,
				chineseFontBox.isChecked(), englishFontBox.isChecked(), true, true))
				.execute(new FontEntry[] { new FontEntry() });
	}
}
