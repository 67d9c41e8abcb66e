package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Same mapping as the local list: 2 uninstalls, 1 backs up, anything else applies, using the
 * download fragment's handler.
 */
final class DownloadActionCallback implements ResultCallback {
	final FontsDownloadFragment fragment;
	private final FontEntry font;

	DownloadActionCallback(FontsDownloadFragment fontsDownloadFragment, FontEntry fontEntry) {
		super();
		fragment = fontsDownloadFragment;
		font = fontEntry;
	}

	@Override
	public final void onResult(int i) {
		if (i == 2) {
			FontUtils.showMiuiThemeDialog(fragment.getActivity(), fragment.downloadHandler, font);
		} else if (i == 1) {
			FragmentActivity activity = fragment.getActivity();
			Handler handler = fragment.downloadHandler;
			FontUtils.showInstallDialog(activity, font);
		} else {
			FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.downloadHandler, font);
		}
	}
}
