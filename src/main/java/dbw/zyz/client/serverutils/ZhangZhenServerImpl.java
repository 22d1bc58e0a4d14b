/*
 * Implements ZhangZhenServer by passing HTTP work to connectionserver and file work to fileutil,
 * and by pull-parsing the server's XML replies. Each method follows its own failure contract: some
 * return a fallback (null, "er" or ""), others throw. Paths for writeFile, DeleteDicAllFiles and
 * fiestFile are relative to BaseConfig.PATH, while getImage takes a directory File directly.
 */
package dbw.zyz.client.serverutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Xml;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class ZhangZhenServerImpl implements ZhangZhenServer {

	// -1 无网络，1 手机网络，2 wifi
	@Override
	public int getAPNType(Context context) {
		// Uses the same test as connectionserver.isNetworkAvailable, but returns a code and leaves
		// the static isWiFi flag alone; any connected non-wifi type counts as 1.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	@Override
	public Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = connectionserver.downFileConnection(url);
			// The stream is decoded completely before the finally block disconnects; any exception
			// gives null.
			return BitmapFactory.decodeStream(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 图片存到savePathfile下，文件名取url最后一段；flag为"0"时用已有的缓存
	@Override
	public Uri getImage(String urlpath, File savePathfile, String flag) throws Exception {
		// Example: a url ending in /img/a.jpg saves as a.jpg inside savePathfile. Any flag other
		// than "0" downloads again and overwrites the file.
		File file = new File(savePathfile, urlpath.substring(urlpath.lastIndexOf("/") + 1));
		if (!"0".equals(flag) || !file.exists()) {
			savePathfile.mkdirs();
			HttpURLConnection conn = connectionserver.downFileConnection(urlpath);
			try {
				// A non-200 reply throws to the caller before any file is opened.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				byte[] bytes = fileutil.ReadBytes(conn.getInputStream());
				// The file is opened only after the whole body is in memory, so a failed read
				// leaves an existing cached copy untouched.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.close();
			} finally {
				conn.disconnect();
			}
		}
		return Uri.fromFile(file);
	}

	// 版本信息：每行 {version, url, info}
	@Override
	public List<String[]> banbenkongzhi(String APPcode) throws Exception {
		// Adds one entry per plateform start tag anywhere in the document. An attribute missing
		// from a tag gives null in its slot.
		List<String[]> ls = new ArrayList<String[]>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(APPcode));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "plateform".equals(parser.getName())) {
				ls.add(new String[] { parser.getAttributeValue("", "version"),
						parser.getAttributeValue("", "url"),
						parser.getAttributeValue("", "info") });
			}
		}
		return ls;
	}

	@Override
	public String getAbout_text(String urlstring) throws Exception {
		// Sends an empty form body.
		return executeHttpPost(urlstring, new String[] {});
	}

	@Override
	public String postURL(String url, String name, String content) {
		return postForm(url, name, content);
	}

	@Override
	public String postURLyj(String url, String name, String content) {
		return postForm(url, name, content);
	}

	// 以表单 name=…&content=… POST，原样返回结果，失败返回"er"
	private String postForm(String url, String name, String content) {
		try {
			return connectionserver.post(url, "name=" + URLEncoder.encode(name, "UTF-8") + "&content="
					+ URLEncoder.encode(content, "UTF-8"));
		} catch (Exception e) {
			return "er";
		}
	}

	@Override
	public String writeFile(String path, String flt, String str) {
		fileutil.MakeDic(path);
		// On success returns the absolute path written, otherwise "".
		return fileutil.WriteFile(str, path + flt) ? BaseConfig.PATH + path + flt : "";
	}

	@Override
	public String readFile(String path) {
		return fileutil.ReadFile(path);
	}

	@Override
	public boolean DeleteDicAllFiles(String dicpath) {
		// Only direct children are removed, and the per-file results are not checked. true means
		// only that the folder could be listed; a missing path or a non-folder gives false.
		File[] files = new File(BaseConfig.PATH + dicpath).listFiles();
		if (files == null) {
			return false;
		}
		for (File f : files) {
			f.delete();
		}
		return true;
	}

	// 建立缓存文件夹
	@Override
	public void fiestFile() {
		fileutil.MakeDic(BaseConfig.xmlDic);
		fileutil.MakeDic(BaseConfig.picDic);
	}

	@Override
	public String androidIdentityCard(Context context) throws Exception {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Without an ANDROID_ID, a new random UUID is returned, so that value differs on each
		// call.
		return id != null ? id : UUID.randomUUID().toString();
	}

	@Override
	public long time_sj() {
		return System.currentTimeMillis();
	}

	// 取<result>的内容
	@Override
	public String plJg(String request) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(request));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "result".equals(parser.getName())) {
				// Returns the trimmed text of the first result element only. nextText throws if
				// that element contains child tags.
				return parser.nextText().trim();
			}
		}
		return "";
	}

	// namevalue 为 名,值,名,值… 作为表单提交
	@Override
	public String executeHttpPost(String urls, String[] namevalue) throws Exception {
		StringBuilder body = new StringBuilder();
		// Reads pairs two at a time, and a trailing unpaired name is dropped. Example: {a, 1, b, x
		// y} gives a=1&b=x+y.
		for (int i = 0; i + 1 < namevalue.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(namevalue[i], "UTF-8"))
					.append("=").append(URLEncoder.encode(namevalue[i + 1], "UTF-8"));
		}
		return connectionserver.post(urls, body.toString());
	}

	@Override
	public String sendPostRequest(Context context, Map localfile, String url, String land) {
		return connectionserver.sendPostRequest(context, localfile, url, land);
	}
}
