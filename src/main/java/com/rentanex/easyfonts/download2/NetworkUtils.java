/*
 * Reads the active connection from ConnectivityManager to answer two things: whether any network
 * is connected, telling the user by toast when asked, and whether a mobile link's access point
 * name ends in wap.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.rentanex.easyfonts.R;

import java.util.Locale;

public final class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both come back as null, which every
		// caller reads as not connected.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * True while a network is connected; otherwise, when showToast is set, tells the user.
	 */
	public static boolean isNetworkAvailable(Context context, boolean showToast) {
		NetworkInfo info = activeNetwork(context);
		boolean available = info != null && info.isConnected();
		if (!available && showToast) {
			Toast.makeText(context, R.string.tips_empty_nonetwork, Toast.LENGTH_LONG).show();
		}
		return available;
	}

	/**
	 * A mobile connection through a WAP access point (cmwap, uniwap, 3gwap, ctwap) must go through
	 * the operator's proxy.
	 */
	public static boolean isProxyNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return false;
		}
		// Example: extra info CMWAP lowers to cmwap and counts, while cmnet does not. Locale.US
		// keeps the lowering the same whatever the device locale is.
		return info.getExtraInfo().toLowerCase(Locale.US).endsWith("wap");
	}
}
