/*
 * Installs a font into /system/fonts on a background thread and returns 0 for success, 1 for
 * failure and 2 for too little space. installFont resolves the Chinese and English source files
 * under ThemePackager.externalPath. It checks that each loads as a Typeface and that /system has
 * room, then remounts the folder writable, writes and chmods the files, remounts it read-only and
 * records the font in preferences. On success, onPostExecute sends what 2 to the handler and may
 * show a reboot dialog handled by DismissListener and RebootConfirmListener.
 */
package com.rentanex.easyfonts.install;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;
import com.rentanex.easyfonts.FontDefaults;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;

/**
 * 字体安装任务
 *
 */
public final class FontInstallTask extends AsyncTask<FontEntry,Void,Integer> {
	private ProgressDialog progressDialog;
	/**
	 * 父级Context
	 */
	Context context;
	/**
	 * When true, a Chinese source file is resolved and written to
	 * /system/fonts/DroidSansFallback.ttf.
	 */
	private boolean useCustomFont;
	/**
	 * installFont may change this flag, and its final value is stored as params_current_font_en.
	 */
	private boolean replaceFallback;
	/**
	 * Optional. After a successful install it receives an empty message with what 2.
	 */
	private Handler handler;

	/**
	 * 是否执行安装操作
	 */
	private boolean enabled=true;
	private boolean showResultDialog=true;

	@Override
	protected final Integer doInBackground(FontEntry...fontinfo) {
		return installFont(fontinfo);
	}

	@Override
	protected final void onPreExecute(){
		// When enabled is false, no progress dialog is made, so progressDialog stays null and
		// onPostExecute skips dismissing it.
		if (enabled) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(R.string.pref_step_more_title);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(context.getString(R.string.inst_step_progress));
			progressDialog.show();
		}
	}

	@Override
	protected final void onPostExecute(Integer result) {
		//隐藏ProgressDialog
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
		//显示结果
		if(result==0){
			//通知调用方
			if(handler!=null){
				// Sent before any dialog, so the caller learns of success even when
				// showResultDialog is false.
				handler.sendEmptyMessage(2);
			}
			if(showResultDialog){
				//初始化
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_reboot, null);
				builder.setCancelable(false);
				builder.setView(dialogView);

				//对话框
				final AlertDialog rebootDialog=builder.show();
				//关闭对话框
				dialogView.findViewById(R.id.btn_dm).setOnClickListener(new DismissListener(this, rebootDialog));

				//提交重启ROM
				dialogView.findViewById(R.id.btn_rr).setOnClickListener(new RebootConfirmListener(this, rebootDialog));
			}
		}
		else if(result==2){
			Toast.makeText(context, R.string.inst_font_size, Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(context, R.string.inst_step_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 构造
	 * @param cxt 字体安装上下文
	 * @param handlerMsg 结果通知Handler
	 * @param customFont 是否使用自定义中文字体
	 * @param fontIsEn 是否替换英文字库
	 * @param showResult 是否弹出结果对话框
	 * @param enable 是否启用执行操作
	 */
	public FontInstallTask(Context cxt,Handler handlerMsg,boolean customFont,boolean fontIsEn, boolean showResult,boolean enable){
		context=cxt;
		useCustomFont=customFont;
		replaceFallback=fontIsEn;
		handler=handlerMsg;
		showResultDialog=showResult;
		enabled=enable;
	}

	/**
	 * 安装字体
	 * @param fonts 传递进来的参数
	 * @return Integer 0成功,1失败,2空间不足
	 */
	private Integer installFont(FontEntry...fonts){
		//未执行,直接返回0
		if(!enabled){
			// A disabled task reports success without touching any files, so the success message
			// and reboot dialog still follow.
			return 0;
		}
		//无需替换字库,直接返回1
		if(!replaceFallback && !useCustomFont){
			return 1;
		}

		//查找字体文件路径
		final FontEntry fontinfo=fonts[0];
		//原始字体路径
		String originFont=null;
		if(useCustomFont){
			// Serial -1 selects the cached default fallback file instead of a numbered font.
			if (fontinfo.getSerial()==-1) {
				//获取默认字库地址
				originFont=ThemePackager.externalPath+"/ztdq"+File.separator+"DroidSansFallback.ttf";
			}
			else {
				//获取中文字库地址
				originFont=ThemePackager.externalPath+"/ztdq"+File.separator+fontinfo.getSerial()+".ttf";
			}
			if(fontinfo.isLocal()){
				// A local font comes from the 00ztdq folder by its URL and turns off English
				// replacement here, though the size test below can turn it back on.
				originFont=ThemePackager.externalPath+"/00ztdq"+File.separator+fontinfo.getUrl();
				replaceFallback=false;//本地字体时不替换英文字库
			}
		}
		//英文字库路径
		String enFont=null;
		if(!replaceFallback){
			final File systemEnFont=new File("/system/fonts/"+FontDefaults.DEFAULT_FONT_FILE);
			// If the system English font is over 1,024,000 bytes, a cached default under that size
			// becomes enFont. If no such cached file exists, replaceFallback is set so the font's
			// own English file is used instead. If the system file is smaller or missing, enFont
			// stays null.
			if (systemEnFont.exists()&&systemEnFont.length()>1024*1000) {
				//判断英文字库是否存在
				final File cachedEnFont=new File(ThemePackager.externalPath+"/ztdq"+File.separator+FontDefaults.DEFAULT_FONT_FILE);
				if(cachedEnFont.exists()&&cachedEnFont.length()<1024*1000){
					enFont=ThemePackager.externalPath+"/ztdq"+File.separator+FontDefaults.DEFAULT_FONT_FILE;
				}
				else{
					replaceFallback=true;
				}
			}
		}
		if(replaceFallback){
			if (fontinfo.getSerial()==-1) {
				//获取默认字库地址
				enFont=ThemePackager.externalPath+"/ztdq"+File.separator+FontDefaults.DEFAULT_FONT_FILE;
			}
			else {
				//获取英文字库地址
				enFont=ThemePackager.externalPath+"/ztdq"+File.separator+fontinfo.getSerial()+"-en.ttf";
			}
			// On SDK 14 or lower, a numbered font without its -en.ttf file uses its Chinese file
			// for English as well. For example, serial 12 falls back from 12-en.ttf to 12.ttf.
			if(fontinfo.getSerial()!=-1
				&&!new File(enFont).exists()
				&&Build.VERSION.SDK_INT<=14){
				//英文字库不存在时使用中文字库
				enFont=ThemePackager.externalPath+"/ztdq"+File.separator+fontinfo.getSerial()+".ttf";
			}
		}
		//检查原始字体文件完整性
		File originFile=null;
		long originSize=0;
		if(originFont!=null){
			originFile=new File(originFont);
			if(!originFile.exists()){
				return 1;
			}
			try {
				// A file that does not load as a Typeface aborts with 1 before any system change.
				final Typeface tf=Typeface.createFromFile(originFile);
				if (tf == null) {
					return 1;
				}
				originSize=originFile.length();
			} catch (Exception e) {
				return 1;
			}
		}

		//计算是否有足够的空间存放新字库
		try{
			// Any exception from StatFs or the length calls is caught below, which skips the space
			// check and lets the install go on.
			final StatFs statFs = new StatFs("/system");
			final long availableBlocks = statFs.getAvailableBlocks();
			final int blockSize = statFs.getBlockSize();
			long availableSize=availableBlocks*blockSize;
			// The old fallback size is subtracted only when a new one is being copied (originSize
			// nonzero).
			long oldFallbackSize=(originSize==0?0:new File("/system/fonts/DroidSansFallback.ttf").length());
			if(replaceFallback){
				if (fontinfo.getSerial()!=-1) {
					final long enSize=new File(enFont).length();
					final long oldEnSize=new File("/system/fonts/"+FontDefaults.DEFAULT_FONT_FILE).length();
					// 2,048,000 bytes are kept free. The new sizes minus the sizes of the files
					// they overwrite must fit in the rest. Serial -1 with replaceFallback gets no
					// check.
					if(availableSize-1024*2000<originSize+enSize-oldFallbackSize-oldEnSize){
						return 2;
					}
				}
			}
			else{
				// Example: 10,485,760 bytes free leave 8,437,760. A 5,242,880-byte font over a
				// 3,145,728-byte fallback needs 2,097,152, so the check passes.
				if(availableSize-1024*2000<originSize-oldFallbackSize){
					return 2;
				}
			}
		}catch(Exception e){
		}
		//检查英文字库文件完整性
		if(enFont!=null&&!enFont.equals(originFont)){
			final File enFile=new File(enFont);
			if(!enFile.exists()){
				return 1;
			}
			try {
				final Typeface tf=Typeface.createFromFile(enFile);
				if (tf == null) {
					return 1;
				}
			} catch (Exception e) {
				return 1;
			}
		}
		//挂载系统字体目录为可写
		if(!RootTools.remount("/system/fonts/","RW")){
			return 1;
		}
		//拷贝自定义中文字体(只替换英文字库时没有)
		if(originFont!=null&&!RootTools.a(originFont,"/system/fonts/DroidSansFallback.ttf")){
			RootTools.remount("/system/fonts/","RO");
			return 1;
		}
		//拷贝英文字库
		if(enFont!=null){
			RootTools.a(enFont,"/system/fonts/"+FontDefaults.DEFAULT_FONT_FILE);
		}

		//修改权限为644
		try {
			// Errors while setting permissions are caught and ignored, so the install still
			// reports success.
			RootTools.e().a(new com.stericson.RootTools.c.b("chmod 644 /system/fonts/DroidSansFallback.ttf")).b();
			if(enFont!=null){
				RootTools.e().a(new com.stericson.RootTools.c.b("chmod 644 /system/fonts/"+FontDefaults.DEFAULT_FONT_FILE)).b();
			}
		} catch (Exception e) {
		}

		//修改系统目录为RO,保护系统
		RootTools.remount("/system/fonts/","RO");

		//更新配置参数
		final SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The default font (serial -1) clears the stored font keys. A local font is stored with id
		// -1 and its title.
		if (fontinfo.getSerial()==-1) {
			//默认字体时清除当前字体记录
			editor.remove("params_current_font_id");
			editor.remove("params_current_font_name");
			editor.remove("params_current_font_en");
		}
		else {
			editor.putLong("params_current_font_id", fontinfo.isLocal()?-1:fontinfo.getSerial());
			editor.putString("params_current_font_name", fontinfo.getTitle());
			editor.putBoolean("params_current_font_en", replaceFallback);
		}
		editor.putLong("params_current_font_time", System.currentTimeMillis());
		editor.commit();

		return 0;
	}
}
