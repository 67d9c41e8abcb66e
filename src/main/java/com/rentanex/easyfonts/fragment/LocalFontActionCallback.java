package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

final class LocalFontActionCallback implements ResultCallback {

	final LocalManagerFragment fragment;

	private final FontEntry font;

	LocalFontActionCallback(LocalManagerFragment localmanagerfragment,
			FontEntry fontentry) {
		fragment = localmanagerfragment;
		font = fontentry;
	}

	@Override
	public final void onResult(int i) {
		// 2 applies as root and 1 installs the font apk. Any other result applies through the
		// fragment's handler.
		if (i == 2) {
			FontUtils.showMiuiThemeDialog(fragment.getActivity(), fragment.handler, font);
		} else if (i == 1){
			FragmentActivity activity = fragment.getActivity();
			Handler handler = fragment.handler;
			FontUtils.showInstallDialog(activity, font);
		} else {
			FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.handler, font);
		}
	}
}
