/*
 * Shows one news item fetched by id. onCreate reads the id from the launching intent, and an
 * AsyncTask posts to the detail URL. The XML reply is parsed on the UI thread, and onPostExecute
 * then swaps the loading panel for either the content panel or a local error page. The error page
 * is a WebView whose JavaScript can call back to retry or to open wireless settings. The fields
 * data, id and the four panels are shared by the task, the parsing step and the JavaScript
 * callbacks.
 */
package dbw.zyz.client.zynes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.zynes.webserice.Zy_NewsWebService;
import dbw.zyz.client.zynes.webserice.Zy_NewsWebServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class Zy_NewsSunActivity extends TS_Activity {
	private Intent intent;
	private ImageButton ib_back;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_jzhello, error_l;
	/**
	 * Starts empty in init and is replaced by each successful parse; onPostExecute treats an empty
	 * list as failure.
	 */
	private List<Zy_NewsEntity> data;
	private LinearLayout ll_data;
	private WebView wv;
	/**
	 * Empty, and passed as the post parameters of every request this screen sends.
	 */
	private String[] postParams = new String[] {};
	private ZhangZhenServer server = new ZhangZhenServerImpl();

	private String path = BaseConfig.serverUrl + BaseConfig.zy_newsXXURL;
	private Zy_NewsWebService newsWebService = new Zy_NewsWebServiceImpl();
	String id = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_newsun);
		init();
		// Runs after init because id is only set there; called earlier, the URL would end in an
		// empty id.
		asyncLoad(path + id);
	}

	private void init() {
		intent = getIntent();
		id = intent.getExtras().getString("newId");
		ib_back = (ImageButton) findViewById(R.id.back);
		ib_back.setOnClickListener(new Back_button());
		tv_title = (TextView) findViewById(R.id.new_sun_title);
		tv_content = (TextView) findViewById(R.id.new_sun_content);

		// 处理网络和加载Loading
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		wv = (WebView) findViewById(R.id.webViewError);
		BuidWebView(wv);
		// Initial state: only the loading panel is visible until onPostExecute picks the content
		// or error panel.
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		error_l.setVisibility(View.GONE);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_data.setVisibility(View.GONE);

		data = new ArrayList<Zy_NewsEntity>();
	}

	// 主运行
	private void zhuyunxing(String xml) {
		try {
			// On an exception data keeps its previous list, which is still the empty list from
			// init on the first load, so the error page follows.
			data = newsWebService.getWebServicePullXmlStringListZy_NewsEntityXX(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first parsed item is shown. An empty list leaves the panels to onPostExecute,
		// which then shows the error page.
		if (data.isEmpty()) {
			return;
		}
		tv_title.setText(data.get(0).getZy_newsTitle());
		// The summary uses "!{}!" as a line-break marker; each one becomes a real newline here.
		tv_content.setText(data.get(0).getZy_newsZhaiyao().replace("!{}!", "\n"));
	}

	// 网络设置
	public void OpenNet() {
		startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	// 根据数据处理View
	private void dataing(String xml) {
		// When getAPNType returns -1, parsing is skipped and the error page is shown at once,
		// leaving data as it was.
		if ((server.getAPNType(this)) != -1) {
			zhuyunxing(xml);
		} else {
			ll_jzhello.setVisibility(View.GONE);
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			ll_data.setVisibility(View.GONE);
		}
	}

	// 构建WebView
	@SuppressLint("SetJavaScriptEnabled")
	private void BuidWebView(WebView wv) {
		WebSettings set = wv.getSettings();
		set.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		set.setSupportZoom(false);
		// Exposes JavaScriptInterface to the page's scripts as the object demo, which is how
		// error.html reaches refresh and gotoSet.
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
		wv.loadUrl("file:///android_asset/error.html");
	}

	// 异步数据请求
	private void asyncLoad(String p) {
		// A fresh task is made for every call because an AsyncTask instance can execute only once;
		// refresh depends on this.
		MyThreads task = new MyThreads(p);
		task.execute(p);
	}

	// 用于数据请求的多线程处理
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private String path;

		public MyThreads(String path) {
			this.path = path;
		}

		@Override
		protected String doInBackground(String... params) {
			// "1" 表示加载成功, "0" 表示失败
			String flag = "";
			String result = "";
			try {
				// An exception leaves result empty, which produces the failure flag "0" below.
				result = server.executeHttpPost(params[0], postParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result.length() != 0) {
				// 界面操作放到UI线程
				final String xml = result;
				// Parsing and view changes must run on the UI thread; this queues dataing there
				// before the task's result is delivered, so data is already filled when
				// onPostExecute checks it.
				runOnUiThread(new Runnable() {
					public void run() {
						dataing(xml);
					}
				});
				try {
					// Holds the "1" result back for 800 ms after dataing has been queued.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				flag = "1";
			} else {
				flag = "0";
			}
			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// 在完成加载之后对页面的处理；没有可显示的新闻（无网络、解析失败或无此新闻）时显示错误页
			if (data.isEmpty()) {
				result = "0";
			}
			if (result.equals("1")) {
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.GONE);
				wv.setVisibility(View.GONE);
				ll_data.setVisibility(View.VISIBLE);
			} else if (result.equals("0")) {
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.VISIBLE);
				wv.setVisibility(View.VISIBLE);
				ll_data.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	// 和HTML的交互
	private Handler jsHandler = new Handler();

	/**
	 * Its methods are called from the page's JavaScript rather than from the UI thread, so each
	 * one posts its work to jsHandler, which is created with the activity on the UI thread.
	 */
	public class JavaScriptInterface {
		// 刷新
		public void refresh() {
			jsHandler.post(new Runnable() {
				public void run() {
					try {
						// Reloads the same URL; the loading panel is not shown again, so the error
						// page stays visible until the new task finishes.
						asyncLoad(path + id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// 去设置
		public void gotoSet() {
			jsHandler.post(new Runnable() {
				public void run() {
					OpenNet();
				}
			});
		}
	}
}
