/*
 * Polls the downloader every 500 ms and forwards the percent to the task's handler as message 1,
 * stopping at 100, on finished or on ERROR; afterwards it sends message 0 when finished or ERROR.
 */
package com.rentanex.easyfonts.download;

import android.os.Message;

final class ProgressThread extends Thread {
	final FontDownloadTask task;

	ProgressThread(FontDownloadTask fontDownloadTask) {
		this.task = fontDownloadTask;
	}

	public final void run() {
		task.finished = false;
		int i = 0;
		// 下载出错时不再等待进度
		while ((!task.finished) && i < 100 && !task.downloader.state.equals("ERROR")) {
			try {
				Thread.sleep(500);
				i = task.downloader.getProgress();
			} catch (InterruptedException ignored) {
			}
			// If the sleep is interrupted, the previous percent is sent again.
			Message msg = task.handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = i;
			task.handler.sendMessage(msg);
		}
		if(task.finished || task.downloader.state.equals("ERROR")) {
			Message msg = task.handler.obtainMessage();
			msg.what = 0;
			task.handler.sendMessage(msg);
		}
	}
}
