/*
 * Turns a button click into the copy task's onCancel, passing the dialog through and ignoring
 * which button was pressed.
 */
package com.rentanex.easyfonts.install;

import android.content.DialogInterface;

/**
 * The progress dialog's cancel button stops the copy, as a back press does.
 */
final class CopyCancelListener implements DialogInterface.OnClickListener {
	final FontCopyTask task;

	CopyCancelListener(FontCopyTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.onCancel(dialog);
	}
}
