// Stand-in for the feedback SDK: the hook the app sets to fill and read the feedback screen.
package com.umeng.fb.c;

import android.app.Activity;

import java.util.Map;

public interface b {
    // The send button was pressed on the feedback screen.
    void a(Activity activity);

    // The feedback screen opened; params are the last sent ones (null if none).
    void a(Activity activity, Map params);
}
