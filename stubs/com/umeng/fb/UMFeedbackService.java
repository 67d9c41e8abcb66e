// Stand-in for the feedback SDK: opens the plain feedback screen (FeedbackActivity).
package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;

public final class UMFeedbackService {
    static com.umeng.fb.c.b listener;

    private UMFeedbackService() {
    }

    public static void setFeedBackListener(com.umeng.fb.c.b feedbackListener) {
        listener = feedbackListener;
    }

    public static void openUmengFeedbackSDK(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
