/*
 * Deletes cached preview and font files in the background, then sends what 1 to the optional
 * handler. In ztdq/preview it removes files whose names contain _preview. In ztdq it removes .ttf
 * and .apk files, except DroidSansFallback.ttf and the default font file.
 */
package com.rentanex.easyfonts.install;

import android.os.AsyncTask;
import android.os.Handler;

import com.rentanex.easyfonts.FontDefaults;
import com.rentanex.easyfonts.download2.ThemePackager;

import java.io.File;

/**
 * 字体预览清理任务
 *
 */
public final class PreviewCleanTask extends AsyncTask<Void, Void, Void> {
	private Handler handler;

	@Override
	protected final Void doInBackground(Void...params) {
		//删除临时文件
		if(ThemePackager.externalPath!=null){
			File f=new File(ThemePackager.externalPath+"/ztdq/preview");
			if(f.exists()){
				File[] files=f.listFiles();
				if(files!=null){
					for (File f1 : files) {
						if(f1==null||!f1.isFile()){
							continue;
						}
						else if(f1.getName().indexOf("_preview")!=-1){
							f1.delete();
						}
					}
				}
			}
			f=new File(ThemePackager.externalPath+"/ztdq");
			if(f.exists()){
				File[] files=f.listFiles();
				if(files!=null){
					for (File f1 : files) {
						// Folders are skipped, including the preview folder inside ztdq, so only
						// top-level files are removed.
						if(f1==null||!f1.isFile()){
							continue;
						}
						else if((f1.getName().endsWith(".ttf")||f1.getName().endsWith(".apk"))
								&&!f1.getName().equalsIgnoreCase("DroidSansFallback.ttf")
								&&!f1.getName().equalsIgnoreCase(FontDefaults.DEFAULT_FONT_FILE)){
							// The suffix test is case-sensitive but the keep test is not: 12.ttf
							// is deleted, 12.TTF stays, and droidsansfallback.ttf stays.
							f1.delete();
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if(handler!=null){
			// Sent even when externalPath is null and nothing was deleted.
			handler.sendEmptyMessage(1);
		}
		super.onPostExecute(result);
	}


	/**
	 * 构造
	 * @param handlerMsg 结果通知Handler
	 */
	public PreviewCleanTask(Handler handlerMsg){
		handler=handlerMsg;
	}
}
