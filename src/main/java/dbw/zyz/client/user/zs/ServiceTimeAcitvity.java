/*
 * Shows a certificate image whose request URL is picked by a type extra. onCreate reads the user
 * ID from a local file and lets init choose one of three request URLs from the type. It then posts
 * the request and parses the XML reply. In a Modify element, a suc of 0 shows a failure toast, and
 * 1 posts a task that downloads the Picurl image into iv_zs without rotating it. The pics field
 * carries the URL from the parser callback to that task.
 */
package dbw.zyz.client.user.zs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.fileutil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class ServiceTimeAcitvity extends Activity {
	private ImageView iv_zs;
	private ImageButton btn_sx_fh;
	private String userID;
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";
	private String pics;
	private Handler handler = new Handler();
	private Integer type;
	/**
	 * Set only by init; a type other than 0, 1 or 2 leaves it null.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyzjjzs);
		userID = fileutil.ReadFile(userInfo_shenfenzheng);
		// A missing type extra means 0, the CertView_FW_C URL.
		type = getIntent().getIntExtra("type", 0);
		iv_zs = (ImageView) findViewById(R.id.iv_zs);
		btn_sx_fh = (ImageButton) findViewById(R.id.btn_sx_fh);
		btn_sx_fh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must follow the ReadFile call above, since init appends userID to the chosen URL.
		init(type);

		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
			String b = connectionserver.sendPostRequest(
					getApplicationContext(), null, path, "");
			if (!b.equals("er")) {
				fileutil.ReadXml(b, new fileutil.XmlCallback() {
					@Override
					public void XmlStartTag(XmlPullParser pullParser) {
						if ("Modify".equals(pullParser.getName())) {
							Integer suc = Integer.parseInt(pullParser
									.getAttributeValue("", "suc").toString());
							pics = pullParser.getAttributeValue("", "Picurl");
							// Any suc other than 0 or 1 is ignored with no message.
							switch (suc) {
							case 0:
								Toast.makeText(ServiceTimeAcitvity.this, "生成失败!",
										Toast.LENGTH_LONG).show();
								break;
							case 1:
								// 成功
								handler.post(new Runnable() {
									public void run() {
										// Null from a failed download clears the image view.
										Bitmap bmp = getHttpBitmap(pics);
										iv_zs.setImageBitmap(bmp);
									}
								});
								break;
							default:
								break;
							}
						}
					}
					@Override
					public void XmlStartDocument() {
					}
					@Override
					public void XmlEndTag() {
					}
					@Override
					public void XmlEndDocument() {
					}
				});
			}
		}
	}

	/**
	 * Maps type 0, 1 and 2 to three config base URLs, each with userID appended.
	 */
	private void init(int type) {
		switch (type) {
		case 0:
			path = BaseConfig.CertView_FW_C + userID;
			break;
		case 1:
			path = BaseConfig.CertView_FW_E + userID;
			break;
		case 2:
			path = BaseConfig.CertView_FW_R + userID;
			break;
		default:
			break;
		}

	}

	/**
	 * 从网络获取图片
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为600毫秒
			conn.setConnectTimeout(600);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}
}
