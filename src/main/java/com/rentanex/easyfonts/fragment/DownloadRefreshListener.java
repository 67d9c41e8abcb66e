/*
 * When the network is available, starts a FontListTask that reports to the fragment's
 * downloadHandler and records the start time in lastTime. Without a network no task runs and
 * lastTime stays unchanged.
 */
package com.rentanex.easyfonts.fragment;

import com.handmark.pulltorefresh.library.j;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.install.FontListTask;

final class DownloadRefreshListener implements j {
	final FontsDownloadFragment fragment;

	DownloadRefreshListener(FontsDownloadFragment fontsDownloadFragment) {
		super();
		fragment = fontsDownloadFragment;
	}

	@Override
	public final void a() {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity(), true)) {
			new FontListTask(fragment.getActivity(), fragment.downloadHandler)
					.execute(new Void[0]);
			fragment.lastTime = System.currentTimeMillis();
		} else {
			fragment.refreshView.l();
		}
	}
}
