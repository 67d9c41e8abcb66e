/*
 * Performs blocking HTTP GET requests, returning either the status, reason phrase and UTF-8 text
 * body in an HttpResult or a decoded Bitmap. Each call builds its own client and shuts its
 * connection manager down afterwards, so no connection is reused between calls. With useProxy the
 * request goes through a fixed proxy host to an explicit target host and carries only the path and
 * query.
 */
package com.rentanex.easyfonts.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentanex.easyfonts.download2.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpFetcher {
	private static DefaultHttpClient createClient() {
		int CONN_TIMEOUT = 30000;
		int SO_TIMEOUT = 30000;
		HttpParams params = new BasicHttpParams();
		// Stale checking is off, so connections are not probed before each request; connect and
		// read each time out after 30 s.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 1024);
		return new DefaultHttpClient(params);
	}

	private static String buildRequestPath(URL url) {
		StringBuffer path = new StringBuffer();
		if (StringUtils.isBlank(url.getPath())) {
			path.append("/");
		} else {
			path.append(url.getPath());
		}
		if (!StringUtils.isBlank(url.getQuery())) {
			path.append("?").append(url.getQuery());
		}
		return path.toString();
	}

	public final static HttpResult fetch(String url, boolean useProxy) {
		HttpResult result = new HttpResult();
		DefaultHttpClient httpClient = createClient();
		try {
			URL aUrl = new URL(url);
			HttpResponse response = null;
			if (useProxy) {
				// A URL without an explicit port has getPort() of -1, so both proxy and target
				// fall back to port 80; the proxy also takes the URL's scheme.
				HttpHost proxy = new HttpHost("10.0.0.172",
						(aUrl.getPort() > 0 ? aUrl.getPort() : 80), aUrl.getProtocol());
				HttpHost targetHost = new HttpHost(aUrl.getHost(),
						(aUrl.getPort() > 0 ? aUrl.getPort() : 80), aUrl.getProtocol());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				HttpGet httpget = new HttpGet(buildRequestPath(aUrl));
				httpget.setHeader("User-Agent", "IIC2.0/J2ME 2.0.0");
				response = httpClient.execute(targetHost, httpget);
			} else {
				HttpGet httpget = new HttpGet(url);
				httpget.setHeader("User-Agent", "IIC2.0/J2ME 2.0.0");
				response = httpClient.execute(httpget);
			}
			result.statusCode = response.getStatusLine().getStatusCode();
			result.reason = response.getStatusLine().getReasonPhrase();
			result.body = readText(response.getEntity().getContent());
		} catch (Exception e) {
			result.statusCode = 0;
			result.reason = e.getClass().getName() + ": "
					+ (e.getMessage() == null ? "" : e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public final static Bitmap fetchBitmap(String url, boolean useProxy) {
		DefaultHttpClient httpClient = createClient();
		Bitmap bitmap = null;
		try {
			URL aUrl = new URL(url);
			HttpResponse response = null;
			if (useProxy) {
				HttpHost proxy = new HttpHost("10.0.0.172",
						(aUrl.getPort() > 0 ? aUrl.getPort() : 80), aUrl.getProtocol());
				HttpHost targetHost = new HttpHost(aUrl.getHost(),
						(aUrl.getPort() > 0 ? aUrl.getPort() : 80), aUrl.getProtocol());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				HttpGet httpget = new HttpGet(buildRequestPath(aUrl));
				httpget.setHeader("User-Agent", "IIC2.0/J2ME 2.0.0");
				response = httpClient.execute(targetHost, httpget);
			} else {
				HttpGet httpget = new HttpGet(url);
				httpget.setHeader("User-Agent", "IIC2.0/J2ME 2.0.0");
				response = httpClient.execute(httpget);
			}
			// decodeStream returns null for undecodable data, and every exception also leaves
			// bitmap null.
			bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	/**
	 * Rejoins lines with CRLF and trims the result, so line endings are normalized and leading and
	 * trailing whitespace, including the final CRLF, is dropped.
	 */
	private static String readText(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuffer total = new StringBuffer("");
		String line;
		while ((line = r.readLine()) != null) {
			total.append(line).append("\r\n");
		}
		r.close();
		return total.toString().trim();
	}

}
