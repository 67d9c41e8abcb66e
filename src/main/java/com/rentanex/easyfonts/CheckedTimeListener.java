/*
 * When the dialog button is pressed, stores through the activity the current time in milliseconds
 * if the given check box is ticked, or 0 if it is not.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 对话框确认监听，保存勾选时间
 *
 */
final class CheckedTimeListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;
	private final CheckBox checkBox;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 * @param checkbox CheckBox引用
	 */
	CheckedTimeListener(PreferencesActivity preferencesActivity, CheckBox checkbox) {
		activity = preferencesActivity;
		checkBox = checkbox;
	}

	/**
	 * The box is read at click time rather than at construction, so the user's last toggle is the
	 * one saved.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		//保存勾选时间
		activity.saveLastCheckTime(checkBox.isChecked()? System.currentTimeMillis():0l);
	}
}
