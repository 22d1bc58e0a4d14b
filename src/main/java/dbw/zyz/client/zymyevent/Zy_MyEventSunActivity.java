/*
 * Shows the details of one event, whose id arrives as the "hdId" extra of the launching Intent.
 * onCreate calls init first, which shows the loading panel, hides the error and data panels and
 * loads a local error page into the WebView. It then posts to the base path plus the id and passes
 * the response to asyncLoad. MyThreads runs dataing on the UI thread, pauses, and onPostExecute
 * picks the data or error panels by looking at the shared data field that zhuyunxing fills. From
 * the error page, script can retry the same request or open the wireless settings.
 */
package dbw.zyz.client.zymyevent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.zyevent.Zy_EventEntity;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebService;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class Zy_MyEventSunActivity extends TS_Activity {
	private List<Zy_EventEntity> data;
	private ImageButton ib_back;
	private Intent intent;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_jzhello;
	private TextView new_sun_didian;
	private TextView new_sun_lianxi;
	private TextView new_sun_shijian;
	private WebView wv;
	private Handler jsHandler = new Handler();
	/**
	 * Set in onCreate and reused by the error page's refresh, so a retry requests the same path
	 * plus id.
	 */
	String id = "";
	private LinearLayout error_l;
	private LinearLayout ll_data;
	private ImageView ImageView1;
	/**
	 * Empty argument array passed with every post.
	 */
	private String[] strzu = {};
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();
	/**
	 * The event id is appended directly, so id "12" requests this base followed by "12".
	 */
	private String path = BaseConfig.serverUrl + BaseConfig.zy_myhdXXURL;
	private Zy_EventWebService zews=new Zy_EventWebServiceImpl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzy_hdsun);

		init();
		// The launching Intent must carry extras; if getExtras returns null, this call throws
		// before any request is made.
		id = intent.getExtras().getString("hdId");
		try {
			// If the request throws, asyncLoad is not called and the panels keep the state init
			// gave them.
			asyncLoad(zzs.executeHttpPost(
					path+id,
					strzu));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void init() {
		intent = getIntent();
		ib_back = (ImageButton) findViewById(R.id.back);
		ib_back.setOnClickListener(new Back_button());
		tv_title = (TextView) findViewById(R.id.new_sun_title);
		tv_content = (TextView) findViewById(R.id.new_sun_content);
		new_sun_didian = (TextView) findViewById(R.id.new_sun_didian);
		new_sun_lianxi = (TextView) findViewById(R.id.new_sun_lianxi);
		new_sun_shijian = (TextView) findViewById(R.id.new_sun_shijian);
		ImageView1 = (ImageView) findViewById(R.id.ImageView1);
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		wv = (WebView) findViewById(R.id.webViewError);
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		error_l.setVisibility(View.GONE);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_data.setVisibility(View.GONE);
		BuidWebView(wv);
	}

	// 加载错误界面
	private void BuidWebView(WebView wv) {
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setSupportZoom(false);
		// Exposes refresh and gotoSet to the page's script under the name "demo".
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
		wv.loadUrl("file:///android_asset/error.html");
	}

	public class JavaScriptInterface {
		public void refresh() {

			// Bridge methods are called off the UI thread; posting through jsHandler, which was
			// created with the activity on the main thread, runs the retry there.
			jsHandler.post(new Runnable() {
				public void run() {
					try {
						asyncLoad(zzs.executeHttpPost(
								path
										+ id,
								strzu));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		public void gotoSet(){
			jsHandler.post(new Runnable() {
				public void run() {
					OpenNet();
				}
			});
			
		}

	}

	// 跳到系统连接界面
	public void OpenNet() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}



	// 启动异步线程
	private void asyncLoad(String xml) {
		// The same string goes to the constructor and to execute: doInBackground tests the
		// parameter for emptiness, while dataing reads the field.
		MyThreads asyncTask = new MyThreads(xml);
		asyncTask.execute(xml);

	}

	/**
	 * 异步加载显示
	 * 
	 */
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private String xml;

		public MyThreads(String xml) {
			this.xml = xml;
		}

		@Override
		protected String doInBackground(String... params) {
			String flag = "";

			// An empty response skips parsing and returns "0", which leads to the error page.
			if (params[0].length() != 0) {// 加载数据
				// 控件只能在UI线程设置
				runOnUiThread(new Runnable() {
					public void run() {
						dataing(xml);
					}
				});
				try {
					// The 800 ms pause gives the posted dataing call time to run before
					// onPostExecute reads data.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				flag = "1";
			} else {// 网络不给力
				flag = "0";
			}
			return flag;// 0/加载失败 1是正常数据
		}

		@Override
		protected void onPostExecute(String result) {

			// "1" shows the data only when dataing parsed an entity; otherwise the error page.
			if (result.equals("1") && data != null && data.size() != 0) {
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.GONE);
				wv.setVisibility(View.GONE);
				ll_data.setVisibility(View.VISIBLE);
			} else {
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.VISIBLE);
				wv.setVisibility(View.VISIBLE);
				ll_data.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}

	}

	// 第一次加载
	private void dataing(String xml) {
		// 判断手机是否有网络
		if (this.zzs.getAPNType(this) != -1) {
			zhuyunxing(xml);
		} else {
			ll_jzhello.setVisibility(View.GONE);
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			ll_data.setVisibility(View.GONE);
		}
	}

	// 解析并显示详情
	private void zhuyunxing(String xml) {
		// 网络连接正常
		this.data = new ArrayList<Zy_EventEntity>();
		try {
			// If parsing throws, data stays the empty list created above. The lines below read
			// only the first entity; with none onPostExecute shows the error page.
			data=zews.getWebServicePullXmlStringListZy_EventEntityXX(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning here avoids calling get(0) on an empty list and leaves the text views as they
		// were.
		if (data.size() == 0) {
			return;
		}

		tv_title.setText(data.get(0).getEvent_title());
		// The intro text marks line breaks with "!{}!"; each marker becomes a newline, so "a!{}!b"
		// shows on two lines.
		tv_content.setText(data.get(0).getJianjie().replace("!{}!", "\n"));
		// Address and contact get fixed labels in front; the title and time are shown as received.
		new_sun_didian.setText("地　　点:" + data.get(0).getEvent_add());
		new_sun_lianxi.setText("联系方式:" + data.get(0).getLianxi());
		new_sun_shijian.setText(data.get(0).getEvent_time());
	}	
}
