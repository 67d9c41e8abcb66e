/*
 * Handles a click on the bind prompt: it marks the prompt as shown in default shared preferences,
 * restores MainActivity's main view, runs the AdManager bind with the held BindAdInfo only if the
 * bindCheck box is ticked, hides the bind layout, then messages the activity handler.
 */
package com.rentanex.easyfonts;

import and.ksgo.vavo.AdManager;
import and.ksgo.vavo.BindAdInfo;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

final class BindClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private final BindAdInfo bindInfo;

	BindClickListener(MainActivity activity, BindAdInfo bindInfo)
	{
		this.activity = activity;
		this.bindInfo = bindInfo;
	}

	@Override
	public final void onClick(View v)
	{
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("bindShowed", true)
				.commit();
		activity.restoreMainView();
		if (((CheckBox) activity.findViewById(R.id.bindCheck)).isChecked())
		{
			AdManager.getInstance(activity.getApplicationContext()).performBind(activity, bindInfo);
		}
		activity.findViewById(R.id.bindlayout).setVisibility(View.GONE);
		// check for a new font package
		activity.handler.sendEmptyMessage(4);
	}
}
