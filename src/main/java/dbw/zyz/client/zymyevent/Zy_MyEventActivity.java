/*
 * Shows the user's own events in a pull-to-refresh list. Page one is loaded from a cached file or
 * from the server and parsed with Zy_EventWebService. onCreate calls init, which reads the sfz
 * value from a file and prepares a local error page, and then loadList, which switches between the
 * loading layout, the error WebView and the list. Refresh and load-more each fetch a page on a
 * background thread, change data on the UI thread, then post a message whose handler notifies the
 * adapter and ends the list's spinner. jlPage tracks the last page appended, while startPage stays
 * at the first page.
 */
package dbw.zyz.client.zymyevent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.zyevent.Zy_EventEntity;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebService;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class Zy_MyEventActivity extends TS_Activity implements DynamicListView.DynamicListViewListener{
	private Zy_MyEventAdapter adapter;

	private ImageButton ib_back;// 返回
	private DynamicListView listView;

	private List<Zy_EventEntity> data;

	private Handler jsHandler = new Handler();

	private LinearLayout ll_jzhello;
	private WebView wv;

	private LinearLayout error_l;
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();

	/**
	 * Every request appends sfz and "&pageindex=N" to this base, so it must end where sfz can be
	 * concatenated directly.
	 */
	private String path = BaseConfig.serverUrl + BaseConfig.zy_myhdURL;
	/**
	 * Empty parameter array passed to every POST.
	 */
	private String[] strzu = new String[] {  };
	/**
	 * Never changes, so refresh and the cache file always use page "1"; it also fills the "{0}"
	 * slot of the cache file name.
	 */
	private String startPage = "1";// 开始页数
	/**
	 * Last page already appended to data; load-more requests jlPage + 1.
	 */
	private int jlPage = 1;

	private Zy_EventWebService zews = new Zy_EventWebServiceImpl();

	private String sfz = "";
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";

	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		listView = (DynamicListView) findViewById(R.id.lv_zyhd);
		ib_back.setOnClickListener(new Back_button());

		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		wv = (WebView) findViewById(R.id.webViewError);
		sfz = fileutil.ReadFile(userInfo_shenfenzheng);
		BuidWebView(wv);
	}

	/**
	 * Loads the bundled error page and exposes JavaScriptInterface to it as "demo", so the page
	 * can call refresh or gotoSet.
	 */
	private void BuidWebView(WebView wv) {
		WebSettings ws = wv.getSettings();
		// 如果访问的页面中有JavaScript，则WebView必须设置支持JavaScript
		ws.setJavaScriptEnabled(true); // 设置支持JavaScript
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 设置内容的布局

		ws.setSupportZoom(false);// 不支持缩放
		// 绑定供js调用的java对象,第二个参数为js中使用的别名
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
		// 加载本地错误页面
		wv.loadUrl("file:///android_asset/error.html");

	}

	/** 给js调用的接口 */
	public class JavaScriptInterface {
		public void refresh() {
			// Posts to jsHandler so loadList runs on the main thread, where the handler was
			// created, not on the thread the JavaScript call arrives on.
			jsHandler.post(new Runnable() {

				@Override
				public void run() {
					loadList();
				}
			});
		}

		public void gotoSet() {
			jsHandler.post(new Runnable() {

				@Override
				public void run() {
					OpenNet();
				}
			});
		}
	}

	/**
	 * Opens the system wireless settings screen.
	 */
	public void OpenNet() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_myevent);

		init();
		loadList();
	}

	private void loadList() {
		// Replaced on each call, and the adapter is rebuilt below, so a retry from the error page
		// starts clean.
		data = new ArrayList<Zy_EventEntity>();
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l.setVisibility(View.GONE);
		wv.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		String xml = zzs.readFile(BaseConfig.zyzmyhd_list_body_newslist+ BaseConfig.zyzmyhd_list_body_newslist_xml
						.replace("{0}", startPage + ""));
		try {
			// The network is used only when the cache file is empty. A cached page is shown first
			// and then refreshed by asyncLoad.
			if (xml.length() == 0) {
				if (zzs.getAPNType(Zy_MyEventActivity.this) != -1) {

					xml = zzs.executeHttpPost(path + sfz
							+ "&pageindex=" + startPage, strzu);
					zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
							BaseConfig.zyzmyhd_list_body_newslist_xml
									.replace("{0}", startPage + ""), xml);
				}else{
					// With no network, xml stays empty, so the check below also selects the error
					// layout.
					Zy_MyEventActivity.this.finish();
					Toast.makeText(this, R.string.toast_no_network, 2000).show();
				}

			}
			// If parsing throws, data keeps the empty list created above.
			data = zews
					.getWebServicePullXmlStringListZy_EventEntity(xml);

		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new Zy_MyEventAdapter(data, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new listViewItemOnclick());

		listView.setDoMoreWhenBottom(false);
		listView.setOnRefreshListener(this);// 下拉刷新的监听
		listView.setOnMoreListener(this);// 加载更多的监听
		// Non-empty xml starts a background refresh; empty xml means neither cache nor server gave
		// anything, so the error page is shown.
		if (xml.length() != 0) {
			asyncLoad(xml);
		} else {
			ll_jzhello.setVisibility(View.GONE);
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void asyncLoad(String xml) {
		MyThreads asyncTask = new MyThreads(xml);
		asyncTask.execute(new String[] { xml });
	}

	/**
	 * doInBackground returns "1" when it started a refresh and "0" for empty input, and
	 * onPostExecute maps these to the list or the error page. The 200 ms sleep only delays that
	 * switch; the refresh itself continues on the thread that shuaxin starts.
	 */
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private String xml;

		public MyThreads(String xml) { // 通过构造方法注入参数
			this.xml = xml;
		}

		@Override
		protected String doInBackground(String... params) {
			String str = "0";
			if (params[0].length() != 0) {

				xiancheng(params[0]);

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				str = "1";
			} else {
				str = "0";
			}

			return str;
		}

		// 在doInBackground执行完成后调用
		@Override
		protected void onPostExecute(String result) {

			if (result.equals("1")) {

				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.GONE);
				wv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

			} else if (result.equals("0")) {
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.VISIBLE);
				wv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	};

	private void xiancheng(String xml) {
		if (xml.length() != 0) {

			dataing(xml);
		}
	}

	/**
	 * With a network, page one is refreshed and paging restarts at 1. Without one, message 2 makes
	 * the handler show the no-network toast.
	 */
	private void dataing(String xml) {

		if (zzs.getAPNType(this) != -1) {
			// 刷新一次,同时将加载更多的页数变成第一页
			shuaxin();
			jlPage = 1;
		} else {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * Posts for page startPage, parses the reply and rewrites the cache file, so the next loadList
	 * reads this fresh copy.
	 */
	private void shuaxin() {
		// 从网络上加载第一页数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>();
				try {
					String xml = zzs
							.executeHttpPost(path + sfz
									+ "&pageindex=" + startPage, strzu);

					temp.addAll(zews
							.getWebServicePullXmlStringListZy_EventEntity(xml));


					zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
							BaseConfig.zyzmyhd_list_body_newslist_xml
									.replace("{0}", startPage + ""), xml);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Both loaders run on their own threads and lock data; the list itself changes on
				// the UI thread, just before the message below notifies the adapter.
				synchronized (data) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						public void run() {
							// An empty result, from a failed fetch or parse, keeps the old rows
							// instead of clearing the list.
							if (temp.size() != 0) {
								// 先清除原有数据
								data.clear();
							}
							// 这里是将获取的数据添加到原有的List集合中
							data.addAll(temp);
						}
					});

				}

				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView,
			boolean isRefresh) {
		if (isRefresh) {
			shuaxin();
			// Reset at once, while the refresh thread may still be running; a load-more already in
			// flight then sees a changed jlPage and drops its rows.
			jlPage = 1;
		} else {
			// 向上拉动时加载下一页；页数只在这页取回行后才前进
			final int page = jlPage + 1;
			// page is fixed before the thread starts, so with jlPage 2 this requests page 3.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>();
					try {
						String xml = zzs
								.executeHttpPost(path + sfz
										+ "&pageindex=" + page, strzu);

						temp.addAll(zews
								.getWebServicePullXmlStringListZy_EventEntity(xml));

					} catch (Exception e) {
						e.printStackTrace();
					}
					synchronized (data) {
						try {
							Thread.sleep(800);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								// 期间下拉刷新重置了页数，这页便不再接上
								if (jlPage == page - 1 && temp.size() != 0) {
									data.addAll(temp);
									jlPage = page;
								}
							}
						});
					}
					// Sent whatever the outcome, so doneMore always ends the load-more spinner.
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
		return false;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 下拉
				// The network is checked again when the message arrives. Without one, the spinner
				// still stops but the adapter is not notified.
				if (zzs.getAPNType(Zy_MyEventActivity.this) != -1) {
					try {
						adapter.notifyDataSetChanged();
						listView.doneRefresh();
					} catch (Exception e) {

					}
				} else {
					listView.doneRefresh();
					Toast.makeText(Zy_MyEventActivity.this,
							R.string.toast_no_network, Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 1) {// 上拉
				if (zzs.getAPNType(Zy_MyEventActivity.this) != -1) {
					adapter.notifyDataSetChanged();
					listView.doneMore();
				} else {
					listView.doneMore();
					Toast.makeText(Zy_MyEventActivity.this,
							R.string.toast_no_network, Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 2) {// 无网络
				Toast.makeText(Zy_MyEventActivity.this,
						R.string.toast_no_network, Toast.LENGTH_LONG).show();
			} else {
				super.handleMessage(msg);
			}
		}
	};

	// ListView点击事件
	class listViewItemOnclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The event id is read from the row's TextView rather than from data and passed on as
			// the "hdId" extra.
			TextView tv_id = (TextView) view.findViewById(R.id.tv_hd_id);
			if (zzs.getAPNType(Zy_MyEventActivity.this) != -1) {
				Intent intent = new Intent(Zy_MyEventActivity.this,Zy_MyEventSunActivity.class);
				intent.putExtra("hdId", tv_id.getText()+"");
				startActivity(intent);
			}else{
				Toast.makeText(Zy_MyEventActivity.this, R.string.toast_no_network, 2000).show();
			}
		}
	};
}
