/*
 * OK handler for the FlipFont-installed dialog: opens the display settings through FontUtils, then
 * finishes the activity so it is not left behind the settings screen.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;

import com.rentanex.easyfonts.download2.FontUtils;

final class FlipFontInstalledOkListener implements DialogInterface.OnClickListener
{
	final FlipFontInstalledActivity activity;

	FlipFontInstalledOkListener(FlipFontInstalledActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		FontUtils.openDisplaySettings(activity);
		activity.finish();
	}
}
