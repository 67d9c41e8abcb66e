// Stand-in for the feedback SDK: keeps the reply-notice style and the last sent feedback params
// (static, so they come back the next time the feedback screen opens). Nothing is sent anywhere;
// a send is written to the log.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class b_2 {
    private static a_2 style;
    private static Map lastParams;

    private b_2() {
    }

    public static void a(Context context, a_2 replyStyle) {
        style = replyStyle;
        Log.i("Feedback", "reply notice style " + style);
    }

    // Sends the feedback params: the stand-in keeps them as the last sent ones.
    public static void a(Map params) {
        lastParams = params;
        Log.i("Feedback", "sent " + params);
    }

    public static Map getLastParams() {
        return lastParams;
    }
}
