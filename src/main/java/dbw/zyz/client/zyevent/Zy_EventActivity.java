/*
 * Shows a paged list of volunteer events, filtered by organisation, area and start date. loadList
 * fills page 1 from a cached XML file or an HTTP POST, parses it into Zy_EventEntity rows for the
 * adapter, and hides the loading view; a WebView error page takes its place when nothing loads.
 * The filter fields cityID, quID, zuzhiID, startTime and endTime use "-1" for no filter and go
 * into every list query. Each menu pick or pull-to-refresh calls shuaxin, which reloads page 1 on
 * a worker thread, posts the change of data to the main thread and then sends a result code to
 * handler. Load-more asks for page jlPage + 1. The organisation and area menus read per-id cache
 * files and fetch the XML on a miss, and updateCache rebuilds the two top-level caches in the
 * background at start.
 */
package dbw.zyz.client.zyevent;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.view.time.ScreenInfo;
import dbw.zyz.client.view.time.WheelMain;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebService;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebServiceImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @描述：志愿者活动列表Activity
 */
public class Zy_EventActivity extends TS_Activity implements
		DynamicListView.DynamicListViewListener {
	/**
	 * The list with pull-to-refresh and load-more; this activity is its refresh and more listener,
	 * through onRefreshOrMore.
	 */
	private DynamicListView listView;
	private ImageButton ib_back;
	private LinearLayout ll_zuzhi;
	private LinearLayout ll_quyu;
	private LinearLayout ll_time;
	/**
	 * Shared by every menu: each show* method puts a new PopupWindow here before showing it.
	 * Listeners that read this field when clicked close whichever window is newest, not the one
	 * they were built for.
	 */
	private PopupWindow popupWindow;
	private Zy_EventAdapter adapter;
	/**
	 * Backing list of the adapter. loadList replaces it, and after that it changes only on the
	 * main thread through runOnUiThread. The reload and load-more workers also lock on it.
	 */
	private List<Zy_EventEntity> data;
	/**
	 * Created with the activity, so it runs the JavaScript bridge's Runnables on the main thread,
	 * where loadList and startActivity can touch views.
	 */
	private Handler jsHandler = new Handler();
	private LinearLayout error_l;
	private WebView wv;
	/**
	 * Gives the network check (the code treats -1 as no connection), the cache file reads and
	 * writes, and the HTTP POST used by every fetch.
	 */
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();
	// 接口URL
	private String path = BaseConfig.serverUrl + BaseConfig.zy_hdURL;
	/**
	 * Empty array passed as the second argument of every executeHttpPost call in this class.
	 */
	private String[] strzu = {};
	// 分页
	private String startPage = "1";
	// 加载更多页码
	private int jlPage = 1;
	// WebService
	private Zy_EventWebService zews = new Zy_EventWebServiceImpl();
	private TextView tv_quyu;
	private TextView tv_zuzhi;
	private TextView tv_time;
	private Button btn_start;
	private Button btn_end;
	private Button btn_qk;
	private Button btn_ok;
	private TextView tv_start;
	private TextView tv_end;
	/**
	 * Rebuilt each time the date dialog opens; the dialog's buttons read the chosen date from it.
	 */
	WheelMain wheelMain;

	/**
	 * Last date confirmed in the start-date dialog, month 1-based as parsed from
	 * WheelMain.getTime(). All three at 0 mean nothing is chosen, and the dialog then opens on
	 * today.
	 */
	private int mYearX = 0;
	private int mMonthX = 0;
	private int mDayX = 0;
	private LinearLayout ll_jzhello;
	// 屏幕信息
	int screenWidth = 0;
	int screenHeigh = 0;
	/**
	 * Local file that readIdcard reads the idcard value from.
	 */
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";
	/**
	 * Stays "-1" until readIdcard finds a non-empty value; it is sent as the idcard query
	 * parameter.
	 */
	String idcard = "-1";// 用户信息
	// 当前选择城区
	String cityID = "-1";
	// 当前所在区
	String quID = "-1";
	// 当前所在组织
	String zuzhiID = "-1";
	// 当前选择的起始时间和截止时间
	String startTime = "-1";
	/**
	 * Each assignment in this class sets endTime to "-1", so the list queries carry only startTime
	 * as a real date bound.
	 */
	String endTime = "-1";

	/**
	 * 
	 * @描述：启动后台线程，更新组织和区域缓存
	 */
	private void updateCache() {
		// The HandlerThread gives MyHandler its own looper, so the single message below runs the
		// downloads and file writes off the main thread; the thread quits after it.
		HandlerThread myhand = new HandlerThread("MyThread");
		myhand.start();
		// getLooper() waits until the new thread has created its looper, so the handler is bound
		// to that thread and not to the main one.
		myhandler = new MyHandler(myhand.getLooper());
		// The message's what is 0; MyHandler.handleMessage does not look at it and does all its
		// work for any message.
		Message msg = myhandler.obtainMessage();
		msg.sendToTarget();
	}

	/**
	 * 
	 * @描述：在后台线程中重新下载组织和区域数据并保存到本地
	 * @类名：MyHandler
	 */
	class MyHandler extends Handler {
		/**
		 * Bound to the calling thread's looper; updateCache only uses the looper constructor.
		 */
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {

				// With no connection the old cache files are left in place and nothing is fetched.
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
					// Both cache folders are emptied before the downloads, including every
					// child-level file named by an id. If a POST then throws, the folders stay
					// empty and the menus fetch their lists on demand.
					zzs.DeleteDicAllFiles(BaseConfig.quyuzuzhiwjj);
					zzs.DeleteDicAllFiles(BaseConfig.quyuzuzhi2wj);
					// 查询和把端口数据信息保存到本地
					{
						String xml = zzs
								.executeHttpPost(BaseConfig.serverUrl
										+ BaseConfig.quyuzuzhi, strzu);
						// The "{0}" slot becomes "00" for the top-level list. The menus read the
						// same name, and child lists put their id in the slot, so id "12" gives
						// its own file in the same folder.
						zzs.writeFile(BaseConfig.quyuzuzhiwjj,
								BaseConfig.quyuzuzhixml.replace("{0}", "00"),
								xml);
					}
					{
						String xml1 = zzs.executeHttpPost(BaseConfig.serverUrl
								+ BaseConfig.quyu1zuzhi, strzu);
						zzs.writeFile(BaseConfig.quyuzuzhi2wj,
								BaseConfig.quyuzuzhi2xml.replace("{0}", "00"),
								xml1);
					}

				}
			} catch (Exception e) {
				// Exceptions are only printed; the looper below still quits, so a failed download
				// does not leave the thread running.
				e.printStackTrace();
			}
			// 唯一的一条消息处理完，结束这个后台线程
			getLooper().quit();
		}
	}

	/**
	 * Listener of the DatePickerDialog built in onCreateDialog. It stores the picked year, the
	 * 0-based month and the day in mYear, mMonth and mDay, then calls updateDisplay to write them.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	private MyHandler myhandler = null;
	/**
	 * SHOW_DATAPICK and SHOW_TIMEPICK are saleHandler message codes; DATE_DIALOG_ID is the dialog
	 * id that onCreateDialog and onPrepareDialog handle.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;

	/**
	 * Date for the DatePickerDialog, month 0-based as in Calendar; loadList and onPrepareDialog
	 * set them to today.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Static, so it is shared by every instance of this activity. It tells updateDisplay which
	 * pair of views to write, 1 for start and 2 for end, and goes back to 0 after a write.
	 */
	private static int VIEW_FLAG = 0;

	/**
	 * Created with the activity, so showDialog runs on the main thread whichever thread sends
	 * SHOW_DATAPICK or SHOW_TIMEPICK.
	 */
	Handler saleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			}
		}

	};

	/**
	 * Main-thread end of every list load. Code 0 follows a shuaxin reload, 1 a load-more, 2 a
	 * reload that parsed no rows, and 3 comes from dataing when there is no network.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
					// Any exception here, for example while adapter is still null, is dropped and
					// the header spinner then keeps running.
					try {
						adapter.notifyDataSetChanged();
						listView.doneRefresh();
					} catch (Exception e) {
					}
				} else {
					// shuaxin also sends 0 when the network is gone, so this branch is what ends
					// its spinner and shows the no-network toast.
					listView.doneRefresh();
					Toast.makeText(Zy_EventActivity.this,
							R.string.toast_no_network, Toast.LENGTH_LONG)
							.show();
				}

			} else if (msg.what == 1) {
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
					adapter.notifyDataSetChanged();
					listView.doneMore();
				} else {
					listView.doneMore();
					Toast.makeText(Zy_EventActivity.this,
							R.string.toast_no_network, Toast.LENGTH_LONG)
							.show();
				}

			} else if (msg.what == 2) {
				// Both the header and the footer indicators are closed, because this code can end
				// either kind of load.
				listView.doneRefresh();
				listView.doneMore();
				Toast.makeText(Zy_EventActivity.this, "没有数据",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				// Code 3 comes from dataing when the check finds no network after a cached page
				// was shown.
				listView.doneRefresh();
				listView.doneMore();
				Toast.makeText(Zy_EventActivity.this, R.string.toast_no_network,
						Toast.LENGTH_LONG).show();
			} else {
				super.handleMessage(msg);
			}
		}// handlMessage方法结束
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() must run first because LL_buttonTop2() and loadList() use the views it looks up.
		// LL_buttonTop2() also starts the cache refresh in updateCache().
		setContentView(R.layout.zy_event);
		// findViewById in init needs the layout set on the line above.
		init();
		LL_buttonTop2();
		loadList();
	}

	// 初始化
	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		listView = (DynamicListView) findViewById(R.id.lv_zyhd);
		ll_zuzhi = (LinearLayout) findViewById(R.id.ll_zuzhi);
		ll_quyu = (LinearLayout) findViewById(R.id.ll_quyu);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ib_back.setOnClickListener(new Back_button());
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		wv = (WebView) findViewById(R.id.webViewError);
		tv_zuzhi = (TextView) findViewById(R.id.tv_zuzhi);
		tv_quyu = (TextView) findViewById(R.id.tv_quyu);
		tv_time = (TextView) findViewById(R.id.tv_time123);
		// 拿到屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Sizes are in raw pixels, so a 1080x1920 screen gives screenWidth 1080 and screenHeigh
		// 1920.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;

		// The error page is loaded now but stays hidden until a load fails; loadList and MyThreads
		// switch it on.
		BuidWebView(wv);
	}

	/**
	 * 
	 * @描述：加载错误网页
	 * @param wv
	 * @返回值：void
	 */
	private void BuidWebView(WebView wv) {
		WebSettings ws = wv.getSettings();
		// JavaScript is on so the bundled error.html can call window.demo.refresh() and
		// window.demo.gotoSet().
		ws.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setSupportZoom(false);
		// The page reaches the JavaScriptInterface methods through the name "demo".
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");

		wv.loadUrl("file:///android_asset/error.html");
	}

	/**
	 * 
	 * @描述：跳转到设置网络界面
	 * @返回值：void
	 */
	public void OpenNet() {
		// Opens the system wireless settings; the JavaScript bridge's gotoSet calls it through
		// jsHandler.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}

	/**
	 * 
	 * @描述：供网页js调用的刷新和网络设置方法
	 * @类名：JavaScriptInterface
	 */
	public class JavaScriptInterface {
		// 网页中js可以直接通过
		// window.客户端注册的名称.方法名() 调用java方法
		public void refresh() {
			// Bridge calls do not arrive on the main thread, so the reload is posted to jsHandler;
			// loadList changes view visibility and must run on the main thread.
			jsHandler.post(new Runnable() {
				public void run() {
					loadList();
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
	 * 
	 * @描述：志愿者列表加载
	 */
	private void loadList() {
		// A fresh list each time, so a reload from the error page does not reuse rows from an
		// earlier load.
		data = new ArrayList<Zy_EventEntity>();
		String xml = null;
		// 显示菊花，隐藏网页和listiew
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l.setVisibility(View.GONE);
		wv.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// Cache file for the page in startPage: its number fills the "{0}" slot, so page "1" has
		// its own file. An empty string is treated as no cache.
		xml = zzs.readFile(BaseConfig.zyzhd_list_body_newslist
				+ BaseConfig.zyzhd_list_body_newslist_xml.replace("{0}",
						startPage + ""));
		try {
			if (xml.length() == 0) {
				// On a cache miss with network, page 1 is fetched with every current filter. With
				// no filters the query ends
				// "idcard=-1&pageIndex=1&cityID=-1&quID=-1&zuzhiID=-1&startTime=-1&endTime=-1"
				// when no idcard was found. The reply is written as the new cache file.
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
					readIdcard();
					xml = zzs.executeHttpPost(path + "idcard=" + idcard
							+ "&pageIndex=" + startPage + "&cityID=" + cityID
							+ "&quID=" + quID + "&zuzhiID=" + zuzhiID
							+ "&startTime=" + startTime + "&endTime="
							+ endTime, strzu);
					zzs.writeFile(
							BaseConfig.zyzhd_list_body_newslist,
							BaseConfig.zyzhd_list_body_newslist_xml.replace(
									"{0}", startPage + ""), xml);

				} else {
					// No cache and no network: the activity finishes and shows the no-network
					// toast, while the rest of this method still runs.
					finish();
					Toast.makeText(Zy_EventActivity.this,
							R.string.toast_no_network, 2000).show();
				}
			}

			// If parsing throws, data stays the empty list made above and the mYear, mMonth and
			// mDay lines are skipped.
			data = zews.getWebServicePullXmlStringListZy_EventEntityHD(xml);
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter wraps the data list itself, so later changes made by the workers show after
		// notifyDataSetChanged.
		adapter = new Zy_EventAdapter(data, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new listViewItemOnclick());
		listView.setDoMoreWhenBottom(false);
		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);
		// With XML in hand the loading view stays up until MyThreads finishes; otherwise the error
		// page shows at once.
		if (xml.length() != 0) {
			asyncLoad(xml);
		} else {
			// 隐藏菊花信息
			ll_jzhello.setVisibility(View.GONE);
			// 显示网页信息
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			// 隐藏listiew
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @描述：异步加载
	 * @返回值：void
	 */
	private void asyncLoad(String xml) {
		// The XML goes both to the constructor and to execute; doInBackground reads only
		// params[0].
		MyThreads asyncTask = new MyThreads(xml);
		asyncTask.execute(xml);
	}

	/**
	 * 
	 * @描述：异步刷新列表数据并切换显示
	 */
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private String xml;

		public MyThreads(String xml) {
			this.xml = xml;
		}

		/**
		 * A cached page is shown first and then replaced: for non-empty input xiancheng calls
		 * dataing, which, with network, starts shuaxin to fetch page 1 again. The 800 ms sleep
		 * comes next and the result is "1". Empty input skips both and returns "0".
		 */
		@Override
		protected String doInBackground(String... params) {
			String count = "0";
			if (params[0].length() != 0) {
				xiancheng(params[0]);
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count = "1";
			}
			return count;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread: "1" swaps the loading view for the list and "0" for the
			// error page.
			if (result.equals("1")) {
				// 隐藏菊花布局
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
	 * 
	 * @描述：数据处理
	 */
	private void xiancheng(String xml) {
		// Repeats the non-empty check made in doInBackground, so dataing only runs for real XML.
		if (xml.length() != 0) {
			dataing(xml);
		}
	}

	/**
	 * Called on the AsyncTask's background thread. With network it starts shuaxin's worker;
	 * without it, code 3 through handler ends the spinners and shows the toast on the main thread.
	 */
	private void dataing(String xml) {
		if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
			shuaxin();
		} else {

			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		}
	}

	/**
	 * 
	 * @描述：设置顶部筛选栏的点击事件
	 * @返回值：void
	 */
	private void LL_buttonTop2() {
		// Each top-bar area gets its own listener here; updateCache then starts the background
		// cache refresh.
		ll_zuzhi.setOnClickListener(new linearLayoutZuZhiOnclick());
		ll_quyu.setOnClickListener(new linearLayoutQuYuOnclick());
		ll_time.setOnClickListener(new linearLayoutShiJianOnclick());
		// A View holds one click listener, so this one replaces the line above and a tap on
		// ll_time opens the start-date dialog.
		ll_time.setOnClickListener(new DateButtonOnClickListener(1));
		updateCache();
	}

	/**
	 * 
	 * @描述：志愿者组织
	 * @类名：linearLayoutZuZhiOnclick
	 */
	class linearLayoutZuZhiOnclick implements View.OnClickListener {
		public void onClick(View v) {
			// Opens the full-width, three-level organisation menu below ll_zuzhi with no offset.
			showZuZhiPopupWindow110(0, 0);
		}
	}

	/**
	 * 
	 * @描述：区域
	 * @类名：linearLayoutQuYuOnclick
	 */
	class linearLayoutQuYuOnclick implements View.OnClickListener {
		public void onClick(View v) {
			// Opens the full-width, two-level area menu.
			showQuYuPopupWindow110(0, 0);
		}
	}

	/**
	 * 
	 * @描述：活动时间
	 * @类名：linearLayoutShiJianOnclick
	 */
	class linearLayoutShiJianOnclick implements View.OnClickListener {
		public void onClick(View v) {
			// Builds a DateButtonOnClickListener without attaching it or calling onClick, so no
			// dialog opens from here.
			new DateButtonOnClickListener(1);
		}
	}

	/**
	 * 
	 * @描述：志愿者组织菜单
	 * @返回值：void
	 */
	private void showZuZhiPopupWindow(int xoff, int yoff) {
		// Single-list organisation menu. It puts "全部" with id "-1" on top of the cached or fetched
		// top-level list, and picking a real organisation opens showZuZhiPopupWindow2ji as a
		// second popup.
		List<String[]> ls = new ArrayList<String[]>();
		try {

			String xml = zzs.readFile(BaseConfig.quyuzuzhiwjj
					+ BaseConfig.quyuzuzhixml.replace("{0}", "00"));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyuzuzhi, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhiwjj,
						BaseConfig.quyuzuzhixml.replace("{0}", "00"), xml);
			}

			ls = zews.getWebServicePullXmlStringListZy_EventEntityzuzhi(xml);
			String[] s2 = { "全部", "-1" };
			ls.add(0, s2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		ListView listview = new ListView(this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		popupWindow = new PopupWindow(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view
						.findViewById(R.id.pop_tv_item);
				// 检查网络
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {

					// "-1" is the id of the "全部" row; any other id opens the second level.
					if (!tc_id.getText().equals("-1")) {
						// This popup goes along as pao1 before showZuZhiPopupWindow2ji replaces
						// the popupWindow field, so the later level can still close it.
						showZuZhiPopupWindow2ji(80,
								100,
								tc_id.getText().toString(),
								pop_tv_item.getText()
										.toString(), Zy_EventActivity.this.popupWindow);
					} else {
						tv_zuzhi.setText("组织");
						zuzhiID = "-1";
						shuaxin();
						// The filter is cleared and the reload started before the popup closes.
						Zy_EventActivity.this.popupWindow.dismiss();
					}
				} else {

					Toast.makeText(Zy_EventActivity.this,
							R.string.toast_no_network, 2000).show();
				}

			}
		});
		// 设置popupWindow的宽和高
		popupWindow.setHeight(600);
		popupWindow.setWidth(300);
		// 设置popupWindow的背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// 设置popupWindow点击其他区域时消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow可获割点击
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(ll_zuzhi, xoff, yoff);

	}

	/**
	 * 
	 * @描述：志愿者组织菜单
	 * @返回值：void
	 */
	private void showZuZhiPopupWindow110(int xoff, int yoff) {
		// Three-level organisation picker in one popup: a title and three stacked ListViews, of
		// which one is visible at a time. Ids mark the special rows: "-2" is cancel or back, "-1"
		// clears the filter, and each deeper "全部" row carries its parent's id, so picking it
		// filters by the parent.
		List<String[]> ls = new ArrayList<String[]>();
		try {

			String xml = zzs.readFile(BaseConfig.quyuzuzhiwjj
					+ BaseConfig.quyuzuzhixml.replace("{0}", "00"));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyuzuzhi, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhiwjj,
						BaseConfig.quyuzuzhixml.replace("{0}", "00"), xml);
			}
			if (ls.size() != 0) {
				ls.clear();
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityzuzhi(xml);
			final String[] s2 = { "全部", "-1" };
			String[] s1 = { "取消", "-2" };

			// Both rows go in at index 0, so the final order is "取消", "全部", then the server rows.
			ls.add(0, s2);
			ls.add(0, s1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		LinearLayout ll_allzuzi = new LinearLayout(this);
		ll_allzuzi.setOrientation(LinearLayout.VERTICAL);
		// All three lists fill the popup; the hidden ones are GONE and take no space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		final TextView zuzhititle = new TextView(this);
		zuzhititle.setGravity(Gravity.CENTER_VERTICAL);
		zuzhititle.setTextSize(20);
		zuzhititle.setText("　选择组织:");
		zuzhititle.setTextColor(Color.RED);
		ll_allzuzi.setLayoutParams(params);
		final ListView listview = new ListView(this);
		listview.setLayoutParams(params);
		final ListView listview2 = new ListView(this);
		listview2.setVisibility(View.GONE);
		listview2.setLayoutParams(params);
		final ListView listview3 = new ListView(this);
		listview3.setVisibility(View.GONE);
		listview3.setLayoutParams(params);
		ll_allzuzi.addView(zuzhititle);
		ll_allzuzi.addView(listview);
		ll_allzuzi.addView(listview2);
		ll_allzuzi.addView(listview3);
		ll_allzuzi.setBackgroundResource(R.drawable.paopaobg_2);

		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		// The click handlers below read this field when a row is clicked, so they close this
		// window as long as no other menu has replaced it.
		popupWindow = new PopupWindow(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				final TextView tc_name = (TextView) view
						.findViewById(R.id.pop_tv_item);
				final String zzId = tc_id.getText().toString();
				final String zzName = tc_name.getText().toString();
				// Cancel closes the menu and leaves every filter as it was.
				if (zzId.equals("-2")) {
					popupWindow.dismiss();
				} else {
					// "全部" at the top level clears zuzhiID and reloads.
					if (zzId.equals("-1")) {
						popupWindow.dismiss();
						tv_zuzhi.setText("组织");
						zuzhiID = "-1";
						Toast.makeText(Zy_EventActivity.this, "正在刷新...", 2000)
								.show();
						shuaxin();
					} else {
						// Any other top-level row moves to level 2 inside the same popup.
						listview.setVisibility(View.GONE);
						listview2.setVisibility(View.VISIBLE);
						listview3.setVisibility(View.GONE);
						zuzhititle.setText("　选择组织:"
								+ zzName);
						List<String[]> ls = new ArrayList<String[]>();
						try {

							// Level-2 cache file for this organisation: its id fills the "{0}"
							// slot, so id "12" has its own file. On a miss the list is fetched
							// from quyuzuzhi2 followed by the id.
							String xml = zzs
									.readFile(BaseConfig.quyuzuzhiwjj
											+ BaseConfig.quyuzuzhixml.replace(
													"{0}", zzId + ""));
							if (xml.length() == 0) {
								xml = zzs.executeHttpPost(
										BaseConfig.serverUrl
												+ BaseConfig.quyuzuzhi2 + zzId,
										strzu);
								zzs.writeFile(
										BaseConfig.quyuzuzhiwjj,
										BaseConfig.quyuzuzhixml.replace("{0}",
												zzId + ""), xml);
							}
							if (ls.size() != 0) {
								ls.clear();
							}
							ls = zews
									.getWebServicePullXmlStringListZy_EventEntityzuzhiAll(xml);
							// The "全部" row carries zzId, so picking it filters by the chosen
							// top-level organisation; "返回" goes back.
							String[] str = { "全部", zzId };
							String[] s1 = { "返回", "-2" };
							ls.add(0, str);
							ls.add(0, s1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(
								ls, Zy_EventActivity.this);
						listview2.setAdapter(adapter1);
						listview2.setDivider(null);// 去掉下划线
						listview2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										TextView tc_id = (TextView) arg1
												.findViewById(R.id.pop_tv_itemid);
										TextView tc_name2 = (TextView) arg1
												.findViewById(R.id.pop_tv_item);

										final String yijiID = tc_id.getText()
												.toString();
										final String zzname2 = tc_name2
												.getText().toString();
										if (yijiID.equals("-2")) {
											listview.setVisibility(View.VISIBLE);
											listview2.setVisibility(View.GONE);
											listview3.setVisibility(View.GONE);
											zuzhititle.setText("　选择组织:");
										} else {
											// The "全部" row was picked. The header shows the first
											// two characters of zzName, so substring(0, 2) needs a
											// name of at least two characters.
											if (yijiID.equals(zzId)) {
												popupWindow.dismiss();
												zuzhiID = zzId;
												tv_zuzhi.setText(zzName
														.substring(0, 2));
												Toast.makeText(
														Zy_EventActivity.this,
														"正在刷新...", 2000).show();
												shuaxin();
											} else {
												// A real level-2 row opens level 3, whose title
												// lists both chosen names.
												listview.setVisibility(View.GONE);
												listview2
														.setVisibility(View.GONE);
												listview3
														.setVisibility(View.VISIBLE);
												zuzhititle
														.setText("　选择组织:"
																+ zzName
																+ "->\n　　"
																+ zzname2);
												List<String[]> ls = new ArrayList<String[]>();
												try {

													// yijiID must hold a "_"; the part after it is sent
													// as cityid. For zzId "12" and yijiID "5_3" the
													// cache key is "125_3", and on a miss the request is
													// quyuzuzhi3 + "12&cityid=3".
													String xml = zzs.readFile(
															BaseConfig.quyuzuzhiwjj
																	+ BaseConfig.quyuzuzhixml
																			.replace(
																					"{0}",
																					zzId
																							+ yijiID));
													if (xml.length() == 0) {
														xml = zzs.executeHttpPost(
																BaseConfig.serverUrl
																		+ BaseConfig.quyuzuzhi3
																		+ zzId
																		+ "&cityid="
																		+ yijiID
																				.split("_")[1],
																strzu);
														zzs.writeFile(
																BaseConfig.quyuzuzhiwjj,
																BaseConfig.quyuzuzhixml
																		.replace(
																				"{0}",
																				zzId
																						+ yijiID),
																xml);
													}
													if (ls.size() != 0) {
														ls.clear();
													}
													ls =
															zews.getWebServicePullXmlStringListZy_EventEntityzuzhi(xml);
													// The level-3 "全部" row carries zzId + "_" + yijiID,
													// for example "12_5_3", which the click handler
													// below matches.
													String[] str = {
															"全部",
															zzId
																	+ "_"
																	+ yijiID };
													String[] s1 = { "返回", "-2" };
													ls.add(0, str);
													ls.add(0, s1);
												} catch (Exception e) {
													e.printStackTrace();
												}
												Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(
														ls,
														Zy_EventActivity.this);
												listview3.setAdapter(adapter1);
												listview3.setDivider(null);// 去掉下划线
												listview3
														.setOnItemClickListener(new AdapterView.OnItemClickListener() {
															@Override
															public void onItemClick(
																	AdapterView<?> arg0,
																	View arg1,
																	int arg2,
																	long arg3) {
																TextView tc_id3 = (TextView) arg1
																		.findViewById(R.id.pop_tv_itemid);
																TextView tc_name3 = (TextView) arg1
																		.findViewById(R.id.pop_tv_item);
																final String sanJiID = tc_id3
																		.getText()
																		.toString();
																final String sanName3 = tc_name3
																		.getText()
																		.toString();
																// Back shows level 2 again and restores its two-name
																// title, with the popup still open.
																if (sanJiID
																		.equals("-2")) {
																	listview.setVisibility(View.GONE);
																	listview2
																			.setVisibility(View.VISIBLE);
																	listview3
																			.setVisibility(View.GONE);
																	zuzhititle
																			.setText("　选择组织:"
																					+ zzName
																					+ "->\n　　"
																					+ zzname2);
																} else {
																	// Level-3 "全部": zuzhiID becomes the part of yijiID
																	// before "_", so "5_3" gives "5".
																	if (sanJiID
																			.equals(zzId
																					+ "_"
																					+ yijiID)) {
																		popupWindow
																				.dismiss();
																		tv_zuzhi.setText(zzName
																				.substring(
																						0,
																						2));
																		zuzhiID = yijiID
																				.split("_")[0];

																		Toast.makeText(
																				Zy_EventActivity.this,
																				"正在刷新...",
																				2000)
																				.show();
																		shuaxin();
																	} else {
																		popupWindow
																				.dismiss();
																		tv_zuzhi.setText(zzName
																				.substring(
																						0,
																						2));
																		zuzhititle
																				.setText("　选择组织:"
																						+ zzName
																						+ "->\n　　"
																						+ zzname2
																						+ "->\n　　"
																						+ sanName3);
																		// A real level-3 row sets zuzhiID to that row's id
																		// as it is.
																		zuzhiID = sanJiID;

																		Toast.makeText(
																				Zy_EventActivity.this,
																				"正在刷新...",
																				2000)
																				.show();
																		shuaxin();
																	}
																}

															}
														});

											}
										}

									}
								});
					}
				}

			}
		});
		// 设置popupWindow的宽和高
		popupWindow.setHeight(screenHeigh * 2 / 3);
		popupWindow.setWidth(screenWidth);
		// 设置popupWindow的背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// 设置popupWindow点击其他区域时消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow可获割点击
		popupWindow.setFocusable(true);
		popupWindow.setContentView(ll_allzuzi);
		popupWindow.showAsDropDown(ll_zuzhi, xoff, yoff);

	}

	class listViewItemOnclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The row's hidden event id goes as the "hdId" extra to Zy_EventSunActivity; with no
			// network only a toast shows.
			TextView tv_id = (TextView) view.findViewById(R.id.tv_hd_id);
			if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
				Intent intent = new Intent(Zy_EventActivity.this,
						Zy_EventSunActivity.class);
				intent.putExtra("hdId", tv_id.getText() + "");
				startActivity(intent);
			} else {
				Toast.makeText(Zy_EventActivity.this,
						R.string.toast_no_network, 2000).show();
			}
		}
	}

	/**
	 * 
	 * @描述：区域菜单
	 * @返回值：void
	 */
	private void showQuYuPopupWindow(int xoff, int yoff) {
		// Single-list area menu. It puts "全部" with id "-1" on top of the city list, and picking a
		// city opens showQuYuPopupWindow2ji as a second popup.
		List<String[]> ls = new ArrayList<String[]>();
		try {

			String xml = zzs.readFile(BaseConfig.quyuzuzhi2wj
					+ BaseConfig.quyuzuzhi2xml.replace("{0}", "00"));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyu1zuzhi, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhi2wj,
						BaseConfig.quyuzuzhi2xml.replace("{0}", "00"), xml);
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityquyu(xml);
			String[] s2 = { "全部", "-1" };
			ls.add(0, s2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		ListView listview = new ListView(this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		popupWindow = new PopupWindow(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view
						.findViewById(R.id.pop_tv_item);
				if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
					if (!tc_id.getText().equals("-1")) {
						// This popup goes along as pao1 so the district level can close both
						// windows.
						showQuYuPopupWindow2ji(120,
								30,
								tc_id.getText().toString(),
								pop_tv_item.getText()
										.toString(), Zy_EventActivity.this.popupWindow);
					} else {
						// "全部" clears both cityID and quID before the reload.
						tv_quyu.setText("区域");
						cityID = "-1";
						quID = "-1";
						shuaxin();
						Zy_EventActivity.this.popupWindow.dismiss();
					}
				} else {
					Toast.makeText(Zy_EventActivity.this,
							R.string.toast_no_network, 2000).show();
				}
			}
		});
		// 设置popupWindow的宽和高
		popupWindow.setHeight(600);
		popupWindow.setWidth(300);
		// 设置popupWindow的背景
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		// 设置popupWindow点击其他区域时消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow可获割点击
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(ll_quyu, xoff, yoff);

	}

	/**
	 * 
	 * @描述：区域菜单
	 * @返回值：void
	 */
	private void showQuYuPopupWindow110(int xoff, int yoff) {
		// Two-level area picker in one popup: cities, then the districts of the chosen city. It
		// uses the same "-2" for cancel or back and "-1" for all as the organisation menu.
		List<String[]> ls = new ArrayList<String[]>();
		try {

			String xml = zzs.readFile(BaseConfig.quyuzuzhi2wj
					+ BaseConfig.quyuzuzhi2xml.replace("{0}", "00"));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyu1zuzhi, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhi2wj,
						BaseConfig.quyuzuzhi2xml.replace("{0}", "00"), xml);
			}
			if (ls.size() != 0) {
				ls.clear();
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityquyu(xml);
			String[] s2 = { "全部", "-1" };
			String[] s1 = { "取消", "-2" };
			// Both rows go in at index 0, giving "取消", "全部", then the cities.
			ls.add(0, s2);
			ls.add(0, s1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);

		LinearLayout ll_allzuzi = new LinearLayout(this);
		ll_allzuzi.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		final TextView zuzhititle = new TextView(this);
		zuzhititle.setGravity(Gravity.CENTER_VERTICAL);
		zuzhititle.setTextSize(20);
		zuzhititle.setText("　选择区域:");
		zuzhititle.setTextColor(Color.RED);
		ll_allzuzi.setLayoutParams(params);
		final ListView listview = new ListView(this);
		listview.setLayoutParams(params);

		final ListView listview2 = new ListView(this);
		listview2.setVisibility(View.GONE);
		listview2.setLayoutParams(params);

		ll_allzuzi.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		// The divider is removed up front because listview2 gets a new adapter each time a city is
		// picked.
		listview2.setDivider(null);// 去掉下划线
		ll_allzuzi.addView(zuzhititle);
		ll_allzuzi.addView(listview);
		ll_allzuzi.addView(listview2);

		popupWindow = new PopupWindow(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView tc_name = (TextView) view
						.findViewById(R.id.pop_tv_item);
				String cityStringId = tc_id.getText().toString();
				String qyName = tc_name.getText().toString();
				// Cancel closes the menu and leaves cityID and quID as they are.
				if (cityStringId.equals("-2")) {
					popupWindow.dismiss();
				} else {
					if (cityStringId.equals("-1")) {

						popupWindow.dismiss();
						tv_quyu.setText("区域");
						quID = "-1";
						cityID="-1";
						Toast.makeText(Zy_EventActivity.this, "正在刷新...", 2000)
								.show();

						shuaxin();

					} else {
						zuzhititle.setText("　选择区域:" + qyName);
						listview.setVisibility(View.GONE);
						listview2.setVisibility(View.VISIBLE);
						// Picking a city only opens its districts. cityID, quID and the header
						// change when "全部" or a district is chosen, together with the reload.
						List<String[]> ls = new ArrayList<String[]>();
						try {

							// District cache file for this city: its id fills the "{0}" slot. On a
							// miss the list is fetched from quyu2zuzhi followed by the city id.
							String xml = zzs
									.readFile(BaseConfig.quyuzuzhi2wj
											+ BaseConfig.quyuzuzhi2xml.replace(
													"{0}", cityStringId + ""));
							if (xml.length() == 0) {
								xml = zzs.executeHttpPost(
										BaseConfig.serverUrl
												+ BaseConfig.quyu2zuzhi
												+ cityStringId, strzu);
								zzs.writeFile(
										BaseConfig.quyuzuzhi2wj,
										BaseConfig.quyuzuzhi2xml.replace("{0}",
												cityStringId + ""), xml);
							}
							if (ls.size() != 0) {
								ls.clear();
							}
							ls =
									zews.getWebServicePullXmlStringListZy_EventEntityquyuquxian(xml);
							// The "全部" row carries the city id, so picking it filters by the whole
							// city.
							String[] s = { "全部", cityStringId };
							String[] s1 = { "返回", "-2" };
							ls.add(0, s);
							ls.add(0, s1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(
								ls, Zy_EventActivity.this);
						listview2.setAdapter(adapter1);
						// Replaced each time a city is picked, so the handler always holds the id
						// and name of the current city.
						listview2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										TextView tc_id = (TextView) arg1
												.findViewById(R.id.pop_tv_itemid);
										TextView tc_name = (TextView) arg1
												.findViewById(R.id.pop_tv_item);
										final String quyu2 = tc_id.getText()
												.toString();
										final String quyu2Name = tc_name
												.getText().toString();
										if (quyu2.equals("-2")) {
											// "返回" goes back to the cities while the popup stays
											// open, leaving the current filter as it is.
											zuzhititle.setText("　选择区域:" + qyName);
											listview.setVisibility(View.VISIBLE);
											listview2.setVisibility(View.GONE);
										} else {
											// City-wide pick: cityID is set and quID goes back to
											// "-1"; the header shows the first two characters of
											// the city name.
											if (quyu2.equals(cityStringId)) {
												cityID = cityStringId;
												quID = "-1";
												tv_quyu.setText(qyName.substring(0, 2));
												popupWindow.dismiss();
												Toast.makeText(
														Zy_EventActivity.this,
														"正在刷新...", 2000).show();

												shuaxin();
											} else {
												zuzhititle.setText("　选择区域:"
														+ qyName + "->\n"
														+ quyu2Name);
												popupWindow.dismiss();
												// A district sets the chosen city and adds quID.
												cityID = cityStringId;
												quID = quyu2;
												tv_quyu.setText(qyName.substring(0, 2));
												Toast.makeText(
														Zy_EventActivity.this,
														"正在刷新...", 2000).show();

												shuaxin();
											}

										}

									}
								});

					}

				}

			}
		});
		// 设置popupWindow的宽和高
		popupWindow.setHeight(screenHeigh * 2 / 3);
		popupWindow.setWidth(screenWidth);
		// 设置popupWindow的背景
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		// 设置popupWindow点击其他区域时消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow可获割点击
		popupWindow.setFocusable(true);
		popupWindow.setContentView(ll_allzuzi);
		popupWindow.showAsDropDown(ll_zuzhi, xoff, yoff);

	}

	/**
	 * Click handler for the second organisation popup. It holds the parent id, the name so far,
	 * and both open popups, so a final pick can close them all.
	 */
	class showZuZhiPopupWindow2jilis implements AdapterView.OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao2;
		private PopupWindow pao1;

		public showZuZhiPopupWindow2jilis(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView tc_name = (TextView) view.findViewById(R.id.pop_tv_item);
			// Only the "全部" row has the parent's id. Picking it closes both popups and filters by
			// the parent. The header is the first four characters of name + "-" + item, so "AB"
			// and "CD" give "AB-C".
			if (zzId.equals(tc_id.getText().toString())) {
				pao2.dismiss();
				pao1.dismiss();
				zuzhiID = tc_id.getText().toString();
				tv_zuzhi.setText((name + "-" + tc_name.getText()).substring(0, 4));
				shuaxin();
			} else {
				// Opens the third popup with the clicked id as zzId, the parent id as yijiID, and
				// the names joined with "-".
				showZuZhiPopupWindow3ji(180,
						190,
						tc_id.getText().toString(),
						zzId,
						name
								+ "-"
								+ tc_name.getText().toString(),
						pao1,
						pao2);
			}
		}
	}

	/**
	 * Click handler for the third organisation popup; any pick closes all three windows and
	 * reloads.
	 */
	class showZuZhiPopupWindow3jilis implements AdapterView.OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao3;
		private PopupWindow pao2;
		private PopupWindow pao1;

		public showZuZhiPopupWindow3jilis(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2, PopupWindow pao3) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
			this.pao3 = pao3;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView tc_name = (TextView) view.findViewById(R.id.pop_tv_item);

			pao3.dismiss();
			pao2.dismiss();
			pao1.dismiss();

			// zzId is the clicked level-2 id, which the level-3 "全部" row carries; its part before
			// "_" becomes zuzhiID, so "5_3" gives "5".
			if (zzId.equals(tc_id.getText().toString())) {
				pao2.dismiss();
				pao1.dismiss();
				zuzhiID = tc_id.getText().toString().split("_")[0];
				tv_zuzhi.setText((name + "-" + tc_name.getText()).substring(0, 4));
				shuaxin();
			} else {
				// A real level-3 row filters by its own id as it is.
				zuzhiID = tc_id.getText().toString();
				tv_zuzhi.setText((name + "-" + tc_name.getText()).substring(0, 4));
				shuaxin();
			}

		}
	}

	/**
	 * 
	 * @描述：志愿者组织二级菜单
	 * @返回值：void
	 */
	private void showZuZhiPopupWindow2ji(int xoff, int yoff, String zzId,
			String name, PopupWindow pao1) {
		List<String[]> ls = new ArrayList<String[]>();
		try {
			// Cache file named by zzId; on a miss the list is fetched from quyuzuzhi2 followed by
			// zzId, as level 2 of the single-popup menu does.
			String xml = zzs.readFile(BaseConfig.quyuzuzhiwjj
					+ BaseConfig.quyuzuzhixml.replace("{0}", zzId + ""));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyuzuzhi2 + zzId, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhiwjj,
						BaseConfig.quyuzuzhixml.replace("{0}", zzId + ""), xml);
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityzuzhiAll(xml);
			// The "全部" row carries zzId, so showZuZhiPopupWindow2jilis can tell it apart from real
			// rows by id.
			String[] str = { "全部", zzId };
			ls.add(0, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		ListView listview = new ListView(this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		popupWindow = new PopupWindow(this);
		// The new window goes to the handler as pao2, beside the earlier pao1.
		listview.setOnItemClickListener(new showZuZhiPopupWindow2jilis(zzId,
				name, pao1, popupWindow));
		popupWindow.setHeight(700);
		popupWindow.setWidth(400);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(ll_zuzhi, xoff, yoff);
	}

	/**
	 * 
	 * @描述：志愿者组织三级菜单
	 * @返回值：void
	 */
	private void showZuZhiPopupWindow3ji(int xoff, int yoff, String zzId,
			String yijiID, String name, PopupWindow pao1, PopupWindow pao2) {
		List<String[]> ls = new ArrayList<String[]>();
		try {
			// zzId must hold a "_". With yijiID "12" and zzId "5_3" the cache key is "123", and on
			// a miss the request is quyuzuzhi3 + "12&cityid=3".
			String xml = zzs.readFile(BaseConfig.quyuzuzhiwjj
					+ BaseConfig.quyuzuzhixml.replace("{0}",
							yijiID + zzId.split("_")[1]));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyuzuzhi3 + yijiID + "&cityid="
						+ zzId.split("_")[1], strzu);
				zzs.writeFile(BaseConfig.quyuzuzhiwjj,
						BaseConfig.quyuzuzhixml.replace("{0}",
								yijiID + zzId.split("_")[1]), xml);
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityzuzhi(xml);
			// The "全部" row carries zzId, the value showZuZhiPopupWindow3jilis compares against.
			String[] str = { "全部", zzId };
			ls.add(0, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		ListView listview = new ListView(this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		listview.setDivider(null);// 去掉下划线
		popupWindow = new PopupWindow(this);
		listview.setOnItemClickListener(new showZuZhiPopupWindow3jilis(zzId,
				name, pao1, pao2, popupWindow));
		popupWindow.setHeight(700);
		popupWindow.setWidth(400);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(ll_zuzhi, xoff, yoff);
	}

	/**
	 * 
	 * @描述：区域二级
	 * @返回值：void
	 */
	private void showQuYuPopupWindow2ji(int xoff, int yoff, String zzId,
			String name, PopupWindow pao1) {
		List<String[]> ls = new ArrayList<String[]>();
		try {
			// District list of the city zzId, with no "全部" row; every row is a real district.
			String xml = zzs.readFile(BaseConfig.quyuzuzhi2wj
					+ BaseConfig.quyuzuzhi2xml.replace("{0}", zzId + ""));
			if (xml.length() == 0) {
				xml = zzs.executeHttpPost(BaseConfig.serverUrl
						+ BaseConfig.quyu2zuzhi + zzId, strzu);
				zzs.writeFile(BaseConfig.quyuzuzhi2wj,
						BaseConfig.quyuzuzhi2xml.replace("{0}", zzId + ""), xml);
			}
			ls = zews.getWebServicePullXmlStringListZy_EventEntityquyuquxian(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter1 = new Zy_EcentZuZhiAdapter(ls, this);
		ListView listview = new ListView(this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter1);
		popupWindow = new PopupWindow(this);
		// The click handler gets this new window as pao2 and the city popup as pao1.
		listview.setOnItemClickListener(new showQuYuPopupWindow2jilis(zzId,
				name, pao1, popupWindow));
		listview.setDivider(null);// 去掉下划线
		// 加载popupWindow的布局文件
		popupWindow.setHeight(700);
		popupWindow.setWidth(500);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(ll_quyu, xoff, yoff);

	}

	/**
	 * Click handler for the district popup. It records the city and district, updates the header
	 * and closes both popups.
	 */
	class showQuYuPopupWindow2jilis implements AdapterView.OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao2;
		private PopupWindow pao1;

		public showQuYuPopupWindow2jilis(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView pop_tv_item = (TextView) view
					.findViewById(R.id.pop_tv_item);
			// Header is the first four characters of city name + "-" + district, so "AB" and "CD"
			// give "AB-C".
			tv_quyu.setText((name + "-" + pop_tv_item.getText()).substring(0, 4));
			pao2.dismiss();
			pao1.dismiss();
			cityID = zzId;
			// No reload starts here; the new cityID and quID go out with whichever list query runs
			// next.
			quID = tc_id.getText().toString();
		}
	}

	/**
	 * 
	 * @描述：时间
	 * @返回值：void
	 */
	private void showShiJianPopupWindow(int xoff, int yoff) {
		// Time filter popup, built from the ll_shijian layout. The button and text fields set here
		// are also what DateButtonOnClickListener mode 2 writes to, so that mode needs this popup
		// opened first.
		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(screenHeigh * 2 / 3);
		popupWindow.setWidth(screenWidth);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		View v = LayoutInflater.from(this).inflate(R.layout.ll_shijian, null);
		btn_start = (Button) v.findViewById(R.id.btn_start);
		btn_end = (Button) v.findViewById(R.id.btn_end);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		tv_start = (TextView) v.findViewById(R.id.tv_start);
		tv_end = (TextView) v.findViewById(R.id.tv_end);
		btn_qk = (Button) v.findViewById(R.id.btn_qk);
		// These later calls win, so the popup is 380 by 280 px and not the screen-based size set
		// above.
		popupWindow.setHeight(380);
		popupWindow.setWidth(280);
		btn_start.setOnClickListener(new DateButtonOnClickListener(1));
		btn_end.setOnClickListener(new DateButtonOnClickListener(2));
		btn_ok.setOnClickListener(new btn_time_ok(tv_start, tv_end, popupWindow));
		btn_qk.setOnClickListener(new btn_time_qk(tv_start,
				tv_end,
				btn_start,
				btn_end,
				popupWindow));
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setContentView(v);
		popupWindow.showAsDropDown(ll_time, xoff, yoff);
	}

	/**
	 * Clear button of the time popup: it resets both date labels, the header and both time
	 * filters, closes the popup and reloads.
	 */
	class btn_time_qk implements View.OnClickListener {
		private TextView tv_start1;
		private TextView tv_end1;
		private Button btn_start;
		private Button btn_end;
		private PopupWindow p;

		public btn_time_qk(TextView tv_start1, TextView tv_end1,
				Button btn_start, Button btn_end, PopupWindow p) {
			this.tv_start1 = tv_start1;
			this.tv_end1 = tv_end1;
			this.btn_start = btn_start;
			this.btn_end = btn_end;
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			// 进行清空
			tv_start1.setText("");
			tv_end1.setText("");
			btn_start.setText("开始时间");
			btn_end.setText("结束时间");
			tv_time.setText("时间");
			p.dismiss();
			startTime = "-1";
			endTime = "-1";
			Toast.makeText(Zy_EventActivity.this, "正在刷新...", 2000).show();
			shuaxin();
		}

	}

	/**
	 * OK button of the time popup. It needs a start date, then filters from that date only and
	 * reloads.
	 */
	class btn_time_ok implements View.OnClickListener {
		private TextView tv_start1;
		private TextView tv_end1;
		private PopupWindow p;

		public btn_time_ok(TextView tv_start1, TextView tv_end1, PopupWindow p) {
			this.tv_start1 = tv_start1;
			this.tv_end1 = tv_end1;
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			if (tv_start1.getText().toString().equals("")) {
				Toast.makeText(Zy_EventActivity.this, "请选择开始时间", 2000).show();
			} else {
				// The header shows the first four characters of "start-end", which is the year
				// when the start text has the year/month/day form updateDisplay writes.
				tv_time.setText((tv_start1.getText().toString()
						+ "-" + tv_end1.getText().toString()).substring(0, 4));
				startTime = tv_start1.getText().toString();
				endTime = "-1";
				Toast.makeText(Zy_EventActivity.this, "正在刷新...", 2000).show();
				shuaxin();
				p.dismiss();
			}
		}

	}

	/**
	 * 
	 * @描述：刷新
	 * @返回值：void
	 */
	private void shuaxin() {
		// 每次刷新都从第一页重新计算加载更多的页数（筛选菜单也走这里）
		jlPage = 1;
		// Fetches startPage with the current filters on a worker thread. Any exception, network
		// failure included, leaves temp empty, and the outcome is then code 2 "没有数据".
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>();

				try {
					readIdcard();
					String xml = zzs.executeHttpPost(path + "idcard=" + idcard
							+ "&pageIndex=" + startPage + "&cityID=" + cityID
							+ "&quID=" + quID + "&zuzhiID=" + zuzhiID
							+ "&startTime=" + startTime + "&endTime="
							+ endTime, strzu);
					temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntityHD(xml));

					// 把数据写入本地
					zzs.writeFile(
							BaseConfig.zyzhd_list_body_newslist,
							BaseConfig.zyzhd_list_body_newslist_xml.replace(
									"{0}", startPage + ""), xml);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = new Message();
				// Under this lock the worker posts the change of data to the main thread and only
				// then posts to handler, which calls notifyDataSetChanged there. The load-more
				// thread takes the same lock.
				synchronized (data) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Network is checked again after the fetch. Rows and network send 0 after
					// posting the swap; no rows send 2; no network sends 0, which handler turns
					// into the no-network toast.
					if (zzs.getAPNType(Zy_EventActivity.this) != -1) {
						if (temp.size() != 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									data.clear();
									data.addAll(temp);
								}
							});
							message.what = 0;
						} else {
							message.what = 2;
						}

					} else {
						message.what = 0;
					}
				}
				// Sent after the runOnUiThread post, so the main thread swaps data before handler
				// calls notifyDataSetChanged.
				handler.sendMessage(message);

			}
		}).start();

	}

	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView,
			boolean isRefresh) {
		// isRefresh为true,则刷新;为false,则加载更多.

		if (isRefresh) {
			// A pull-to-refresh drops every filter (cityID, quID, zuzhiID and both times) and
			// their header labels before reloading.
			cityID = "-1";
			// A pull-to-refresh clears all filters before reloading.
			quID = "-1";
			zuzhiID = "-1";
			startTime = "-1";
			endTime = "-1";
			tv_quyu.setText("区域");
			tv_zuzhi.setText("组织");
			tv_time.setText("时间");
			shuaxin();

		} else {
			// The first load-more asks for page 2. jlPage advances only when that page brought
			// rows, and a refresh meanwhile (which resets it) drops the page.
			final int page = jlPage + 1;
			// The page number is fixed before the thread starts. Two load-mores begun at jlPage 1
			// both ask for page 2: the first to reach the main thread appends and sets jlPage to
			// 2, and the second sees 2 != 1 and drops its rows.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>();
					try {
						readIdcard();
						String xml = zzs.executeHttpPost(path + "idcard="
								+ idcard + "&pageIndex=" + page
								+ "&cityID=" + cityID + "&quID=" + quID
								+ "&zuzhiID=" + zuzhiID + "&startTime="
								+ startTime + "&endTime=" + endTime, strzu);
						temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntityHD(xml));
					} catch (Exception e) {
						e.printStackTrace();
					}
					synchronized (data) {
						// 等待一秒钟, 然后在列表底部追加数据
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// An empty or failed page appends nothing, and message 1 is still sent so
						// doneMore ends the footer spinner. The list changes on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								if (jlPage == page - 1 && temp.size() != 0) {
									data.addAll(temp);
									jlPage = page;
								}
							}
						});
					}
					// Sent after the append was posted, so notifyDataSetChanged on the main thread
					// sees the new rows.
					handler.sendEmptyMessage(1);
				}
			}).start();

			return false;
		}

		return false;
	}

	/**
	 * 
	 * @描述：日历
	 * @类名：DateButtonOnClickListener
	 */
	class DateButtonOnClickListener implements View.OnClickListener {
		/**
		 * Dialog mode: 1 opens the start-date wheel, which applies the filter at once; 2 opens the
		 * end-date wheel, which only writes btn_end and tv_end in the time popup.
		 */
		private int h;

		public DateButtonOnClickListener(int h) {
			this.h = h;
		}

		@Override
		public void onClick(View v) {
			final Message message = new Message();

			if (h == 1) {
				View timepickerview = LayoutInflater.from(
						Zy_EventActivity.this).inflate(R.layout.timepicker,
						null);
				ScreenInfo screenInfo = new ScreenInfo(
						Zy_EventActivity.this);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				String title;
				int year;
				int month;
				int day;
				// An earlier pick reopens the wheel on that date. mMonthX is 1-based from
				// getTime() while initDateTimePicker takes a Calendar month, so 3 becomes 2.
				if (mYearX != 0 && mMonthX != 0 && mDayX != 0) {
					year = mYearX;
					month = mMonthX - 1;
					day = mDayX;
					title = "当前选择的时间:" + mYearX + "年" + mMonthX + "月" + mDayX + "日";
				} else {
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH);
					title = "请选择时间";
				}
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(Zy_EventActivity.this)
						.setTitle(title)
						.setInverseBackgroundForced(true)
						.setView(timepickerview)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// getTime() must give year/month/day split by "/", since
										// each part is parsed as an int. The header shows its
										// first four characters, the year.
										startTime = wheelMain.getTime();
										String[] str = wheelMain.getTime().split("/");
										mYearX = Integer.valueOf(str[0]);
										mMonthX = Integer.valueOf(str[1]);
										mDayX = Integer.valueOf(str[2]);
										tv_time.setText(startTime.substring(0, 4));
										endTime = "-1";
										Toast.makeText(Zy_EventActivity.this,
												"正在刷新...", 2000).show();
										shuaxin();

									}
								})
						.setNeutralButton("全部",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// "全部" clears the time filter and zeroes mYearX, mMonthX
										// and mDayX, so the next open starts on today.
										startTime = "-1";
										endTime = "-1";
										mYearX = 0;
										mMonthX = 0;
										mDayX = 0;
										tv_time.setText("时间");
										Toast.makeText(Zy_EventActivity.this,
												"正在刷新...", 2000).show();
										shuaxin();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else if (h == 2) {
				// Mode 2 uses btn_end and tv_end, which showShiJianPopupWindow assigns, and opens
				// on today each time.
				View timepickerview = LayoutInflater.from(
						Zy_EventActivity.this).inflate(R.layout.timepicker,
						null);
				ScreenInfo screenInfo = new ScreenInfo(
						Zy_EventActivity.this);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(Zy_EventActivity.this)
						.setTitle("选择时间")
						.setInverseBackgroundForced(true)
						.setView(timepickerview)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										btn_end.setText(wheelMain.getTime());
										tv_end.setText(wheelMain.getTime());

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		}
	}

	/**
	 * Formats mYear, mMonth and mDay, zero-padding month and day. For mMonth 2 and mDay 7 the
	 * button reads year + "年03月07日" and the text year + "/03/07".
	 */
	private void updateDisplay() {
		if (VIEW_FLAG == 1) {
			btn_start
					.setText(new StringBuilder().append(mYear).append("年")
							.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
							.append("月").append((mDay < 10) ? "0" + mDay : mDay)
							.append("日"));
			tv_start.setText(new StringBuilder().append(mYear)
					.append("/")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("/")
					.append((mDay < 10) ? "0" + mDay : mDay));
			VIEW_FLAG = 0;
		} else if (VIEW_FLAG == 2) {
			btn_end.setText(new StringBuilder().append(mYear).append("年")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("月").append((mDay < 10) ? "0" + mDay : mDay)
					.append("日"));
			tv_end.setText(new StringBuilder().append(mYear)
					.append("/")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("/")
					.append((mDay < 10) ? "0" + mDay : mDay));
			VIEW_FLAG = 0;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Prepare the Dialog UI
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog d) {
		// Each time the date dialog shows, it is reset to today, replacing any date left in mYear,
		// mMonth and mDay.
		switch (id) {
		case DATE_DIALOG_ID:
			// 获取当前时间
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			((DatePickerDialog) d).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Reads the file only while idcard is still "-1". An empty read or an exception keeps "-1", so
	 * the next query tries the file again. It is called from worker threads without a lock.
	 */
	private void readIdcard() {
		if (idcard.equals("-1")) {
			try {
				idcard = fileutil.ReadFile(userInfo_shenfenzheng);
				if (idcard.equals("")) {
					idcard = "-1";
				}
			} catch (Exception e) {
				idcard = "-1";
			}
		}

	}
}
