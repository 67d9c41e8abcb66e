/*
 * Implements the com.umeng.fb.c.b callbacks: a(Activity) sends the contact field's text with a
 * font model label to b_2.a, and a(Activity, Map) writes a saved "fontname" back into that field.
 */
package com.rentanex.easyfonts.download2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.rentanex.easyfonts.R;
import com.umeng.fb.b_2;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackHandler implements com.umeng.fb.c.b {
	private final String[] modelNames;
	private final int detectedModel;

	public FeedbackHandler(String[] modelNames, int detectedModel) {
		super();
		this.modelNames = modelNames;
		this.detectedModel = detectedModel;
	}

	@Override
	public void a(Activity activity) {
		EditText contact = (EditText) activity.findViewById(R.id.editText_fb_contact);
		Map<String, String> params = new HashMap<String, String>();
		String contactStr = contact.getText().toString();
		if (!StringUtils.isBlank(contactStr)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// The stored "params_model" value is shifted by one because modelNames[0] serves as a
			// prefix: a stored 2 reads modelNames[3]. A missing value (-1) gives 0 and falls back
			// to the detected model, which is also offset by one.
			int modelIndex = prefs.getInt("params_model", -1) + 1;
			if (modelIndex > 0) {
				params.put("fontmodel", activity.getString(R.string.string_model, this.modelNames[modelIndex]));
			} else {
				params.put("fontmodel", modelNames[0] + "：" + this.modelNames[this.detectedModel + 1]);
			}
			params.put("fontname", contactStr);
			b_2.a(params);
		}
	}

	@Override
	public void a(Activity activity, Map params) {
		EditText contact = (EditText) activity.findViewById(R.id.editText_fb_contact);
		if (params != null) {
			contact.setText((CharSequence) params.get("fontname"));
		}
	}

}
