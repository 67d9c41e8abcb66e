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
		while ((!task.finished) && i < 100) {
			try {
				Thread.sleep(500);
				i = task.receiver.getProgress();
			} catch (InterruptedException ignored) {
			}
			Message msg = task.handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = i;
			task.handler.sendMessage(msg);
		}
		if(task.finished) {
			Message msg = task.handler.obtainMessage();
			msg.what = 0;
			task.handler.sendMessage(msg);
		}
	}
}
