/*
 * Started service holding one package-added receiver. Every start may replace the awaited font id,
 * but the receiver is registered only on the first start. A matching package opens the notice
 * screen and stops the service, and onDestroy unregisters the receiver.
 */
package com.rentanex.easyfonts.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.rentanex.easyfonts.FlipFontInstalledActivity;

/**
 * Waits, while the package installer runs, for the FlipFont package of font "fontid" to be added,
 * then tells the user how to apply it.
 */
public class AppService extends Service {
	private long fontId = -1L;
	private BroadcastReceiver packageReceiver = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A null intent keeps the earlier id, while an intent without the extra sets it to -1.
			fontId = intent.getLongExtra("fontid", -1L);
		}
		if (packageReceiver == null) {
			packageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent added) {
					// The data is a package URI whose scheme-specific part is the package name.
					// Font id 42 matches only the fixed prefix followed directly by 42.
					if (added.getData() != null && ("com.monotype.android.font.efid" + fontId)
							.equals(added.getData().getSchemeSpecificPart())) {
						Intent notice = new Intent(AppService.this, FlipFontInstalledActivity.class);
						// A service has no task of its own, so the activity must be started in a
						// new one.
						notice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(notice);
						stopSelf();
					}
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			registerReceiver(packageReceiver, filter);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
