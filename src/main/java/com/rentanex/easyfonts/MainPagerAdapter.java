/*
 * Supplies MainActivity's ViewPager with three fragments created once with the adapter: local
 * fonts at position 0, downloads at 1, and custom fonts at any other position. The page count
 * follows activity.tabViews.length and the titles read activity.tabCounts at indexes 0 and 1, so
 * both arrays must be set up before paging starts.
 */
package com.rentanex.easyfonts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentanex.easyfonts.fragment.CustFontsFragment;
import com.rentanex.easyfonts.fragment.FontsDownloadFragment;
import com.rentanex.easyfonts.fragment.LocalManagerFragment;
import com.rentanex.easyfonts.fragment.MainFragment;

final class MainPagerAdapter extends FragmentPagerAdapter
{
	final MainActivity activity;
	private MainFragment localFragment = new LocalManagerFragment();
	private MainFragment downloadFragment = new FontsDownloadFragment();
	private MainFragment customFragment = new CustFontsFragment();

	/**
	 * Returns the same instance for a position every time rather than a new fragment, so each
	 * page's state lives in the three fields.
	 */
	@Override
	public final Fragment getItem(int position)
	{
		return getFragment(position);
	}

	public MainPagerAdapter(MainActivity activity, FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	/**
	 * Calls onDestroyView on all three fragments directly, outside the FragmentManager lifecycle.
	 */
	public final void destroyFragments()
	{
		localFragment.onDestroyView();
		downloadFragment.onDestroyView();
		customFragment.onDestroyView();
	}

	/**
	 * Any position other than 0 or 1, including a negative one or one past the count, maps to the
	 * custom fragment.
	 */
	public final MainFragment getFragment(int position)
	{
		MainFragment fragment;
		switch (position)
		{
		case 0:
			fragment = localFragment;
			break;
		case 1:
			fragment = downloadFragment;
			break;
		default:
			fragment = customFragment;
			break;
		}
		return fragment;
	}

	@Override
	public final int getCount()
	{
		return activity.tabViews.length;
	}

	// tab title with the item count in brackets, if any
	final String getTabTitle(int position)
	{
		String title;
		switch (position)
		{
		case 0:
			title = activity.getString(R.string.tab_local)
					+ (activity.tabCounts[position] == 0 ? "" : "(" + activity.tabCounts[position] + ")");
			break;
		// Example: a local count of 12 gives the local title followed by (12), while a count of 0
		// adds nothing; the custom tab never shows a count.
		case 1:
			title = activity.getString(R.string.tab_download)
					+ (activity.tabCounts[position] == 0 ? "" : "(" + activity.tabCounts[position] + ")");
			break;
		default:
			title = activity.getString(R.string.tab_custom);
			break;
		}
		return title;
	}
}
