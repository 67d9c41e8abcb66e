/*
 * Base activity that calls a.b(this) after each resume and a.a(this) before each pause, and gives
 * subclasses a long toast helper that ignores null text.
 */
package com.rentanex.easyfonts;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.a.a;

public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}
	@Override
	protected void onPause() {
		a.a(this);
		super.onPause();
	}
	protected final void showToast(String text) {
		if (text != null) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}
	protected final void showToastResId(int textResId) {
		showToast(getString(textResId));
	}
}
