/*
 * Turns an update-check status into a message with what 1 for the activity's updateChecker
 * handler. Status 0 fetches the config from AdManager using the activity's parent, and any other
 * status sends a null obj.
 */
package com.rentanex.easyfonts;

import android.os.Message;

import and.ksgo.vavo.AdConfig;
import and.ksgo.vavo.AdListener;
import and.ksgo.vavo.AdManager;

/**
 * 获取更新信息回调
 *
 */
final class FontInfoCallback implements AdListener {
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 */
	FontInfoCallback(PreferencesActivity preferencesActivity) {
		activity = preferencesActivity;
	}

	@Override
	public final void onCheckResult(int status) {
		AdConfig updateInfo=null;

		//返回State 0: 获取成功
		switch (status) {
		case 0:
			updateInfo=AdManager.getInstance(activity.getParent()).getConfig();
			break;
		default:
			break;
		}
		//发消息处理更新信息
		Message msg = activity.updateChecker.obtainMessage();
		// PreferencesHandler reads a null obj for what 1 as "already up to date" and shows a
		// toast.
		msg.obj=updateInfo;
		msg.what=1;
		msg.sendToTarget();
	}
}
