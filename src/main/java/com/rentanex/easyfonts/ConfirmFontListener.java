package com.rentanex.easyfonts;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.rentanex.easyfonts.download.FontDownloadTask;
import com.rentanex.easyfonts.download2.NetworkUtils;

/**
 * 下载字体确认对话框中的按钮点击监听
 *
 */
final class ConfirmFontListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;
	private final CheckBox checkBox;
	private final String fontName;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 * @param checkbox CheckBox引用
	 * @param fontname 字体名称
	 */
	ConfirmFontListener(PreferencesActivity preferencesActivity, CheckBox checkbox, String fontname) {
		activity = preferencesActivity;
		checkBox = checkbox;
		fontName = fontname;
	}

	/**
	 * The checked time is saved whatever the network state. The FontDownloadTask is created only
	 * when NetworkUtils.isNetworkAvailable returns true.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if(NetworkUtils.isNetworkAvailable(activity, true)){
			activity.saveLastCheckTime(checkBox.isChecked()? System.currentTimeMillis():0l);
			//下载字体
			new FontDownloadTask(activity,fontName);
		}
		else{
			//保存勾选时间
			activity.saveLastCheckTime(checkBox.isChecked()? System.currentTimeMillis():0l);
		}
	}
}
