/*
 * Shows one year's certificate image for the stored user. onCreate reads the user ID from a local
 * file and the year from the launching intent, posts a request built from both and walks the XML
 * reply. In a Modify element, a suc of -2 or -1 shows a toast. A suc of 1 posts a task that
 * downloads the Picurl image, turns it 90 degrees through rotaingImageView and puts it in iv_zs.
 * The pics field carries the URL from the parser callback to that task.
 */
package dbw.zyz.client.user.zs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

public class RewardedActivity extends Activity {
	private ImageView iv_zs;
	private ImageButton btn_sx_fh;

	private String userID;
	/**
	 * Path handed to fileutil.ReadFile; its content becomes userID and is appended to the request
	 * URL.
	 */
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";

	private String pics;
	/**
	 * Created with the activity, so tasks posted to it run on the thread that built the activity,
	 * after the current onCreate call returns.
	 */
	private Handler handler = new Handler();
	private Integer year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyzjjzs);
		userID = fileutil.ReadFile(userInfo_shenfenzheng);
		// An intent without a year extra asks for 2013.
		year = getIntent().getIntExtra("year", 2013);
		iv_zs = (ImageView) findViewById(R.id.iv_zs);
		btn_sx_fh = (ImageButton) findViewById(R.id.btn_sx_fh);
		btn_sx_fh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
			// For a year of 2016 the query ends in the user ID followed by &ry=2016.
			String path = BaseConfig.CertView_JX + userID+"&ry="+year;
			String b = connectionserver.sendPostRequest(
					getApplicationContext(), null, path, "");
			// A reply of exactly er skips parsing, so neither a toast nor an image appears.
			if (!b.equals("er")) {
				fileutil.ReadXml(b, new fileutil.XmlCallback() {
					@Override
					public void XmlStartTag(XmlPullParser pullParser) {

						if ("Modify".equals(pullParser.getName())) {
							// A Modify tag whose suc attribute is missing or not numeric throws
							// here.
							Integer suc = Integer.parseInt(pullParser
									.getAttributeValue("", "suc").toString());
							pics = pullParser.getAttributeValue("", "Picurl");
							switch (suc) {
							case -2:
								Toast.makeText(RewardedActivity.this,
										"本年度未获得证书!", Toast.LENGTH_LONG).show();
								break;
							case -1:
								Toast.makeText(RewardedActivity.this,
										"本年度未生成证书!", Toast.LENGTH_LONG).show();
								break;
							case 1:
								// 成功
								handler.post(new Runnable() {
									public void run() {
										Bitmap bmp = rotaingImageView(
												90,
												getHttpBitmap(pics));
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
	 * 从网络获取图片
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		// Stays null when building the URL, connecting or reading fails, and decodeStream also
		// gives null for data it cannot decode; callers get null rather than an exception.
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

	/**
	 * 旋转图片的角度
	 * 
	 * @param angle
	 *            图片旋转的角度
	 * @param bitmap
	 *            图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// For 90 degrees the result swaps width and height, e.g. 800x600 becomes 600x800. A null
		// bitmap (a failed download) gives null, which leaves the view empty.
		if (bitmap == null) {
			return null;
		}
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
