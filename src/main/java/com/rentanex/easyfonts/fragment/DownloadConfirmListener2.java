package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.rentanex.easyfonts.install.FontInstallTask;
import com.rentanex.easyfonts.model.FontEntry;

final class DownloadConfirmListener2 implements DialogInterface.OnClickListener {

	final LocalManagerFragment host;
	private final CheckBox option1Box;
	private final CheckBox option2Box;

	DownloadConfirmListener2(LocalManagerFragment localmanagerfragment,
			CheckBox checkbox, CheckBox checkbox1) {
		host = localmanagerfragment;
		option1Box = checkbox;
		option2Box = checkbox1;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		(new FontInstallTask(host.getActivity(), host.handler,
				option1Box.isChecked(), option2Box.isChecked(), true, true))
				.execute(new FontEntry[] { new FontEntry() });
	}
}
