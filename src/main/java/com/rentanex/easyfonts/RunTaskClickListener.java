/*
 * Any button press starts a new RebootTask for the activity. A fresh task is built on each click
 * because an AsyncTask instance can be executed only once.
 */
package com.rentanex.easyfonts;

import android.content.DialogInterface;

import com.rentanex.easyfonts.install.RebootTask;

/**
 * 提交重启ROM对话框确认点击
 *
 */
final class RunTaskClickListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 */
	RunTaskClickListener(PreferencesActivity preferencesActivity) {
		activity = preferencesActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(DialogInterface dialog, int i) {

		//提交重启ROM
		new RebootTask(activity).execute();
	}
}
