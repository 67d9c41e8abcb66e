/*
 * Dialog button handler that starts a font download for the target when a network is available,
 * stamping the last update check with the current time; with no network it falls back to the
 * checkbox rule, storing the current time if ticked and 0 otherwise.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.rentanex.easyfonts.download.FontDownloadTask;
import com.rentanex.easyfonts.download2.NetworkUtils;

final class CheckBoxTaskListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final String target;
	private final CheckBox checkBox;

	CheckBoxTaskListener(MainActivity activity, String target, CheckBox checkBox)
	{
		this.activity = activity;
		this.target = target;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (NetworkUtils.isNetworkAvailable(activity, true))
		{
			MainActivity.saveLastUpdateCheck(activity, System.currentTimeMillis());
			new FontDownloadTask(activity, target);
		} else
		{
			MainActivity.saveLastUpdateCheck(activity, checkBox.isChecked() ? System.currentTimeMillis() : 0L);
		}
	}
}
