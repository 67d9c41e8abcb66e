/*
 * Turns any button click on the dialog into cancel(true) on the preview task, whatever button
 * index arrives.
 */
package com.rentanex.easyfonts.install;

import android.content.DialogInterface;

/**
 * The progress dialog's cancel button stops the preview download.
 */
final class PreviewCancelListener implements DialogInterface.OnClickListener {
	final PreviewTask task;

	PreviewCancelListener(PreviewTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.cancel(true);
	}
}
