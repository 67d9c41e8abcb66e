/*
 * Saves the chosen view mode id under params_model in the default shared preferences. It then ends
 * the activity with result code 1 so the caller can react.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 视图模式修改点击监听
 *
 */
final class SaveModelListener implements DialogInterface.OnClickListener {
	private final int modelId;
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 * @param model_id 被选中视图模式Id
	 */
	SaveModelListener(PreferencesActivity preferencesActivity, int model_id) {
		activity = preferencesActivity;
		modelId = model_id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putInt("params_model", modelId);
		// commit writes synchronously, so the value is stored before finish runs.
		editor.commit();
		activity.setResult(1);
		activity.finish();
	}
}
