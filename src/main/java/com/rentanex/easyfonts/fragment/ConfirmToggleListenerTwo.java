/*
 * Enables or disables an AlertDialog's positive button whenever the box it listens to changes,
 * keeping it on while that box or the stored checkBox is checked. The logic matches
 * ConfirmToggleListener, and the dialog likewise has to be showing for getButton to return a
 * button.
 */
package com.rentanex.easyfonts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmToggleListenerTwo implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LocalManagerFragment host;
	private final AlertDialog dialog;
	private final CheckBox checkBox;

	ConfirmToggleListenerTwo(LocalManagerFragment fragment,
			AlertDialog alertDialog, CheckBox checkbox) {
		host = fragment;
		dialog = alertDialog;
		checkBox = checkbox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The positive button is enabled as long as checkBox or the toggled box is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkBox.isChecked() || isChecked);
	}
}
