package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

final class LocalFontActionCallback implements ResultCallback {

	final LocalManagerFragment fragment;

	private final FontEntry font;

	LocalFontActionCallback(LocalManagerFragment fragment,
			FontEntry fontEntry) {
		this.fragment = fragment;
		font = fontEntry;
	}

	@Override
	public final void onResult(int i) {
		// 2 applies as a MIUI theme and 1 installs the FlipFont apk. Any other result applies as
		// root through the fragment's handler.
		if (i == 2) {
			FontUtils.showMiuiThemeDialog(fragment.getActivity(), fragment.handler, font);
		} else if (i == 1){
			FontUtils.showInstallDialog(fragment.getActivity(), font);
		} else {
			FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.handler, font);
		}
	}
}
