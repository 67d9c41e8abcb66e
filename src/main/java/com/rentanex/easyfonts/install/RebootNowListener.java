/*
 * Closes its dialog first and then starts a new RebootTask. The task gets the install task's
 * context, not the dialog, so it does not depend on the dialog after it closes.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.view.View;

/**
 * 二次确认后立即重启
 *
 */
final class RebootNowListener implements View.OnClickListener {
	final FontInstallTask outer;
	private final AlertDialog dialog;

	RebootNowListener(FontInstallTask task, AlertDialog dialog) {
		outer=task;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		new RebootTask(outer.context).execute();
	}
}
