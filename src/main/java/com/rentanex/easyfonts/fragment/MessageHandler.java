/*
 * Dispatches messages for the download fragment. what 1 redraws the list when an adapter exists
 * and there is at least one font. what 2 asks the main activity for refreshFragment(0).
 */
package com.rentanex.easyfonts.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class MessageHandler extends Handler {
	final FontsDownloadFragment fragment;
	MessageHandler(FontsDownloadFragment fontsDownloadFragment)
    {
        super();
        fragment = fontsDownloadFragment;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            if(fragment.adapter != null && fragment.fonts.size() > 0)
                fragment.adapter.notifyDataSetChanged();
            return;
        }
        if(message.what == 2)
        {
            if(fragment.getMainActivity() != null)
                fragment.getMainActivity().refreshFragment(0);
            return;
        } else
        {
            // Any other what reloads the fonts and shows the empty state if the reload leaves
            // none.
            fragment.refreshView.l();
            fragment.loadFonts();
            if(fragment.fonts.size() == 0)
            {
                fragment.showEmptyState();
                return;
            }
        }
    }
}
