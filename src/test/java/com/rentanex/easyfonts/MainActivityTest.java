package com.rentanex.easyfonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithThreeTitledTabs() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsBar).getVisibility());
		assertEquals(3, activity.tabViews.length);
		assertTrue(activity.tabViews[0].getText().toString().startsWith(activity.getString(R.string.tab_local)));
		assertTrue(activity.tabViews[1].getText().toString().startsWith(activity.getString(R.string.tab_download)));
		assertEquals(activity.getString(R.string.tab_custom), activity.tabViews[2].getText().toString());
	}
}
