/*
 * Redraws the fragment's list when a message whose what is 2 arrives, provided the fragment is
 * still attached and its adapter exists; every other message is ignored.
 */
package com.rentanex.easyfonts.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class RefreshHandler extends Handler {

    final CustFontsFragment fragment;

    RefreshHandler(CustFontsFragment fontsFragment) {
        fragment = fontsFragment;
    }

    @Override
    public final void handleMessage(Message message) {

        if (message.what == 2 && fragment.getActivity() != null && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
