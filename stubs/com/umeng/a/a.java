// Stand-in for the analytics SDK: session and error reports are only written to the log, nothing
// is sent anywhere.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a {
    private static final String TAG = "Analytics";

    private a() {
    }

    // A screen is paused.
    public static void a(Context context) {
        Log.i(TAG, "pause " + name(context));
    }

    // A screen is resumed.
    public static void b(Context context) {
        Log.i(TAG, "resume " + name(context));
    }

    // The app is started.
    public static void c(Context context) {
        Log.i(TAG, "start " + name(context));
    }

    // An error report.
    public static void a(Context context, String error) {
        Log.e(TAG, "error in " + name(context) + ": " + error);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
