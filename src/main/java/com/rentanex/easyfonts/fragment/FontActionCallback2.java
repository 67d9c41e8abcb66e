package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

final class FontActionCallback2 implements ResultCallback {

	final FontListAdapter2 adapter;
	private final FontEntry font;

	FontActionCallback2(FontListAdapter2 listAdapter, FontEntry fontentry) {
		adapter = listAdapter;
		font = fontentry;
	}

	@Override
	public final void onResult(int i) {
		// 2 applies as root and 1 installs the font apk. Any other value applies normally through
		// the download handler.
		if (i == 2) {
			FontUtils.showMiuiThemeDialog(adapter.host.getActivity(),
					adapter.host.downloadHandler, font);
		} else if (i == 1) {
			FragmentActivity activity = adapter.host.getActivity();
			Handler handler = adapter.host.downloadHandler;
			FontUtils.showInstallDialog(activity, font);
		} else {
			FontUtils.showEnglishFontDialog(adapter.host.getActivity(), adapter.host.downloadHandler, font);
		}
	}
}
