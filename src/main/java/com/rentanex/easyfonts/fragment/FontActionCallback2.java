package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

final class FontActionCallback2 implements ResultCallback {

	final FontListAdapter2 adapter;
	private final FontEntry font;

	FontActionCallback2(FontListAdapter2 listAdapter, FontEntry fontEntry) {
		adapter = listAdapter;
		font = fontEntry;
	}

	@Override
	public final void onResult(int i) {
		// 2 applies as a MIUI theme and 1 installs the FlipFont apk. Any other value applies as
		// root through the download handler.
		if (i == 2) {
			FontUtils.showMiuiThemeDialog(adapter.host.getActivity(),
					adapter.host.downloadHandler, font);
		} else if (i == 1) {
			FontUtils.showInstallDialog(adapter.host.getActivity(), font);
		} else {
			FontUtils.showEnglishFontDialog(adapter.host.getActivity(), adapter.host.downloadHandler, font);
		}
	}
}
