/*
 * Downloads one URL on its own thread into "<storePath>/<fileName>.tmp" and resumes from that
 * file's current length with an HTTP Range request. When the download finishes, it renames the
 * file to the final path and unpacks two TTF fonts from it as a zip. The constructor stores the
 * settings and starts the thread at once. run drives the whole sequence and reports each outcome
 * through notifyListener, which passes status, taskKey and getProgress to the ProgressListener.
 * The status field is shared with callers, because cancel() writes it from another thread while
 * the copy loop reads it.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载任务
 */
public final class DownloadTask extends Thread {
	private boolean useProxy = false;
	private String url; // 文件原始URL
	private String filePath; // 文件本地存储路径
	/**
	 * Set to the temp file's length when run begins, so a resumed download counts the bytes
	 * already on disk.
	 */
	private long downloadedBytes; // 下载了多少字节
	/**
	 * The remote entity length plus the bytes already on disk; it stays 0 until a response with a
	 * positive length arrives.
	 */
	private long totalBytes; // 该文件总共有多少字节
	/**
	 * Volatile because cancel() and getStatus() are called from other threads while run loops on
	 * it.
	 */
	private volatile DownloadStatus status; // 下载状态
	private int httpStatus; // 返回的HTTP状态
	private int progress; // 进度条
	/**
	 * 8 KiB; sizes the copy buffer and, on the direct route only, the socket buffer.
	 */
	private final int bufferSize = 8 * 1024;
	private ProgressListener listener;
	private long taskKey;
	/**
	 * Time of the last listener call, which notifyListener uses to limit DOWNLOADING updates to
	 * one per 900 ms.
	 */
	private long lastNotifyTime = 0;

	/**
	 * 构造函数
	 * 
	 * @param taskKey
	 *            任务主键
	 * @param url
	 *            URL
	 * @param storePath
	 *            存储路径
	 * @param fileName
	 *            文件名
	 */
	public DownloadTask(Context context, long taskKey, String url, String storePath, String fileName,
			final ProgressListener progressListener) {
		// start() is the constructor's last step and run begins on the new thread from there, so
		// every field run reads must be assigned before that call.
		this.taskKey = taskKey; // 主键
		this.url = url; // 原始URL
		this.downloadedBytes = 0; // 记录当前读取了多少字节
		this.status = DownloadStatus.DOWNLOADING; // 设置首始状态为下载中
		this.filePath = storePath + File.separator + fileName; // 完整的本地路径

		// 是否需要走代理
		this.useProxy = NetworkUtils.isProxyNetwork(context);

		this.listener = progressListener;

		// With no network the status is ERROR before the thread starts, so run only reports ERROR
		// and touches no files.
		if (!NetworkUtils.isNetworkAvailable(context, false)) {
			// 无网络：线程只报告错误
			this.status = DownloadStatus.ERROR;
		}

		this.start();
	}

	/**
	 * 根据当前的状态，返回正确的文件名
	 * 
	 * @return 文件名 //没下完的文件是.tmp后缀名
	 */
	private String resolvePath(boolean downloadMode) {
		// For example, a final path "dir/12.zip" is written as "dir/12.zip.tmp" while downloading.
		return downloadMode ? this.filePath + ".tmp" : this.filePath;
	}

	/**
	 * 获取该下载的进度
	 * 
	 * @return 进度(整数)
	 */
	public int getProgress() {
		// 取得已下载的百分比
		progress = Math.round(100.0f * downloadedBytes / totalBytes);
		// Uses float division, so 512 of 2048 bytes gives 25; before totalBytes is known the
		// division is 0/0, which is NaN, and Math.round turns that into 0.
		return progress;
	}

	/**
	 * 获取下载状态
	 */
	public DownloadStatus getStatus() {
		return this.status;
	}

	/**
	 * 停止下载
	 */
	public void cancel() {
		// Only flips the flag; the copy loop stops before its next read, run usually reports
		// CANCELLED, and the .tmp file is kept for a later resume.
		this.status = DownloadStatus.CANCELLED;
	}

	/**
	 * 线程运行事件
	 */
	public void run() {
		// ERROR here can only come from the constructor's network check; returning at this point
		// also skips the finally block's cleanup.
		if (status == DownloadStatus.ERROR) {
			notifyListener();
			return;
		}

		File downloadedFile= null;
		RandomAccessFile tmpFileStream = null;
		InputStream downloaderStream = null;
		HttpResponse response;
		int responseCode;
		byte[] buffer = new byte[bufferSize];
		int read;

		// Opening in "rw" creates the .tmp file if it is missing and keeps any existing bytes,
		// whose count becomes the Range start: 1000 bytes on disk sends "bytes=1000-". Every
		// return inside this try still runs the finally block, which closes both streams and
		// deletes the final-path file unless status is COMPLETE.
		try {
			// 试着打开文件用于写入追加
			tmpFileStream = new RandomAccessFile(resolvePath(true), "rw");

			// 尝试得到目前本地该文件的大小，如果是第一次下载，则是0
			downloadedBytes = tmpFileStream.length();

			// 需要走代理
			if (useProxy) {
				// Proxy route: the request goes to the fixed proxy host with the target host
				// passed separately; an exception of any kind becomes a null response.
				try {
					URL serverURL = new URL(url);
					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
					HttpHost target = new HttpHost(serverURL.getHost(), serverURL.getPort(), "http");
					url = url.replaceFirst("http://" + serverURL.getHost(), "");
					HttpGet httpGet = new HttpGet(serverURL.toString());
					httpGet.addHeader("Range", "bytes=" + downloadedBytes + "-");
					HttpParams httpParameters = new BasicHttpParams();
					// 30-second connect and read timeouts on both routes.
					HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
					HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					response = httpClient.execute(target, httpGet);
				} catch (Exception e) {
					response = null;
				}
			} else {
				try {
					HttpGet httpGet = new HttpGet(url);
					httpGet.addHeader("Range", "bytes=" + downloadedBytes + "-");
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
					HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
					HttpConnectionParams.setSocketBufferSize(httpParameters, bufferSize);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					response = httpClient.execute(httpGet);
				} catch (Exception e) {
					response = null;
				}
			}
			// A null response means the request threw; it is reported as ERROR with httpStatus set
			// to 500 instead of a server code.
			if (response == null) {
				// 失败，错误
				httpStatus = 500;
				status = DownloadStatus.ERROR;
				notifyListener();
				return;
			}
			// 取得服务器返回的HTTP状态码
			responseCode = response.getStatusLine().getStatusCode();
			// Any code below 400 is accepted, not only 200 and 206.
			if (responseCode < 400) {

				// 记录服务器胡HTTP状态码
				httpStatus = responseCode;
				// 服务器不支持断点续传(非206)时返回全部内容，从头写入
				if (responseCode != 206) {
					// Any code other than 206 means the body starts at byte 0, so the temp file is
					// truncated rather than having a full copy appended after old bytes.
					downloadedBytes = 0;
					tmpFileStream.setLength(0);
				}

				// 读取全部总的字节
				totalBytes = response.getEntity().getContentLength();

				// getContentLength returns -1 when the length is unknown, so such responses are
				// errors. Otherwise the total adds the bytes already on disk: 1000 on disk plus a
				// 206 of length 4000 gives 5000, and writing resumes at offset 1000.
				if (totalBytes <= 0) {
					// 没有数据，出错
					status = DownloadStatus.ERROR;
					notifyListener();
					return;
				} else {
					// 获得远程文件总长度
					totalBytes += downloadedBytes;

					// 移动指针到本地临时文件已下载部分的末尾
					tmpFileStream.seek(downloadedBytes);
					// 获得远程流
					downloaderStream = response.getEntity().getContent();
				}
			} else { // 出错时，使用httpStatus字段保存HTTP状态
				// For codes of 400 and above, httpStatus keeps the server's code.
				httpStatus = responseCode;
				status = DownloadStatus.ERROR;
				notifyListener();
				return;
			}

			// 读取远程流并写入临时文件，直到被取消或读完
			while (status == DownloadStatus.DOWNLOADING) {
				// read returns -1 at the end of the stream; a return of 0 is also treated as the
				// end.
				read = downloaderStream.read(buffer);
				if (read <= 0) {
					break;
				}
				tmpFileStream.write(buffer, 0, read);
				downloadedBytes += read;
				// Called for every block, but throttled inside notifyListener.
				notifyListener();
			}
			// 全部字节已下载时视为完成；连接提前断开则为错误，临时文件留待续传
			if (downloadedBytes == totalBytes) {
				// Matching byte counts mark success: the status goes back to DOWNLOADING so that
				// the next check turns it into COMPLETE.
				status = DownloadStatus.DOWNLOADING;
			} else if (status == DownloadStatus.DOWNLOADING) {
				// A short stream with no cancel becomes ERROR; the .tmp file is kept, so the next
				// run resumes from its length.
				status = DownloadStatus.ERROR;
			}
			if (status == DownloadStatus.DOWNLOADING) {
				// COMPLETE itself is not sent; the finally block replaces it with SUEESSS or ERROR
				// and reports that, while CANCELLED and ERROR are reported in the else branch.
				status = DownloadStatus.COMPLETE;
			} else {
				notifyListener();
			}

		} catch (final IOException e) {
			// 失败，错误
			status = DownloadStatus.ERROR;
			notifyListener();
			return;
		} finally {
			// The temp file is closed before the rename, because it is still open through
			// tmpFileStream; close failures are ignored.
			try {
				if (null != tmpFileStream) {
					tmpFileStream.close();
				}
				if (null != downloaderStream) {
					downloaderStream.close();
				}
			} catch (final IOException e) {

			}
			if (status == DownloadStatus.COMPLETE) { // 如果状态正确，清除临时文件名的，临时文件名等于$filename+'.tmp'
				downloadedFile = new File(resolvePath(true));
				String afterRename = resolvePath(false);
				File downloadedFileRenamed = new File(afterRename);
				// Any existing file at the final path is removed first so the rename has a free
				// target.
				if (downloadedFileRenamed.exists()) {
					downloadedFileRenamed.delete();
				}
				// The extraction below runs whether or not the rename succeeded.
				if (!downloadedFile.renameTo(downloadedFileRenamed)) {
					// 失败，错误
					status = DownloadStatus.ERROR;
					notifyListener();
				}

				// 解压
				File enTtfFile = new File(afterRename.substring(0, afterRename.length() - 4) + "-en.ttf");
				File fontTtfFile = new File(afterRename.substring(0, afterRename.length() - 4) + ".ttf");
				if (enTtfFile.exists()) {
					enTtfFile.delete();
				}
				if (fontTtfFile.exists()) {
					fontTtfFile.delete();
				}
				// Success needs two extracted entries; on failure the archive and both font files
				// are deleted.
				if (extractFonts(downloadedFileRenamed,fontTtfFile, enTtfFile)) {
					status = DownloadStatus.SUEESSS;
					notifyListener();
				} else {
					if(downloadedFileRenamed.exists()){
						downloadedFileRenamed.delete();
					}
					if(enTtfFile.exists()){
						enTtfFile.delete();
					}
					if(fontTtfFile.exists()){
						fontTtfFile.delete();
					}
					status = DownloadStatus.ERROR;
					notifyListener();
				}
			} else {
				// Outcomes other than COMPLETE delete the file at the final path, not the .tmp
				// file, so partial bytes remain for resuming.
				try {
					File failDownloadedFile = new File(resolvePath(false));
					failDownloadedFile.delete();
				} catch (final Exception ignored) {
					// do nothing
				}
			}
		}
	}

	/**
	 * 取得主键ID
	 */
	public long getTaskKey() {
		return this.taskKey;
	}

	/**
	 * 发通知给监听者
	 */
	private void notifyListener() {
		// 发通知给监听者
		if (listener != null) {
			// Statuses other than DOWNLOADING always pass, while DOWNLOADING updates need 900 ms
			// since the last call: calls at 0, 400 and 950 ms report at 0 and 950.
			if (status != DownloadStatus.DOWNLOADING || System.currentTimeMillis() - lastNotifyTime >= 900) {
				lastNotifyTime = System.currentTimeMillis();
				listener.onProgress(status, taskKey, getProgress());
			}
		}
	}
	/**
	 * 从压缩包中解压字体文件和英文字体文件
	 *
	 * @param zipFile
	 *            压缩包
	 * @param fontTtfFile
	 *            字体文件解压目标
	 * @param enTtfFile
	 *            英文字体文件解压目标
	 * @return 两个文件都解压成功时为true
	 */
	private static boolean extractFonts(File zipFile,File fontTtfFile,File enTtfFile) {
		// Scans entries in order: names ending "en.ttf" go to enTtfFile, other names containing
		// "efid" and ending ".ttf" go to fontTtfFile, and anything else is skipped. found counts
		// written entries of either kind and stops the scan at two. Fewer than two, or a failure
		// to open or iterate the archive, returns false.
		boolean flag=true;
		int found=0;
		try (FileInputStream istream = new FileInputStream(zipFile);
				ZipInputStream zipFileStream = new ZipInputStream(new BufferedInputStream(istream))) {
			ZipEntry ze = null;
				while ((ze = zipFileStream.getNextEntry()) != null) {
					// An exception in one entry is printed and the scan moves on without
					// incrementing found.
					try {
						String fileName=ze.getName();
						boolean englishFont=false;
						if(null!=fileName && fileName.endsWith("en.ttf")){
							englishFont=true;
						}
						boolean fontFile=false;
						if(!englishFont && null!=fileName && fileName.indexOf("efid")>-1 && fileName.endsWith(".ttf")){
							fontFile=true;
						}
						if(!englishFont && !fontFile){// 只要英文版和字体文件
							continue;
						}
						byte[] buffer = new byte[4096];
						FileOutputStream fos = null;
						if(englishFont){
							fos = new FileOutputStream(enTtfFile);
						}else if(fontFile){
							fos = new FileOutputStream(fontTtfFile);
						}
						try (BufferedOutputStream out = new BufferedOutputStream(fos, 4096)) {
							int realLength = -1;
							// ZipInputStream.read returns -1 at the end of the current entry, not
							// of the whole archive.
							while ((realLength = zipFileStream.read(buffer, 0, 4096)) != -1) {
								out.write(buffer, 0, realLength);
							}
							out.flush();
						}
						found++;
						if(found>=2){
							break;
						}
					} catch (Exception e) {
						 e.printStackTrace();
					}
				}
		} catch (Exception e) {
			flag=false;
		}
		if(found<2){
			flag=false;
		}
		return flag;
	}

}
