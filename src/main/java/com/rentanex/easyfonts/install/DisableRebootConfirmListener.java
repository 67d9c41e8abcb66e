/*
 * Closes the second reboot dialog and stores false for params_second_confirm_reboot.
 * RebootConfirmListener reads that key with a default of true, so later installs skip the second
 * dialog. No reboot is started here.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * 重启时确认将不再显示
 *
 */
final class DisableRebootConfirmListener implements View.OnClickListener {
	final FontInstallTask outer;
	private final AlertDialog dialog;

	/**
	 * 构造
	 * @param task FontInstallTask实例
	 * @param dialog 提示对话框
	 */
	DisableRebootConfirmListener(FontInstallTask task, AlertDialog dialog) {
		outer=task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		//不再提醒
		PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putBoolean("params_second_confirm_reboot", false).commit();
	}
}
