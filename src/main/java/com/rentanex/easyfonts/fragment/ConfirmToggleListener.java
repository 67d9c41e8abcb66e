package com.rentanex.easyfonts.fragment;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LocalManagerFragment host;
	private final AlertDialog dialog;
	private final CheckBox checkBox;

	ConfirmToggleListener(LocalManagerFragment localmanagerfragment,
			AlertDialog alertdialog, CheckBox checkbox) {
		host = localmanagerfragment;
		dialog = alertdialog;
		checkBox = checkbox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		// -1 is the positive button. It stays enabled while either checkBox or the box just
		// toggled is checked.
		dialog.getButton(-1).setEnabled(checkBox.isChecked() || flag);
	}
}
