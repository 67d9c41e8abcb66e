/*
 * Dialog button handler that stores the last update-check time through
 * MainActivity.saveLastUpdateCheck: the current time if the checkbox is ticked, otherwise 0.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final CheckBox checkBox;

	CheckBoxConfirmListener(MainActivity activity, CheckBox checkBox)
	{
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		MainActivity.saveLastUpdateCheck(activity, checkBox.isChecked() ? System.currentTimeMillis() : 0L);
	}
}
