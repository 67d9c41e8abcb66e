/*
 * Keeps MainActivity's tabs in step with the ViewPager: each page selection selects the matching
 * tab at once and posts message 5, carrying the page index as arg1, for 500 ms later; scroll
 * events are ignored.
 */
package com.rentanex.easyfonts;

import android.os.Message;
import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int which)
	{
		activity.selectTab(which);
		// scroll to the current tab a bit later
		Message msg = activity.handler.obtainMessage(5, which, 0);
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
}
