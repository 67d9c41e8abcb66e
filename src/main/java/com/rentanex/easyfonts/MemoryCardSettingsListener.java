/*
 * Dialog button handler that tries to open the memory card settings screen with request code 2,
 * ignoring any failure such as no matching screen, and then finishes MainActivity in either case.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.content.Intent;

final class MemoryCardSettingsListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	MemoryCardSettingsListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		try
		{
			Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
			activity.startActivityForResult(intent, 2);
		} catch (Exception e)
		{
		}
		activity.finish();
	}
}
