package com.rentanex.easyfonts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
		// The positive button stays enabled while either checkBox or the box just toggled is
		// checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkBox.isChecked() || flag);
	}
}
