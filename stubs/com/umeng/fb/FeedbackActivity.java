// Stand-in for the feedback SDK: the plain feedback screen. It hands the last sent params to the
// listener when it opens and lets the listener send on the button; no network.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentanex.easyfonts.R;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_send_feedback);
        if (UMFeedbackService.listener != null) {
            UMFeedbackService.listener.a(this, b_2.getLastParams());
        }
        findViewById(R.id.umeng_fb_btnSendFb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (UMFeedbackService.listener != null) {
            UMFeedbackService.listener.a(this);
        }
        finish();
    }
}
