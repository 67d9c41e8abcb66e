/*
 * Sets PreviewOnlineActivity's error container from a message: what 0 hides it and calls
 * showPreview(false), while any other value shows it and leaves the preview alone.
 */
package com.rentanex.easyfonts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 在线预览Handler
 *
 */
final class PreviewHandler extends Handler {
	final PreviewOnlineActivity activity;

	/**
	 * 构造函数
	 * @param previewOnlineActivity PreviewOnlineActivity实例
	 */
	PreviewHandler(PreviewOnlineActivity previewOnlineActivity){
		activity = previewOnlineActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		//加载预览图片
		if(message.what==0){
			activity.findViewById(R.id.errorConteiner).setVisibility(View.GONE);
			activity.showPreview(false);
		}
		else{
			activity.findViewById(R.id.errorConteiner).setVisibility(View.VISIBLE);
		}
	}
}
