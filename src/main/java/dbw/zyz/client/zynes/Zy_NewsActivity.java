/*
 * Shows a paged list of news items. zhu first reads the cached XML for startPage; if that is empty
 * and a network is present, it posts to the server and writes the response to the cache. It then
 * parses the XML into data, binds the adapter and registers the activity for pull-to-refresh and
 * load-more. Non-empty XML goes to MyThreads, whose dataing step starts shuaxin to fetch the first
 * page again; shuaxin updates data on the UI thread and sends message 0. Load-more appends page
 * jlPage + 1 and sends message 1. The error page's script can rerun zhu or open the wireless
 * settings.
 */
package dbw.zyz.client.zynes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.zynes.webserice.Zy_NewsWebService;
import dbw.zyz.client.zynes.webserice.Zy_NewsWebServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class Zy_NewsActivity extends TS_Activity implements DynamicListView.DynamicListViewListener {
	// 控件
	private ImageButton ib_back;
	private DynamicListView listView;
	private LinearLayout ll_jzhello;// 加载中LinearLayout
	private LinearLayout error_l; //显示异常界面的
	private WebView wv;
	/**
	 * Created on the UI thread with the activity, so bridge calls posted through it run on the
	 * main thread.
	 */
	private Handler jsHandler = new Handler();
	private Zy_NewsAdapter adapter;
	private List<Zy_NewsEntity> data;
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();
	/**
	 * The page number is appended directly, e.g. page 3 requests this path followed by "3".
	 */
	private String path = BaseConfig.serverUrl + BaseConfig.zy_newsURL;
	private String[] strzu = {};
	// 当前页
	// 页数
	private String startPage = "1";
	/**
	 * The last page appended by load-more. It is reset to 1 on refresh. Load-more asks for
	 * jlPage + 1 and advances it only when that page brings rows, so a failed page is asked again.
	 */
	private int jlPage = 1;
	private Zy_NewsWebService znws=new Zy_NewsWebServiceImpl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_news);
		init();
		zhu();
	}
	//初始化
	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		ib_back.setOnClickListener(new Back_button());
		listView = (DynamicListView) findViewById(R.id.lv_zynews);
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		wv = (WebView) findViewById(R.id.webViewError);
		// Starts as an empty list; zhu replaces it with the parsed list before building the
		// adapter.
		this.data = new ArrayList<Zy_NewsEntity>();
		BuidWebView(wv);
	}
	
	private void zhu(){
		// The cache name is the pattern with "{0}" replaced by startPage; readFile must return a
		// non-null string because its length is tested below.
		String xml = this.zzs.readFile(BaseConfig.zyznews_list_body_newslist
				+ BaseConfig.zyznews_list_body_newslist_xml.replace("{0}",
						startPage+""));
		// Loading panel only, until the outcome of the load is known.
		this.ll_jzhello.setVisibility(View.VISIBLE);
		this.error_l.setVisibility(View.GONE);
		this.wv.setVisibility(View.GONE);
		this.listView.setVisibility(View.GONE);
		try {
			// 为空，请求网络取数据
			if (xml.length() == 0) {
				// 判断手机是否有网络
				if (this.zzs.getAPNType(Zy_NewsActivity.this) != -1) {
					// The fresh response is saved under the same cache name read above, so the
					// next zhu can read it without a network.
					xml = this.zzs.executeHttpPost(path+ startPage, strzu);
					this.zzs.writeFile(BaseConfig.zyznews_list_body_newslist,
									BaseConfig.zyznews_list_body_newslist_xml
											.replace("{0}",
													startPage + ""), xml);
				} else {
					// finish does not return: the code below still runs with the empty xml and
					// ends in the error branch.
					finish();
					Toast.makeText(Zy_NewsActivity.this, R.string.toast_no_network, 2000).show();
				}
			}
			// If parsing throws, data keeps the list it already held.
			this.data=znws.getWebServicePullXmlStringListZy_NewsEntity(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter holds this list; later updates clear and add to the same object instead of
		// reassigning it, so the adapter sees them after notifyDataSetChanged.
		adapter = new Zy_NewsAdapter(data, Zy_NewsActivity.this);
		// listView 配置
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new listViewItemOnclick());
		listView.setDoMoreWhenBottom(false);
		// The activity is both listeners; onRefreshOrMore tells the two apart with isRefresh.
		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);
		// Non-empty xml, from cache or network, goes through the async path, which shows the list
		// and refetches the page; empty xml shows the error page at once.
		if (xml.length() != 0) {
			asyncLoad(xml);
		} else {
			ll_jzhello.setVisibility(View.GONE);
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the UI thread: what 0 follows a refresh, 1 follows a load-more, 2 comes from dataing
	 * when there is no network.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// update ui
			if (msg.what == 0) {
				// 请求成功、
				if (zzs.getAPNType(Zy_NewsActivity.this) != -1) {
					try {
						adapter.notifyDataSetChanged();
						listView.doneRefresh();
					} catch (Exception e) {
					}

				} else {// 请求不成功！
					listView.doneRefresh();
					Toast toast = Toast.makeText(Zy_NewsActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG);
					toast.show();
				}
			}else if(msg.what==1){
				// 上拉获取刷新
				if (zzs.getAPNType(Zy_NewsActivity.this) != -1) {
					adapter.notifyDataSetChanged();
					listView.doneMore();
				} else {// 请求不成功！
					listView.doneMore();
					Toast toast = Toast.makeText(Zy_NewsActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG);
					toast.show();
				}
			}else if (msg.what==2) {
				Toast toast = Toast.makeText(Zy_NewsActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG);
				toast.show();
			} else {
				super.handleMessage(msg);
			}
		}

	};

	class listViewItemOnclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id comes from the clicked row's own TextView, not from data, and travels as the
			// "newId" extra.
			TextView tv_id = (TextView) view.findViewById(R.id.tv_news_id);
			if (zzs.getAPNType(Zy_NewsActivity.this) != -1) {
				Intent intent = new Intent(Zy_NewsActivity.this,
						Zy_NewsSunActivity.class);
				intent.putExtra("newId", tv_id.getText() + "");
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(Zy_NewsActivity.this,
						R.string.toast_no_network, 2000);
				toast.show();
			}
		}
	}

	// 处理异步加载
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				shuaxin();
				ll_jzhello.setVisibility(View.GONE);
				error_l.setVisibility(View.GONE);
				wv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private MyHandler myhandler = null;

	/**
	 * 要求要实现handler，用来更新UI界面
	 */
	private void hello() {
		// 首先启动一个线程

		HandlerThread thread = new HandlerThread("MyThread");
		thread.start();

		// 通过Looper创建自定义的myHandler对象
		myhandler = new MyHandler(thread.getLooper());

		// 获得一个消息对象
		Message msg = myhandler.obtainMessage();

		// 发送消息
		msg.sendToTarget();

	}

	// 加载错误界面
	private void BuidWebView(WebView wv) {
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setSupportZoom(false);
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
		wv.loadUrl("file:///android_asset/error.html");
	}

	/**
	 * 加载完成之后进行异步显示数据
	 */
	private void xiancheng(String xml) {
		// Empty xml does nothing here; doInBackground has already tested this for its own call.
		if (xml.length() != 0) {
			dataing(xml);
		}
	}

	// 第一次加载

	private void dataing(String xml) {
		// 判断手机是否有网络
		if (this.zzs.getAPNType(Zy_NewsActivity.this) != -1) {
			shuaxin();
			// Resetting after a refresh makes the next load-more ask for page 2.
			jlPage = 1;
		} else {
			Message message = new Message();
			// Message 2 only shows a toast; the panels are still set by onPostExecute.
			message.what = 2;
			this.handler.sendMessage(message);
		}
	}

	// 启动异步线程
	private void asyncLoad(String xml) {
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

			// xiancheng only starts shuaxin's own thread and resets jlPage, so nothing here
			// touches views from this background thread.
			if (params[0].length() != 0) {// 加载数据
				xiancheng(params[0]);
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// "1" follows any non-empty xml, whether or not the refresh thread succeeds, so
				// onPostExecute shows the list.
				flag = "1";
			} else {// 网络不给力
				flag = "0";
			}
			return flag;// 0/加载失败 1是正常数据
		}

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

	}

	// 下拉刷新
	private void shuaxin() {
		// 起下拉刷新的线程
		new Thread(new Runnable() {
			public void run() {
				// Stays empty when there is no network or the request or parse throws, so the
				// update below then changes nothing.
				List<Zy_NewsEntity> temp = new ArrayList<Zy_NewsEntity>();
				String xml = null;
				try {
					// 网络连接正常
					if (zzs.getAPNType(Zy_NewsActivity.this) != -1) {
						xml = zzs.executeHttpPost(path
								+ startPage, strzu);
						temp=znws.getWebServicePullXmlStringListZy_NewsEntity(xml);
						// 写入缓存文件
						zzs.writeFile(
								BaseConfig.zyznews_list_body_newslist,
								BaseConfig.zyznews_list_body_newslist_xml
										.replace("{0}", startPage+""),
								xml);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// data is the lock shared with load-more. The list itself changes on the UI thread,
				// just before the message below has the adapter notified.
				final List<Zy_NewsEntity> rows = temp;
				synchronized (data) {
					try {
						Thread.sleep(200); // 模拟下拉刷新
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// Clearing only when rows arrived keeps the current items after a
							// failed refresh: ten rows shown and zero fetched still leaves ten.
							if (rows.size() != 0) {
								data.clear();
							}
							data.addAll(rows);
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
		if (isRefresh) {// 下拉刷新
			shuaxin();
			// Reset right after the refresh thread starts, without waiting for its result.
			jlPage = 1;
		} else {
			// 起上拉加载更多的线程
			new Thread(new Runnable() {
				public void run() {
					List<Zy_NewsEntity> temp = new ArrayList<Zy_NewsEntity>();
					try {
						// 当前页加载
						String xml = zzs.executeHttpPost(path
								+ (jlPage + 1), strzu);
						temp=znws.getWebServicePullXmlStringListZy_NewsEntity(xml);
						// With jlPage 1 this asks for page 2; an empty page 2 leaves jlPage at 1,
						// so the next try asks for page 2 again.
						if (temp.size() != 0) {
							jlPage++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final List<Zy_NewsEntity> rows = temp;
					synchronized (data) {
						try {
							Thread.sleep(200); // 模拟下拉刷新
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								data.addAll(rows);
							}
						});
					}

					handler.sendEmptyMessage(1);
				}
			}).start();
		}

		return false;
	}

	// 跳到系统连接界面
	public void OpenNet() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public class JavaScriptInterface {
		public void refresh() {

			jsHandler.post(new Runnable() {
				public void run() {
					// Reruns the whole first load: it reads the cache again, may fetch, and builds
					// a new adapter around the newly parsed list.
					zhu();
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

}
