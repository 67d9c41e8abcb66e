/*
 * Handles the reboot button of the install result dialog by closing that dialog and then either
 * running RebootTask or opening a second confirmation dialog. The second dialog's three buttons go
 * to RebootNowListener, DisableRebootConfirmListener and DismissListener, each given this task and
 * the new dialog.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.rentanex.easyfonts.R;

/**
 * 重启确认对话框的监听(第一次)
 *
 */
final class RebootConfirmListener implements View.OnClickListener {
	final FontInstallTask outer;
	private final AlertDialog dialog;

	/**
	 * 构造函数，获取参数
	 * @param task FontInstallTask实例
	 * @param dialog 弹出的重启ROM对话框
	 */
	RebootConfirmListener(FontInstallTask task, AlertDialog dialog) {
		outer=task;
		this.dialog = dialog;
	}

	/**
	 * With params_second_confirm_reboot false (default true), the reboot starts without the
	 * second dialog.
	 */
	@Override
	public final void onClick(View v) {
		// The first dialog closes before the second opens, so only one is on screen.
		dialog.dismiss();
		//是否需要二次确认
		boolean secondConfirm=PreferenceManager.getDefaultSharedPreferences(outer.context).getBoolean("params_second_confirm_reboot", true);
		//二次确认
		if(secondConfirm){
			//初始化
			final AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
			final View dialogView = LayoutInflater.from(outer.context).inflate(R.layout.dialog_confirm, null);
			builder.setView(dialogView);

			//对话框
			final AlertDialog rebootDialog=builder.show();
			//继续重启
			dialogView.findViewById(R.id.btn_dm).setOnClickListener(new RebootNowListener(outer, rebootDialog));

			//不再提醒
			dialogView.findViewById(R.id.btn_rr).setOnClickListener(new DisableRebootConfirmListener(outer, rebootDialog));

			//取消重启
			dialogView.findViewById(R.id.btn_cr).setOnClickListener(new DismissListener(outer, rebootDialog));
		} else {
			// RebootTask gets the task's context, and a fresh instance is made on each click.
			new RebootTask(outer.context).execute();
		}
	}
}
