/*
 * Closes FlipFontInstalledActivity when its dialog is cancelled, so the activity never stays open
 * without its dialog.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;

final class FlipFontInstalledCancelListener implements DialogInterface.OnCancelListener
{
	final FlipFontInstalledActivity activity;

	FlipFontInstalledCancelListener(FlipFontInstalledActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
