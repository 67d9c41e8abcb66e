/*
 * Starts a FileDownloader into the external download folder and shows an ongoing notification, id
 * 0, that names the file. A ProgressThread then polls the downloader and posts messages to
 * handler, which updates and finally replaces that same notification; the finished flag is shared
 * between the two.
 */
package com.rentanex.easyfonts.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;

import java.io.File;

public final class FontDownloadTask {

	Notification notification;
	Context context;
	NotificationManager notificationManager;

	private String url;

	FileDownloader downloader;

	/**
	 * mkdir below creates only this last folder, so the external path itself must already exist.
	 */
	String downloadDir = ThemePackager.externalPath + "/download";
	String file;

	public FontDownloadTask(Context context, String aurl) {
		this.context = context;
		this.url = aurl;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		File dir = new File(downloadDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (url != null && downloader == null) {
			try {
				downloader = new FileDownloader(context, url, downloadDir);
				file = downloader.getFileName();
				long when = System.currentTimeMillis();
				notification = new Notification(android.R.drawable.stat_sys_download_done, context.getString(R.string.txt_downloading), when);
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
				contentView.setTextViewText(R.id.n_title, file);
				notification.contentView = contentView;
				Intent intent = new Intent(context, Notification.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				notificationManager.notify(0, notification);
				// Started last, after notification is set, because the handler reads it on every
				// message; any exception above leaves no notification and no polling thread.
				new ProgressThread(this).start();
			} catch (Exception ex) {
			}
		}
	}

	boolean finished;
	/**
	 * Field initializers run before the constructor body, so handler exists before ProgressThread
	 * starts; the no-argument Handler binds to the constructing thread's Looper, so the task must
	 * be built on a thread that has one.
	 */
	Handler handler = new ProgressHandler(this);

}
