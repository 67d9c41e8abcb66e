/*
 * Keeps one DownloadTask per font serial and acts as every task's progress listener.
 * onStartCommand chooses cancel, report or start from the action extra, and a missing action means
 * start. onProgress maps each status to the broadcast value and removes finished tasks from the
 * map, so the same serial can be started again later.
 */
package com.rentanex.easyfonts.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentanex.easyfonts.download2.DownloadStatus;
import com.rentanex.easyfonts.download2.DownloadTask;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ProgressListener;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads font packages into ztdq and reports each one as a "downloadstatus" broadcast: "id" is
 * the serial, "p" the progress 0..100, -1 when done, -2 on error, -3 when cancelled. Action 1
 * cancels a font's download; action 3 reports the serials still downloading in "ids".
 */
public class FontDownloadService extends Service implements ProgressListener {
	// read from the main thread while download threads remove finished tasks
	private final Map<Long, DownloadTask> tasks = new ConcurrentHashMap<Long, DownloadTask>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		FontEntry font = (FontEntry) intent.getSerializableExtra("font");
		// An intent without the action extra reads as 0 and falls into the default branch, which
		// starts a download.
		switch (intent.getIntExtra("action", 0)) {
		case 1:
			DownloadTask task = tasks.get(font.getSerial());
			if (task != null) {
				task.cancel();
			}
			break;
		case 3:
			JSONArray ids = new JSONArray();
			// Iterating a ConcurrentHashMap key set tolerates removals that download threads make
			// during the loop.
			for (Long serial : tasks.keySet()) {
				ids.put(serial.longValue());
			}
			Intent report = new Intent("com.rentanex.easyfonts.downloadstatus");
			// An id of -1 marks this broadcast as the list report rather than progress for one
			// font.
			report.putExtra("id", -1L);
			report.putExtra("ids", ids.toString());
			sendBroadcast(report);
			break;
		default:
			// A second start for a serial already in the map is ignored, so one font never has two
			// tasks running.
			if (font != null && !tasks.containsKey(font.getSerial())) {
				// the task starts itself: an early end waits for the lock, so it removes what is put
				synchronized (tasks) {
					// Example: serial 106 is saved as 106.apk in the ztdq folder under the
					// external path.
					tasks.put(font.getSerial(), new DownloadTask(this, font.getSerial(), font.getUrl(),
							ThemePackager.externalPath + "/ztdq", font.getSerial() + ".apk", this));
				}
			}
			break;
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onProgress(DownloadStatus status, long taskKey, int progress) {
		int p;
		switch (status) {
		case SUEESSS:
			// recorded first, so the local tab finds it when the broadcast reloads it
			FontUtils.recordFontUse(this, taskKey);
			p = -1;
			break;
		case ERROR:
			p = -2;
			break;
		case CANCELLED:
			p = -3;
			break;
		default:
			p = progress;
			break;
		}
		// Only the three final states are negative. A progress value from 0 to 100 leaves the task
		// in the map.
		if (p < 0) {
			synchronized (tasks) {
				tasks.remove(taskKey);
			}
		}
		Intent intent = new Intent("com.rentanex.easyfonts.downloadstatus");
		intent.putExtra("id", taskKey);
		intent.putExtra("p", p);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
