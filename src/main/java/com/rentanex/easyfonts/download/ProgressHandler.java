/*
 * Applies notification updates for a FontDownloadTask on the handler's thread. Message 0 removes
 * notification 0; message 1 carries a percent in arg1 and redraws the custom progress bar while it
 * is below 100. At 100 it turns the notification into a dismissable completed entry, sets finished
 * to stop the polling loop, and opens the downloaded file as an Android package install view.
 */
package com.rentanex.easyfonts.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.rentanex.easyfonts.R;

import java.io.File;

final class ProgressHandler extends Handler {
	final FontDownloadTask task;

	 ProgressHandler(FontDownloadTask downloadTask) {
		task = downloadTask;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.notificationManager.cancel(0);
			break;
		case 1:
			int progress = msg.arg1;
			if (progress < 100) {
				RemoteViews contentView = task.notification.contentView;
				contentView.setTextViewText(R.id.n_rate, String.valueOf(progress) + "%");
				contentView.setProgressBar(R.id.n_bar, 100, progress, false);
			} else {
				task.notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Clearing contentView lets setLatestEventInfo's standard layout replace the
				// custom progress view.
				task.notification.contentView = null;
				// 点击已完成的通知打开安装界面
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(task.downloadDir + File.separator + task.file)),
						"application/vnd.android.package-archive");
				intent.putExtra("completed", "yes");
				PendingIntent contentIntent = PendingIntent.getActivity(task.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				task.notification.setLatestEventInfo(task.context, task.file, task.context.getString(R.string.txt_completed),
						contentIntent);
			}
			task.notificationManager.notify(0, task.notification);

			if (progress >= 100) {
				task.finished = true;
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is needed because task.context may not be an Activity; a failed
					// launch is ignored and the notification stays.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(task.downloadDir + File.separator + task.file)),
							"application/vnd.android.package-archive");
					task.context.startActivity(intent);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
