package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.ResultCallback;

final class ReloadCallback implements ResultCallback {

	final LocalManagerFragment host;

	ReloadCallback(LocalManagerFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onResult(int i) {
		// The result code is ignored. Any result offers to restore the default fonts.
		LocalManagerFragment.showOptionsDialog(host);
	}
}
