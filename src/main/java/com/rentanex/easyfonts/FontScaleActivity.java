/*
 * Lets the user preview and apply a text scale from 0.30 to 2.30. The seek bar (0 to 200), the
 * larger and smaller buttons and the fontScale field stay in step: progress p means scale (p + 30)
 * / 100. Every change re-sizes the screen's own text through scaleViews as a live preview. Besides
 * start-up below API 14, only btnDefaultSize and btnMore pass the scale to
 * FontUtils.setSystemFontScale, read it back with syncSeekBar and store it under "font_scale".
 * Below API 14 a FontScaleConfigReceiver also listens for configuration changes while the activity
 * lives.
 */
package com.rentanex.easyfonts;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.rentanex.easyfonts.download2.FontUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FontScaleActivity extends BaseActivity implements OnClickListener,
		OnSeekBarChangeListener {
	/**
	 * Current scale, where 1.0 is normal size; syncSeekBar overwrites it from
	 * FontUtils.getFontScale and onProgressChanged overwrites it from the bar position.
	 */
	float fontScale = 1.0f;

	/** Labels **/
	private TextView scaleLabel;

	/**
	 * Unscaled pixel sizes for plain text and for buttons; onCreate replaces these defaults, and
	 * scaleViews multiplies them by fontScale.
	 */
	private float baseTextSize = 40, baseButtonSize = 51;
	private SeekBar seekBar;
	/**
	 * Two-decimal format shared by the label and by the saved-scale comparison in onCreate.
	 */
	private NumberFormat formatter = new DecimalFormat("0.00");

	private FontScaleConfigReceiver configReceiver = null;
	/**
	 * Time of the last scale change or re-size, set by scaleViews and on each apply.
	 */
	Long lastChangeTime = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_scale);

		Button button = (Button) findViewById(R.id.btnDefaultSize);
		button.setOnClickListener(this);

		findViewById(R.id.btnMore).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.icons1).setOnClickListener(this);
		findViewById(R.id.btnReboot).setOnClickListener(this);
		findViewById(R.id.icons3).setOnClickListener(this);

		Button btnAdd = (Button) findViewById(R.id.btnLarger);
		Button btnRemove = (Button) findViewById(R.id.btnSmaller);
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (24 * density);
		Drawable dAdd = getResources().getDrawable(R.drawable.btn_add);
		dAdd.setBounds(0, 0, size, size);
		btnAdd.setCompoundDrawables(null, null, dAdd, null);
		Drawable dRemove = getResources().getDrawable(R.drawable.btn_remove);
		dRemove.setBounds(0, 0, size, size);
		btnRemove.setCompoundDrawables(dRemove, null, null, null);
		btnAdd.setOnClickListener(this);
		btnRemove.setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// 200 steps of 0.01 cover scales 0.30 to 2.30.
		seekBar.setMax(200);
		scaleLabel = (TextView) findViewById(R.id.txtScaleInfo);
		// Runs before the listener is attached, so setting the first position does not go through
		// onProgressChanged.
		syncSeekBar();
		seekBar.setOnSeekBarChangeListener(this);

		if (Build.VERSION.SDK_INT < 9) {
			showToastResId(R.string.not_anlicaple_for_android2);
		}
		// On API 14 and above neither the receiver nor the restore of the stored scale runs.
		if (Build.VERSION.SDK_INT < 14) {

			/*
			 * Set our configuration change receiver
			 */
			configReceiver = new FontScaleConfigReceiver(this);
			IntentFilter configFilter = new IntentFilter(
					Intent.ACTION_CONFIGURATION_CHANGED);
			registerReceiver(configReceiver, configFilter);
			// Initialize scale if necessary
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			float savedScale = prefs.getFloat("font_scale", 1.0f);
			// Compared at two decimals so that tiny float differences never trigger a re-apply:
			// 1.2 and 1.2000001 both format as "1.20".
			if (!formatter.format(savedScale).equals(formatter.format(fontScale))) {
				fontScale = savedScale;
				// The saved scale is applied first, so syncSeekBar reads it back.
				FontUtils.setSystemFontScale(this, fontScale);
				syncSeekBar();
				persistScale();
				lastChangeTime = System.currentTimeMillis();
			}
		}
		// Divides out the scale already in effect so that base * fontScale gives back the current
		// sizes; a 60px label at scale 1.5 gives a base of 40px, which scale 2.0 then turns into
		// 80px.
		baseTextSize = scaleLabel.getTextSize() / fontScale;
		baseButtonSize = button.getTextSize() / fontScale;
		scaleViews(null);
	}

	/**
	 * Walks the view tree from R.id.root, or from sv when recursing, and sets pixel text sizes.
	 * Only LinearLayout and RelativeLayout are descended into, so text inside any other container
	 * keeps its size.
	 */
	private void scaleViews(View sv) {
		lastChangeTime = System.currentTimeMillis();
		View root;
		if (sv == null) {
			root = findViewById(R.id.root);
		} else
			root = sv;
		if (root instanceof TextView) {
			TextView t = (TextView) root;
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * fontScale);
		} else if (root instanceof LinearLayout) {
			LinearLayout ly = (LinearLayout) root;
			int count = ly.getChildCount();
			View child;
			for (int i = 0; i < count; i++) {
				child = ly.getChildAt(i);
				// Button is tested before TextView because every Button is also a TextView; inside
				// a LinearLayout, buttons get baseButtonSize.
				if (child instanceof Button) {
					TextView t = (TextView) child;
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseButtonSize
							* fontScale);
				} else if (child instanceof TextView) {
					TextView t = (TextView) child;
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize
							* fontScale);
				} else if (child instanceof LinearLayout) {
					scaleViews(child);
				} else if (child instanceof RelativeLayout) {
					scaleViews(child);
				}
			}
		} else if (root instanceof RelativeLayout) {
			RelativeLayout ly = (RelativeLayout) root;
			int count = ly.getChildCount();
			View child;
			for (int i = 0; i < count; i++) {
				child = ly.getChildAt(i);
				if (child instanceof TextView) {
					// Inside a RelativeLayout, buttons get baseTextSize like any other text,
					// except the larger and smaller buttons, which keep their size.
					if (child.getId() != R.id.btnSmaller
							&& child.getId() != R.id.btnLarger) {
						TextView t = (TextView) child;
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize
								* fontScale);
					}
				} else if (child instanceof LinearLayout) {
					scaleViews(child);
				} else if (child instanceof RelativeLayout) {
					scaleViews(child);
				}
			}
		}
	}

	/**
	 * commit writes synchronously; below API 14, onCreate reads this value back.
	 */
	private void persistScale() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		prefs.edit().putFloat("font_scale", fontScale).commit();
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only when onCreate ran below API 14.
		if (configReceiver != null) {
			unregisterReceiver(configReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Applies the scale being previewed, then reads the resulting system scale back into the
		// bar and label before saving it.
		case R.id.btnDefaultSize:
			if (Build.VERSION.SDK_INT < 9) {
				showToastResId(R.string.not_anlicaple_for_android2);
				break;
			}
			lastChangeTime = System.currentTimeMillis();
			FontUtils.setSystemFontScale(this, fontScale);
			syncSeekBar();
			persistScale();
			showToastResId(R.string.font_set);
			scaleViews(null);
			break;
		// Resets to 1.0 and saves before syncSeekBar runs, so the stored value is 1.0 whatever
		// scale is read back.
		case R.id.btnMore:
			if (Build.VERSION.SDK_INT < 9) {
				showToastResId(R.string.not_anlicaple_for_android2);
				break;
			}
			fontScale = 1.0f;
			lastChangeTime = System.currentTimeMillis();
			FontUtils.setSystemFontScale(this, fontScale);
			persistScale();
			syncSeekBar();
			showToastResId(R.string.validate_effect);
			scaleViews(null);
			break;
		case R.id.btnLarger:
			adjustScale(false);
			break;
		case R.id.btnSmaller:
			adjustScale(true);
			break;
		case R.id.left_button:
			finish();
			break;

		default:
			break;
		}
	}

	private void adjustScale(boolean isMinus) {
		if (isMinus) {
			fontScale -= 0.01f;
		} else {
			fontScale += 0.01f;
		}
		// Rounded, so float error never swallows a step: 1.00 + 0.01 gives 101 - 30 = 71.
		// Out-of-range values are clamped, and fontScale is pinned to 0.3 or 2.3.
		int progress = Math.round(fontScale * 100) - 30;
		if (progress < 0) {
			progress = 0;
			fontScale = 0.3f;
		}
		if (progress > 200) {
			progress = 200;
			fontScale = 2.3F;
		}
		// setProgress reports a changed value to onProgressChanged, which recomputes fontScale
		// from the progress and refreshes the label.
		seekBar.setProgress(progress);
		scaleViews(null);
	}

	/**
	 * Reads the system scale, which may lie outside 0.30 to 2.30; only the bar position is
	 * clamped. For example, a scale of 1.15 gives progress 85.
	 */
	void syncSeekBar() {
		fontScale = FontUtils.getFontScale(this);
		int progress = Math.round(fontScale * 100) - 30;
		if (progress < 0)
			progress = 0;
		if (progress > 200) {
			progress = 200;
		}
		seekBar.setProgress(progress);
		updateLabel();
	}

	private void updateLabel() {
		scaleLabel.setText(getString(R.string.scale_label,
				formatter.format(fontScale)));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Inverse of the mapping in syncSeekBar: progress 70 gives 1.00, 0 gives 0.30 and 200
		// gives 2.30.
		fontScale = (progress + 30) / 100f;
		if (fontScale < 0.1f) {
			fontScale = .1f;
		}
		updateLabel();
		scaleViews(null);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
