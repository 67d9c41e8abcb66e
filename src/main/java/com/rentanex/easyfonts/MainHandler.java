/*
 * Does MainActivity's UI work, choosing an action by msg.what. 1 shows an update dialog or an
 * up-to-date toast, 2 shows a text toast, 3 and 5 call setFragmentChecked, 4 reveals the content
 * view and starts the root check, and 6 shows the bind panel. Before acting, it removes queued
 * messages with the same what from the activity's handler.
 */
package com.rentanex.easyfonts;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import and.ksgo.vavo.AdConfig;

/**
 * MainPage Handler
 * 处理MainActivity里消息
 *
 */
@SuppressLint("HandlerLeak")
final class MainHandler extends Handler{
	final MainActivity activity;
	/**
	 * 构造函数
	 * @param fontsMainActivity 主activity
	 */
	MainHandler(MainActivity fontsMainActivity) {
		activity = fontsMainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(activity.handler.hasMessages(msg.what)){
			activity.handler.removeMessages(msg.what);
		}

		switch(msg.what){
			//检测更新结果
			case 1: {
				// A failed cast or a null description throws inside this block and is caught, so
				// neither a dialog nor a toast appears.
				try{
					//设置是否手动检测
					final boolean isManual = (msg.arg1==0);
					final AdConfig updateInfo = (AdConfig) msg.obj;
					if(updateInfo != null){
						MainActivity.showUpdateDialog(
							activity,
							updateInfo.versionName,
							updateInfo.description.replace("(br/)", "<br/>"),
							updateInfo.downloadUrl);
					}
					else{
						//手动检测显示Toast正文
						if(isManual)
							activity.sendStatus("您安装的"+activity.getString(R.string.app_full_name)+"已是最新版本！");
					}
				}
				catch(Exception e){
				}
				break;
			}
			case 2: {
				final String toast =(String)msg.obj;
				if(toast!=null){
					Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
				}
				break;
			}
			//切换选项卡
			case 3:{
				MainActivity.setFragmentChecked(activity, 1, true);
				break;
			}
			//没有更新时显示绑定面板
			case 6: {
				MainActivity.showBindPanel(activity);
				break;
			}

			//显示内容
			case 4:{
				// After the first run the browser is GONE, so a later message 4 passes this test
				// again and repeats the root check.
				if( activity.findViewById(R.id.browser).getVisibility() != View.VISIBLE ){
					activity.getWindow().setBackgroundDrawableResource(R.drawable.activity_background);
					activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.browser).setVisibility(View.GONE);
					MainActivity.startRootCheck(activity);
				}
				break;
			}
			case 5:{
				// arg1 carries the index. Unlike case 3, the last argument here is false.
				MainActivity.setFragmentChecked(activity, msg.arg1, false);
				break;
			}
		}
	}


}
