/*
 * Handles PreferencesActivity messages. what 1 carries an update-check AdConfig and shows either
 * the update dialog or an up-to-date toast. what 2 carries toast text. Queued messages with the
 * same what on activity.updateChecker are removed first.
 */
package com.rentanex.easyfonts;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import and.ksgo.vavo.AdConfig;

/**
 * 参数设置Handler
 *
 */
@SuppressLint("HandlerLeak")
final class PreferencesHandler extends Handler {
	final PreferencesActivity activity;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 */
	PreferencesHandler(PreferencesActivity preferencesActivity) {
		activity = preferencesActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		//检查消息队列
		if(activity.updateChecker.hasMessages(msg.what)){
			activity.updateChecker.removeMessages(msg.what);
		}

		switch(msg.what) {
		//检查升级回调
		case 1:{
			// There is no manual flag here, so a null result always gives the toast. A null
			// description throws, is caught and shows nothing.
			try{
				final AdConfig updateInfo = (AdConfig) msg.obj;
				if(updateInfo != null){
					activity.showUpdateDialog(updateInfo.versionName, updateInfo.description.replace("(br/)", "<br/>"),updateInfo.downloadUrl);
				}
				else{
					activity.showToast("您安装的"+activity.getString(R.string.app_full_name)+"已是最新版本！");
				}
			}
			catch(Exception e){
			}
			break;
		}
		case 2: {
			final String toast =(String)msg.obj;
			if(toast!=null){
				Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
