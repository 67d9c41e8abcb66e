/*
 * On any click of its dialog, whatever the button index, opens the display settings for the host
 * fragment's activity through FontUtils.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;

import com.rentanex.easyfonts.download2.FontUtils;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
	final LocalManagerFragment host;

	SettingsDialogListener(LocalManagerFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		FontUtils.openDisplaySettings(host.getActivity());
	}
}
