/*
 * Shows a notice dialog with the flip_downloaded message as soon as the activity is created. Its
 * OK button goes to FlipFontInstalledOkListener and its cancel event goes to
 * FlipFontInstalledCancelListener, and both listeners are given this activity.
 */
package com.rentanex.easyfonts;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class FlipFontInstalledActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.flip_main2);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.notice);
		builder.setMessage(getString(R.string.flip_downloaded));

		builder.setPositiveButton(R.string.ok, new FlipFontInstalledOkListener(this));
		
		AlertDialog aDialog=builder.create();
		aDialog.setOnCancelListener(new FlipFontInstalledCancelListener(this));
		aDialog.show();
		super.onCreate(savedInstanceState);
	}
	
}
