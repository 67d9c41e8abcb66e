/*
 * Downloads one URL into a file under an output folder on a background thread that the constructor
 * starts itself, so callers only poll afterwards. The worker writes downloaded, totalLength and
 * state, which are volatile because a separate polling thread reads them through getProgress and
 * the package-visible state field. state starts as DOWNLOADING and ends as COMPLETE or ERROR;
 * setting it to anything else from outside stops the copy loop before its next write.
 */
package com.rentanex.easyfonts.download;

import android.content.Context;

import com.rentanex.easyfonts.download2.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class FileDownloader implements Serializable, Runnable {

	private String url;
	private String fileName;
	private volatile long downloaded;
	private volatile long totalLength;
	private int statusCode;
	volatile String state;
	private int progress;

	private final int bufferSize = 2048;
	private String filePath;

	private boolean useProxy = false;

	/**
	 * 构造函数
	 * 
	 * @param aurl
	 *            路径
	 */
	public FileDownloader(Context ctx, String aurl, String outputFolder) {
		this.url = aurl;
		this.downloaded = 0L;
		this.state = "DOWNLOADING";
		try {
			URL u = new URL(url);
			String file = u.getFile();
			// Keeps only the last path segment, e.g. /fonts/a.apk gives a.apk; on a malformed URL
			// fileName stays null.
			fileName = file.substring(file.lastIndexOf('/') + 1);
		} catch (MalformedURLException ignored) {
		}
		filePath = outputFolder + "/" + fileName;
		useProxy = NetworkUtils.isProxyNetwork(ctx);
		// Without a network the worker thread never starts and the downloader is ERROR at once.
		if (NetworkUtils.isNetworkAvailable(ctx, false)) {
			new Thread(this).start();
		} else {
			state = "ERROR";
		}
	}

	/**
	 * 获取下载的文件名
	 * 
	 * @return 文件名
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * Rounds to a whole percent, e.g. 512 of 2048 bytes gives 25; with totalLength 0 or -1 it
	 * reports 0.
	 */
	public final int getProgress() {
		// 长度未知时完成前为0
		progress = totalLength > 0 ? Math.round(downloaded * 100.0f / totalLength) : 0;
		return progress;
	}

	public final void run() {
		HttpResponse response = null;

		if (useProxy) {
			// Use proxy
			try {
				URL u = new URL(url);
				// Fixed proxy host; the request goes to targetHost through it, with the same 15 s
				// connect and 30 s read timeouts as the direct branch.
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				HttpHost targetHost = new HttpHost(u.getHost(), u.getPort(), "http");
				url = url.replaceFirst("http://" + u.getHost(), "");
				HttpGet req = new HttpGet(u.toString());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				response = httpclient.execute(targetHost, req);
			} catch (Exception ignored) {
			}
		} else {
			// Not use proxy
			try {
				HttpGet req = new HttpGet(url);
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				response = httpclient.execute(req);
			} catch (Exception ignored) {
			}
		}

		// Any exception in either branch is swallowed, so a null response is the only sign of
		// failure, and it is recorded as status 500.
		if (response == null) {
			statusCode = 500;
			state = "ERROR";
			return;
		}
		statusCode = response.getStatusLine().getStatusCode();
		// Every status below 400, including 3xx, is treated as success.
		if (statusCode < 400) {
			HttpEntity entity = response.getEntity();
			// 分块传输时长度未知(-1)，照常下载
			long length = entity.getContentLength();
			if (totalLength == 0) {
				totalLength = length;
			}

			RandomAccessFile output = null;
			InputStream input = null;

			try {
				// downloaded is still 0 here, so setLength empties any older file of the same name
				// and writing starts at offset 0.
				output = new RandomAccessFile(filePath, "rw");
				// 截去同名旧文件多出的字节
				output.setLength(downloaded);
				output.seek(downloaded);
				input = response.getEntity().getContent();
				byte[] buffer = new byte[bufferSize];
				int read;
				// Each pass sleeps 30 ms and then writes at most 2048 bytes, so throughput is
				// capped near 68 KB per second.
				while (state.equals("DOWNLOADING") && (read = input.read(buffer)) > 0) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
					output.write(buffer, 0, read);
					downloaded += read;
				}
				if (state.equals("DOWNLOADING")) {
					// 长度未知时以已下载字节数为总长；未读满则连接提前断开
					if (totalLength < 0) {
						totalLength = downloaded;
					}
					// For example, a 1000-byte body that ends after 800 bytes gives ERROR; if
					// state was changed during the loop it is left as it is.
					state = downloaded == totalLength ? "COMPLETE" : "ERROR";
				}
			} catch (IOException ex) {
				// Open, write and read failures all end as ERROR; the streams are still closed
				// below.
				state = "ERROR";
			} finally {
				try {
					if (output != null) {
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException ignored) {
				}
			}

		} else {
			state = "ERROR";
		}
	}
}
