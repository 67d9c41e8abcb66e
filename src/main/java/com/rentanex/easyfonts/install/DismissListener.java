/*
 * Click handler for a view in the restart dialog; it only dismisses that dialog and leaves the
 * install task alone.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭重启对话框，不重启
 *
 */
final class DismissListener implements View.OnClickListener {
	final FontInstallTask outer;
	private final AlertDialog dialog;

	DismissListener(FontInstallTask task, AlertDialog dialog) {
		outer=task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
