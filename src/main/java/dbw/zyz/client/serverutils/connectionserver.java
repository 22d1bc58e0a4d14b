/*
 * Static HTTP helpers. open sets the timeouts; post sends a UTF-8 form body and reads the whole
 * reply as text; downFileConnection returns an already connected connection, which the caller then
 * owns and must disconnect. isNetworkAvailable also updates the shared isWiFi flag as a side
 * effect.
 */
package dbw.zyz.client.serverutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dbw.zyz.client.config.BaseConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络连接
 */
public class connectionserver {

	// 当前是否为wifi，isNetworkAvailable时更新
	public static boolean isWiFi = false;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			isWiFi = false;
			return false;
		}
		isWiFi = info.getType() == ConnectivityManager.TYPE_WIFI;
		return true;
	}

	// 向服务器发送POST请求，失败返回"er"
	public static String sendPostRequest(Context context, Map localfile, String url, String land) {
		try {
			// url is relative to BaseConfig.serverUrl and land is sent as the raw body; any
			// exception, including a non-200 reply, yields "er".
			return post(BaseConfig.serverUrl + url, land);
		} catch (Exception e) {
			return "er";
		}
	}

	// POST一段表单内容，返回结果；失败抛出异常
	static String post(String url, String body) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// This check runs after the body has been sent, so the request reaches the server even
			// when the reply is rejected.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return fileutil.ReadTextFile(conn.getInputStream());
		} finally {
			// Runs on both paths, after the reply has been read fully into a string.
			conn.disconnect();
		}
	}

	// 打开一个下载连接
	public static HttpURLConnection downFileConnection(String url) throws IOException {
		HttpURLConnection conn = open(url);
		conn.connect();
		return conn;
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// In milliseconds: 10 s to connect, 20 s of silence allowed between reads.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}
}
