package com.rentanex.easyfonts;

import com.rentanex.easyfonts.download2.ResultCallback;

/**
 * 下载字体结果回调监听
 *
 */
final class FontResultListener implements ResultCallback {
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 */
	FontResultListener(PreferencesActivity preferencesActivity) {
		activity = preferencesActivity;
	}

	/**
	 * Only a result of 0 (root mode) asks to confirm a reboot. Other results leave the screen unchanged.
	 */
	@Override
	public final void onResult(int result) {
		//Root模式，确认重启
		if(result==0){
			activity.showConfirmDialog();
		}
	}
}
