/*
 * Static file helpers built on two private primitives, read and write. Most paths resolve against
 * BaseConfig.PATH, and the device-identifier file against BaseConfig.PATH1. Failures become return
 * values: "" for reads and false for writes. ReadXml runs a pull parser over a string and forwards
 * start-document, start-tag and end-tag events to an XmlCallback.
 */
package dbw.zyz.client.serverutils;

import android.content.Context;
import android.util.Xml;

import dbw.zyz.client.config.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 文件工具：路径都相对于 BaseConfig.PATH
 */
public class fileutil {

	// 设备标识文件
	private static final String shebeiFile = "/sfdsgdgfsdfds";

	/**
	 * XmlStartTag gets the live parser positioned on the tag, so attributes and text must be read
	 * during that call.
	 */
	public interface XmlCallback {
		public void XmlStartTag(XmlPullParser pullParser);

		public void XmlStartDocument();

		public void XmlEndTag();

		public void XmlEndDocument();
	}

	// 创建文件夹
	public static boolean MakeDic(String path) {
		return MakeDic(path, BaseConfig.PATH);
	}

	public static boolean MakeDic(String path, String base) {
		File file = new File(base + path);
		// true when the folder already exists or was just created, so repeated calls are harmless.
		return file.isDirectory() || file.mkdirs();
	}

	public static boolean IsExitXml(String path) {
		return new File(BaseConfig.PATH + path).exists();
	}

	// 复制assets文件
	public static boolean CopyAssetsFile(Context context, String assetsName, String path) {
		try {
			InputStream is = context.getAssets().open(assetsName);
			// Reads the whole asset into memory, then writes it, creating any missing parent
			// folders.
			return write(ReadBytes(is), BaseConfig.PATH + path);
		} catch (IOException e) {
			return false;
		}
	}

	public static String ReadTextFile(InputStream is) throws IOException {
		return new String(ReadBytes(is), "UTF-8");
	}

	public static boolean DeleteFile(String path) {
		return new File(BaseConfig.PATH + path).delete();
	}

	// 读取文件，不存在返回""
	public static String ReadFile(String path) {
		return read(BaseConfig.PATH + path);
	}

	public static boolean WriteFile(String str, String path) {
		return write(str.getBytes(), BaseConfig.PATH + path);
	}

	// 保存设备标识
	public static boolean SaveFile(String id) {
		return write(id.getBytes(), BaseConfig.PATH1 + shebeiFile);
	}

	public static String ReadSheBeiFile() {
		return read(BaseConfig.PATH1 + shebeiFile);
	}

	// 解析xml，非xml内容（如"er"）直接忽略
	public static void ReadXml(String xml, XmlCallback callback) {
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_DOCUMENT) {
					callback.XmlStartDocument();
				} else if (event == XmlPullParser.START_TAG) {
					callback.XmlStartTag(pullParser);
				} else if (event == XmlPullParser.END_TAG) {
					callback.XmlEndTag();
				}
				event = pullParser.next();
			}
			// Reached only when parsing completes. On a parse error the exception is swallowed and
			// XmlEndDocument is never called, so callers cannot rely on it to finish their state.
			callback.XmlEndDocument();
		} catch (Exception e) {
		}
	}

	/**
	 * Drains the stream in 4096-byte chunks, then closes it on success.
	 */
	static byte[] ReadBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	static String read(String file) {
		try {
			// A missing or unreadable file gives "".
			return new String(ReadBytes(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	static boolean write(byte[] bytes, String file) {
		try {
			// Parent folders are created first, so a nested path works on a fresh install.
			new File(file).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
