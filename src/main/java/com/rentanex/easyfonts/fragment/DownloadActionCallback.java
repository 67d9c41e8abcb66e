package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Same mapping as the local list: 2 the MIUI theme, 1 the FlipFont package, anything else root,
 * using the download fragment's handler.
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
			FontUtils.showInstallDialog(fragment.getActivity(), font);
		} else {
			FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.downloadHandler, font);
		}
	}
}
