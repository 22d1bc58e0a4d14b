/*
 * Shows a paged list of Zy_GoodNessEntity rows fetched by HTTP POST, with a cached copy of the
 * first page, pull-to-refresh, manual load-more, and an error web page when nothing can be shown.
 * onCreate calls init to wire the views and read sfz, then zhuyunxing, which loads the first page
 * from cache or network and binds the adapter to the shared data list. zhuyunxing then starts
 * MyThreads to refresh in the background. Refresh and load-more run on plain threads, post list
 * changes to the main thread, and then message handler to notify the adapter and stop the list
 * spinner.
 */
package dbw.zyz.client.goodness;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import dbw.zyz.client.goodness.webservice.Zy_GoodNessService;
import dbw.zyz.client.goodness.webservice.Zy_GoodNessServiceImpl;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿云星
 */
public class Zy_GoodNessActivity extends TS_Activity implements
		DynamicListView.DynamicListViewListener {

	/**
	 * Used by JavaScriptInterface so calls from the error page do their work on the main thread.
	 */
	private Handler jsHandler = new Handler();
	private LinearLayout ll_jzhello;// 加载工具
	private LinearLayout error_l;// 错误
	private WebView wv;
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	/**
	 * Every request URL is path + sfz + "&pageindex=" + page.
	 */
	private String path = BaseConfig.serverUrl + BaseConfig.zy_gnURL;// 地址
	private String[] postParams = {};// 接收post参数的
	/**
	 * Page used for the cache file name and for refresh; nothing in this class changes it.
	 */
	private String startPage = "1";// 默认页码
	/**
	 * Last page merged into data; load-more asks for jlPage + 1 and refresh resets it to 1.
	 */
	private int jlPage = 1;
	private Zy_GoodNessService znws = new Zy_GoodNessServiceImpl();// 服务
	private DynamicListView listView;// 列表
	private Zy_GoodNessAdapter adapter;
	private List<Zy_GoodNessEntity> data;
	private String sfz = "";//身份证
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";
	private ImageButton ib_back;
	private ImageButton ib_addshan;// 添加按钮
	/**
	 * Message 0 ends a refresh, 1 ends a load-more and 2 only reports no network. For 0 and 1 the
	 * spinner is always stopped, but the adapter is notified only when getAPNType does not return
	 * -1.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int APNType = server.getAPNType(Zy_GoodNessActivity.this);
				if (APNType != -1) {
					try{
						adapter.notifyDataSetChanged();
						listView.doneRefresh();
					}catch(Exception e){}
				}else{
					listView.doneRefresh();
					Toast.makeText(Zy_GoodNessActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG).show();
				}
			}else if(msg.what == 1){
				int APNType = server.getAPNType(Zy_GoodNessActivity.this);
				if (APNType != -1) {
					adapter.notifyDataSetChanged();
					listView.doneMore();
				}else{
					listView.doneMore();
					Toast.makeText(Zy_GoodNessActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG).show();
				}
			}else if(msg.what==2){
				Toast.makeText(Zy_GoodNessActivity.this, R.string.toast_no_network, Toast.LENGTH_LONG).show();
			}else{
				super.handleMessage(msg);
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_goodness);
		init();
		zhuyunxing();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/*
	 * 实例化
	 */
	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		ib_addshan=(ImageButton) findViewById(R.id.ib_addshan);
		listView = (DynamicListView) findViewById(R.id.lv_zyhd);
		ib_back.setOnClickListener(new Back_button());
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		ib_addshan.setOnClickListener(new ib_addShanOnclick());
		// Read before zhuyunxing runs because every request URL appends sfz.
		sfz = fileutil.ReadFile(userInfo_shenfenzheng);//获取身份证号
		wv = (WebView) findViewById(R.id.webViewError);
		BuidWebView(wv);
	}
	/**
	 * Loads the bundled error page with JavaScript enabled and exposes JavaScriptInterface to it
	 * as "demo", so the page can call refresh and gotoSet.
	 */
	private void BuidWebView(WebView wv) {
		WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setSupportZoom(false);//禁止缩放
        wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
        wv.loadUrl("file:///android_asset/error.html");
		
	}
	/**
	 * WebView calls these methods on a thread other than the main one, so each method posts its
	 * work to jsHandler.
	 */
	public class JavaScriptInterface {
        /**
         * Reruns the full first-page load, including the cache check.
         */
        public void refresh() {
            jsHandler.post(new Runnable() {
                public void run() {
                	zhuyunxing();
                }
            });
        }
        public void gotoSet() {
            jsHandler.post(new Runnable() {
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
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }
		
	/**
	 * Replaces data with a new list and shows only the loading view, then reads the startPage
	 * cache file. An empty read triggers a network fetch when one is available. It ends by
	 * starting MyThreads, or by showing the error web page when xml is still empty.
	 */
	private void zhuyunxing() {
		data = new ArrayList<Zy_GoodNessEntity>();
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l.setVisibility(View.GONE);
		wv.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		
		// The cache file name comes from the template with {0} replaced by startPage.
		String xml = server.readFile(BaseConfig.zyzgn_list_body_newslist + BaseConfig.zyzgn_list_body_newslist_xml.replace("{0}", startPage + ""));
		
		try {
			if (xml.length() == 0) {
				int APNType = server.getAPNType(this);
				if (APNType != -1) {
					xml = server.executeHttpPost(path + sfz + "&pageindex=" + startPage, postParams);
					// The stored copy turns &lt; and &gt; into < and > and then escapes every & as
					// &amp;, so a fetched "&lt;a&gt;" is cached as "<a>"; shuaxin stores the raw
					// response instead.
					server.writeFile(BaseConfig.zyzgn_list_body_newslist,
							BaseConfig.zyzgn_list_body_newslist_xml.replace("{0}", startPage + ""),
							(xml.replace("&lt;", "<").replace("&gt;", ">").replace("&", "&amp;")));
				} else {
					// 没网络
					finish();
					Toast.makeText(this, R.string.toast_no_network, 2000).show();
				}
			}
			// If parsing throws, data keeps the empty list created above, so the adapter always
			// receives a list.
			data = znws.getWebServicePullXmlStringListZy_GoodNessEntity(xml);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter holds this same data object, so later clear and addAll calls on data show up
		// after notifyDataSetChanged.
		adapter = new Zy_GoodNessAdapter(data, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new listViewItemOnclick());
		listView.setDoMoreWhenBottom(false);// 滚动到底部时不自动加载更多
		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);
		if (xml.length() != 0) {
			// With content present, MyThreads starts a network refresh and then reveals the list.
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
	 * The xml argument is not used; with a network it starts shuaxin and resets jlPage, otherwise
	 * it sends message 2 for the no-network toast.
	 */
	private void dataing(String xml) {
		// 先判断网络状态
		int APNType = server.getAPNType(this);
		if (APNType != -1) {
			shuaxin();
			jlPage = 1;
		} else {
			// 没网络
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	private void xiancheng(String xml) {
		if (xml.length() != 0) {
			dataing(xml);
		}
	}
	
	/**
	 * Runs xiancheng off the main thread. Result "1" means a refresh was started and the list is
	 * shown; "0" means the input was empty and the error page is shown. The result does not wait
	 * for the refresh thread, and the 200 ms sleep only delays showing the list.
	 */
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private String xml;

		public MyThreads(String xml) {
			this.xml = xml;
		}

		@Override
		protected String doInBackground(String... params) {
			String s = "0";
			if (params[0].length() != 0) {
				xiancheng(params[0]);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				s = "1";
			} else {
				s = "0";
			}
			return s;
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
	
	/**
	 * Refetches page startPage on a new thread, caches the raw response, and replaces data with
	 * the new rows, then sends message 0. If the fetch fails or returns no rows, the old rows are
	 * kept.
	 */
	private void shuaxin() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Zy_GoodNessEntity> temp = new ArrayList<Zy_GoodNessEntity>();
				try {
					String xml = server.executeHttpPost(path + sfz + "&pageindex=" + startPage, postParams);
					temp = znws.getWebServicePullXmlStringListZy_GoodNessEntity(xml);
					server.writeFile(BaseConfig.zyzgn_list_body_newslist,
							BaseConfig.zyzgn_list_body_newslist_xml.replace("{0}", startPage + ""), xml);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the inner Runnable can read it.
				final List<Zy_GoodNessEntity> rows = temp;
				// The lock is held across a one-second sleep, so refresh and load-more threads
				// that overlap post their list updates one after another.
				synchronized (data) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {// 列表在主线程改，随后的消息再通知adapter
						public void run() {
							// For example, 10 old rows and 8 new ones leave 8, while 0 new rows
							// leave the 10 unchanged.
							if (rows.size() != 0) {
								data.clear();
							}
							data.addAll(rows);
						}
					});
				}
				// Sent after the runOnUiThread task was queued on the same main looper, so the
				// rows are applied before the handler notifies the adapter.
				Message message = new Message();
				message.what = 0;
				message.arg1 = temp.size();
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * DynamicListView calls this with isRefresh true for pull-to-refresh and false for load-more;
	 * both paths return false.
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh) {
		if (isRefresh) {// 刷新数据。
			shuaxin();
			jlPage = 1;// 刷新后让解析的那一页也初始化。
		} else {
			new Thread(new Runnable() {
				public void run() {
					List<Zy_GoodNessEntity> temp = new ArrayList<Zy_GoodNessEntity>();
					try {
						// With jlPage at 3 this asks for pageindex=4, and jlPage becomes 4 only if
						// that page returns rows.
						String xml = server.executeHttpPost(path + sfz + "&pageindex=" + (jlPage + 1), postParams);
						temp = znws.getWebServicePullXmlStringListZy_GoodNessEntity(xml);
						if (temp.size() != 0) {
							jlPage++;// 这一页取回了才记下，失败的页下次再取
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final List<Zy_GoodNessEntity> rows = temp;
					synchronized (data) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {// 列表在主线程改，随后的消息再通知adapter
							public void run() {
								// Load-more only appends, so rows already shown are never removed
								// here.
								data.addAll(rows);
							}
						});
					}
					// Message 1 notifies the adapter and stops the load-more footer.
					handler.sendEmptyMessage(1);

				}
			}).start();
		}
		return false;
	}
	
	//点击添加按钮
	class ib_addShanOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A getAPNType result of -1 is treated as no network and blocks opening
			// Zy_GoodNessAddActivity.
			int APNType = server.getAPNType(Zy_GoodNessActivity.this);
			if (APNType != -1) {
				Intent intent =new Intent(Zy_GoodNessActivity.this,Zy_GoodNessAddActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(Zy_GoodNessActivity.this, R.string.toast_no_network, 2000).show();
			}
		}
	}
	//单击连便进入详细页面
	class listViewItemOnclick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			// The id comes from the row's ys_id text filled in by Zy_GoodNessAdapter, not from
			// data, and is passed on as "gnId".
			TextView tv_id = (TextView) view.findViewById(R.id.ys_id);
			int APNType = server.getAPNType(Zy_GoodNessActivity.this);
			if (APNType != -1) {
				Intent intent =new Intent(Zy_GoodNessActivity.this,Zy_GoodNessSunActivity.class);
				intent.putExtra("gnId",tv_id.getText()+"");//传志愿云星的ID
				startActivity(intent);
			} else {
				Toast.makeText(Zy_GoodNessActivity.this, R.string.toast_no_network, 2000).show();
			}
		}
	}
}
