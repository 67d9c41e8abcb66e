/*
 * Receives the AdManager check status for MainActivity. Any non-zero status posts message 6 to the
 * activity handler when not disabled. When at least 602000000 ms have passed since
 * lastUpdateCheck, it also posts message 1 carrying the AdManager config for status 0, or null for
 * any other status, with arg1 set to 1 unless disabled.
 */
package com.rentanex.easyfonts;

import android.os.Message;

import and.ksgo.vavo.AdConfig;
import and.ksgo.vavo.AdListener;
import and.ksgo.vavo.AdManager;

final class UpdateStatusCallback implements AdListener
{
	final MainActivity activity;
	private final boolean disabled;

	UpdateStatusCallback(MainActivity activity)
	{
		this.activity = activity;
		this.disabled = false;
	}

	@Override
	public final void onCheckResult(int status)
	{
		if (status != 0)
		{
			// no network message
			if (!disabled)
				activity.handler.sendEmptyMessage(6);
		}
		if (System.currentTimeMillis() - activity.lastUpdateCheck >= 602000000L)
		{
			AdConfig updateInfo = null;
			switch (status)
			{
			case 0:
				updateInfo = AdManager.getInstance(activity.getParent()).getConfig();
				break;
			}
			// update checked message
			Message msg = activity.handler.obtainMessage();
			msg.obj = updateInfo;
			msg.what = 1;
			msg.arg1 = disabled ? 0 : 1;
			msg.sendToTarget();
		}
	}
}
