/*
 * Listens for configuration changes on behalf of FontScaleActivity and, unless the change comes
 * within 900 ms of the activity's lastChangeTime, reapplies the activity's chosen fontScale as the
 * system font scale and resyncs its seek bar.
 */
package com.rentanex.easyfonts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentanex.easyfonts.download2.FontUtils;

final class FontScaleConfigReceiver extends BroadcastReceiver
{
	final FontScaleActivity activity;

	FontScaleConfigReceiver(FontScaleActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction()))
		{
			// skip changes that follow closely after the last one
			if (System.currentTimeMillis() - activity.lastChangeTime > 900L)
			{
				FontUtils.setSystemFontScale(context, activity.fontScale);
				activity.syncSeekBar();
			}
		}
	}
}
