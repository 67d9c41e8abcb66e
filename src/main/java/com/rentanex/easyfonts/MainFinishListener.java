/*
 * Dialog button handler that only finishes MainActivity, whichever dialog or button it is attached
 * to.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;

final class MainFinishListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	MainFinishListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		activity.finish();
	}
}
