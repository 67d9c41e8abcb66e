/*
 * Drives FontScaleActivity through its views. The seek bar and the step buttons change the shown
 * scale and the text sizes; the apply and reset buttons write the system font_scale setting and
 * show a toast. The last test sets SDK_INT to 13 to take the saved-preference path.
 */
package com.rentanex.easyfonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FontScaleActivityTest {
	/**
	 * JUnit builds a new instance for every test, so each test gets its own activity and views.
	 */
	private FontScaleActivity activity = Robolectric.buildActivity(FontScaleActivity.class).setup().get();
	private SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
	private TextView label = (TextView) activity.findViewById(R.id.txtScaleInfo);

	private void click(int id, String scale) {
		activity.findViewById(id).performClick();
		assertEquals("当前字体缩放：" + scale, label.getText().toString());
	}

	private float systemScale() {
		// The default of -1 tells an unset setting apart from any scale the activity can write.
		return Settings.System.getFloat(activity.getContentResolver(), "font_scale", -1);
	}

	@Test
	public void seekBarAndButtonsRescaleAndApplyOrResetTheSystemScale() {
		float size = label.getTextSize();
		float sample = ((TextView) activity.findViewById(R.id.btnReboot)).getTextSize();
		assertEquals("当前字体缩放：1.00", label.getText().toString());
		// The shown scale is 0.30 plus progress/100: progress 170 gives 2.00, 0 gives 0.30 and 200
		// gives 2.30.
		seekBar.setProgress(170);
		assertEquals("当前字体缩放：2.00", label.getText().toString());
		// The label and the sample button both scale their text size by the shown value.
		assertEquals(2 * size, label.getTextSize(), 0.01f);
		assertEquals(2 * sample, ((TextView) activity.findViewById(R.id.btnReboot)).getTextSize(), 0.01f);
		// Each button press moves the scale by 0.01.
		click(R.id.btnLarger, "2.01");
		click(R.id.btnSmaller, "2.00");
		click(R.id.btnSmaller, "1.99");

		// The apply button writes the current 1.99 to the system setting. btnMore then resets both
		// the label and the setting to 1.00.
		activity.findViewById(R.id.btnDefaultSize).performClick();
		assertEquals(1.99f, systemScale(), 0.001f);
		assertEquals(activity.getString(R.string.font_set), ShadowToast.getTextOfLatestToast());
		click(R.id.btnMore, "1.00");
		assertEquals(1.0f, systemScale(), 0.001f);
		assertEquals(activity.getString(R.string.validate_effect), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.left_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scaleStaysBetweenPointThreeAndTwoPointThree() {
		seekBar.setProgress(0);
		assertEquals("当前字体缩放：0.30", label.getText().toString());
		// At the 0.30 floor a smaller press changes nothing; 2.30 works the same way as the
		// ceiling.
		click(R.id.btnSmaller, "0.30");
		click(R.id.btnLarger, "0.31");
		seekBar.setProgress(200);
		click(R.id.btnLarger, "2.30");
		activity.findViewById(R.id.btnDefaultSize).performClick();
		assertEquals(2.3f, systemScale(), 0.001f);
	}

	@Test
	public void anOlderDeviceGetsItsSavedScaleBack() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is static, so the finally block restores it before other tests run.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try {
			// commit writes at once, so the activity built next already sees the saved 1.5.
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putFloat("font_scale", 1.5f).commit();
			FontScaleActivity old = Robolectric.buildActivity(FontScaleActivity.class).setup().get();
			assertEquals("当前字体缩放：1.50", ((TextView) old.findViewById(R.id.txtScaleInfo)).getText().toString());
			assertEquals(1.5f, systemScale(), 0.001f);
			assertEquals(1.5f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("font_scale", 0), 0.001f);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
