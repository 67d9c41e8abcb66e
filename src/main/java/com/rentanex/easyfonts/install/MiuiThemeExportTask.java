/*
 * In the background, packs a font entry's files into an .mtz theme under externalPath/MIUI/theme.
 * It returns 0 on success and 1 when the Chinese file is missing or ThemePackager.createThemeZip
 * fails. onPostExecute then sends what 2 to the handler and may show a result dialog, or shows an
 * error toast.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ContextActionClickListener;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;

/**
 * 小米主题导出任务
 *
 */
public final class MiuiThemeExportTask extends AsyncTask<FontEntry, Void, Integer> {
	private ProgressDialog progressDialog;
	Context context;
	private Handler handler;

	/**
	 * 是否执行导出操作
	 */
	private boolean enabled=true;
	private boolean showResultDialog=true;

	@Override
	protected final void onPreExecute(){
		// When disabled, no progress dialog is shown. doInBackground then returns 0 and the
		// success path still runs.
		if (enabled) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(R.string.pref_step_more_title);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(context.getString(R.string.pref_step_export_heading));
			progressDialog.show();
		}
	}

	@Override
	protected final Integer doInBackground(FontEntry... fontinfo) {
		if(enabled){
			//查找字体文件路径
			final FontEntry fontEntry=fontinfo[0];
			//中文字库路径
			String chineseFont=ThemePackager.externalPath+"/ztdq"+File.separator+fontEntry.getSerial()+".ttf";
			//英文字库路径
			String englishFont=ThemePackager.externalPath+"/ztdq"+File.separator+fontEntry.getSerial()+"-en.ttf";
			//本地字体中英文字库相同
			if(fontEntry.isLocal()){
				// A local font is a single file from 00ztdq used for both slots. A non-Chinese
				// entry likewise uses its one numbered file for both.
				chineseFont=ThemePackager.externalPath+"/00ztdq"+File.separator+fontEntry.getUrl();
				englishFont=chineseFont;
			}
			else if(!fontEntry.isChinese()){
				//仅一个字库
				englishFont=chineseFont;
			}

			//检查字体文件是否存在
			if(!new File(chineseFont).exists()){
				// Only the Chinese file is required. A missing English file below falls back to
				// the Chinese one.
				return 1;
			}
			if(englishFont!=null&&!englishFont.equals(chineseFont)&&!new File(englishFont).exists()){
				englishFont=chineseFont;
			}

			//准备主题名称
			final String themeAuthor=context.getResources().getString(R.string.app_name);
			//准备主题名称
			final String themeTitle=fontEntry.getTitle();

			//创建输出文件夹
			File themeFolder=new File(ThemePackager.externalPath+File.separator+"MIUI"+File.separator+"theme");
			if(!themeFolder.exists())themeFolder.mkdirs();

			//打包zip
			File themeFile=new File(themeFolder, themeTitle+"_"+themeAuthor+(fontEntry.isLocal()?"":"_"+fontEntry.getSerial())+".mtz");
			// The name is title_appname, plus _serial for non-local fonts. For example, title T,
			// app name A and serial 12 give T_A_12.mtz. A false result from createThemeZip aborts
			// with 1.
			if(!ThemePackager.createThemeZip(context, themeFile,themeTitle,themeAuthor,englishFont,chineseFont)){
				return 1;
			}
		}
		return 0;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
		if(result==0){
			if(handler!=null){
				handler.sendEmptyMessage(2);
			}
			if(showResultDialog){
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.pref_step_export_title);
				// SDK levels above 10 and older ones get different instruction texts.
				if(Build.VERSION.SDK_INT>10)
					builder.setMessage(context.getString(R.string.pref_step_export_3));
				else
					builder.setMessage(context.getString(R.string.pref_step_export_3_1));
				builder.setPositiveButton(R.string.pref_step_import_2, new ContextActionClickListener(context));
				builder.show();
			}
		}
		else{
			// Every nonzero result, which can only be 1 here, gets the generic error toast.
			Toast.makeText(context, R.string.inst_step_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 构造
	 * @param cxt 字体导出上下文
	 * @param handlerMsg 结果通知Handler
	 * @param showResult 是否弹出结果对话框
	 * @param enable 是否启用执行操作
	 */
	public MiuiThemeExportTask(Context cxt,Handler handlerMsg,boolean showResult,boolean enable){
		context=cxt;
		handler=handlerMsg;
		showResultDialog=showResult;
		enabled=enable;
	}
}
