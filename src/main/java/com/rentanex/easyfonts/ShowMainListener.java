package com.rentanex.easyfonts;

import android.content.DialogInterface;

/**
 * 显示应用程序提示信息监听
 *
 */
final class ShowMainListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 */
	ShowMainListener(PreferencesActivity preferencesActivity) {
		activity = preferencesActivity;
	}

	/**
	 * The button pressed is ignored, and any click shows the mode chooser.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//显示模式选择
		activity.showModelChooser();
	}
}
