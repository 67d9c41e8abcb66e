package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 主题包打包工具
 */
public final class ThemePackager {
	/**
	 * 外置存储器路径
	 */
	public static String externalPath = null;
	
	/**
	 * 外置存储器路径处理
	 * @return 外置存储器路径，不可用时为null
	 */
	public static String resolveExternalPath(){
		String path = null;
		// 检查外置存储区域
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
				path = Environment.getExternalStorageDirectory().getPath();
				// The field is set only when storage is mounted and writable; otherwise it keeps
				// its previous value.
				externalPath = path;
		}
		return path;
	}
	
	static {
		// Runs once when the class loads, so externalPath is filled before first use.
		resolveExternalPath();
	}
	
	/**
	 * 添加文件到Zip
	 * 
	 * @param out zip文件输出流
	 * @param parent zip目录
	 * @param path 原文件位置
	 * @param name zip内文件名
	 * @throws IOException 
	 */
	private static void addFilesToZip(ZipOutputStream out, String parent, String[] path, String[] name) throws IOException{
		BufferedInputStream bis = null;
		byte[] buf = new byte[2048];
		int read = 0;
		for(int i = 0; i < path.length; i++){
			bis = new BufferedInputStream(new FileInputStream(path[i]), 2048);
			try{
				// Entry names join parent and name, e.g. "fonts" and "Arial.ttf" give
				// "fonts/Arial.ttf". Names pair with paths by index, so name needs at least as many
				// items as path.
				out.putNextEntry(new ZipEntry(parent + "/" + name[i]));
				while((read = bis.read(buf)) > 0){
					out.write(buf, 0, read);
				}
			}finally{
				bis.close();
			}
			out.closeEntry();
		}
	}
	
	/**
	 * 从Assets添加文件到到Zip
	 * 
	 * @param out zip文件输出流
	 * @param context 上下文
	 * @param assets assets
	 * @param parent zip目录
	 * @param name zip内文件名
	 * @throws IOException 
	 */
	private static void addAssetToZip(ZipOutputStream out, Context context, String assets, String parent, String name) throws IOException{
		byte[] buf = new byte[2048];
		int read = 0;
		InputStream is = context.getAssets().open(assets);
		try{
			out.putNextEntry(new ZipEntry(parent + "/" + name));
			while((read = is.read(buf)) > 0){
				out.write(buf, 0, read);
			}
		}finally{
			is.close();
		}
		out.closeEntry();
	}
	
	/**
	 * 创建主题包
	 * 
	 * @param context 上下文
	 * @param zip zip文件
	 * @param title 主题包标题
	 * @param author 主题包作者
	 * @param theme 主题字体
	 * @param preview 预览字体
	 * @return 是否成功打包
	 */
	public static boolean createThemeZip(Context context, File zip, String title, String author, String theme, String preview){
		boolean flag = true;
		ZipOutputStream out = null;
		try{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
			// Zip结构
			// -- description.xml
			// -- fonts
			// -|-- Arial.ttf
			// -|-- DroidSans.ttf
			// -|-- DroidSansFallback.ttf
			// -- preview
			// -|-- preview_fonts_small_0.jpg
			// -|-- preview_fonts_0.jpg
			// 生成xml描述文件
			out.putNextEntry(new ZipEntry("description.xml"));
			out.write(buildDescriptionXml(title, author, "1.0"));
			out.closeEntry();
			// 添加字体到Zip
			if(theme == null){
				// 如果主题字体为空，把默认英文字体改为Arial和DroidSans
				addAssetToZip(out, context, "default_en.ttf", "fonts", "Arial.ttf");
				addAssetToZip(out, context, "default_en.ttf", "fonts", "DroidSans.ttf");
				addFilesToZip(out, "fonts", new String[]{ preview }, new String[]{ "DroidSansFallback.ttf" });
			}else{
				// The theme file is stored twice, as Arial.ttf and DroidSans.ttf, and the preview
				// file becomes DroidSansFallback.ttf.
				addFilesToZip(out, "fonts", new String[]{ theme, theme, preview }, new String[]{ "Arial.ttf", "DroidSans.ttf", "DroidSansFallback.ttf" });
			}
			// 添加预览图片
			out.putNextEntry(new ZipEntry("preview/preview_fonts_small_0.jpg"));
			// The title is cut to a limit of 8 before being drawn on the small preview.
			out.write(PreviewImageUtils.renderTextBitmap(preview, StringUtils.truncateGbk(title, 8, "")));
			out.closeEntry();
			out.putNextEntry(new ZipEntry("preview/preview_fonts_0.jpg"));
			out.write(PreviewImageUtils.renderTextPoster(context, preview, author));
			out.closeEntry();
			// 结束
			out.finish();
		}catch(Exception e){
			// Every exception, runtime ones included, turns into a false result; the caller never
			// sees the cause.
			flag = false;
		}finally{
			try{
				if(out != null){
					out.close();
				}
			}catch(Exception e){
				// the last bytes could not be written, so the package is incomplete
				flag = false;
			}
		}
		// On any failure the partly written file is deleted so no broken package is left; the
		// delete result is ignored and false is still returned.
		if(!flag){
			try{
				zip.delete();
			}catch(Exception e){
			}
		}
		return flag;
	}
	
	/**
	 * 生成默认描述xml文件
	 * 
	 * @param title xml标题
	 * @param author xml作者
	 * @param version xml版本
	 * @return xml文件字节流
	 * @throws IOException 
	 */
	private static byte[] buildDescriptionXml(String title, String author, String version) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write("<?xml  version=\"1.0\"  encoding=\"UTF-8\"?>\r\n".getBytes("UTF-8"));
		baos.write("<MIUI-Theme>\r\n".getBytes("UTF-8"));
		baos.write(("\t<title>" + escapeXml(title) + "</title>\r\n").getBytes("UTF-8"));
		baos.write(("\t<author>" + escapeXml(author) + "</author>\r\n").getBytes("UTF-8"));
		baos.write(("\t<version>" + escapeXml(version) + "</version>\r\n").getBytes("UTF-8"));
		baos.write("</MIUI-Theme>".getBytes("UTF-8"));
		return baos.toByteArray();
	}
	
	/**
	 * 转义xml文本中的特殊字符
	 * 
	 * @param text 原文本
	 * @return 转义后的文本，null时原样返回
	 */
	private static String escapeXml(String text){
		if(text == null){
			return null;
		}
		// Ampersands are replaced first so the entities added by later replacements are not
		// escaped again; "<" becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
