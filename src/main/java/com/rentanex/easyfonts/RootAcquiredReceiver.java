/*
 * Marks MainActivity as rooted when it receives the action formed from this package name plus
 * .action.ROOT_ACQUIRED; any other action delivered to it is ignored.
 */
package com.rentanex.easyfonts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RootAcquiredReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	RootAcquiredReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if ((activity.getPackageName() + ".action.ROOT_ACQUIRED").equals(intent.getAction()))
		{
			activity.markRooted();
		}
	}
}
