/*
 * Dispatches messages for LocalManagerFragment. What 2 reloads preferences and redraws the list,
 * and is skipped once the fragment has no activity or adapter. Every other code calls
 * updateFontStatus.
 */
package com.rentanex.easyfonts.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class LocalManagerHandler extends Handler {

	final LocalManagerFragment host;

	LocalManagerHandler(LocalManagerFragment fragment) {
		host = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 2) {
			if (host.getActivity() == null || host.adapter == null) {
				return;
			}
			host.loadPreferences();
			host.adapter.notifyDataSetChanged();
		} else {
			host.updateFontStatus();
		}
	}
}
