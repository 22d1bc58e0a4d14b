/*
 * Shows one event's details and lets the user sign up for it. onCreate takes the event id from the
 * "hdId" extra and a stored user id, then MyThreads posts to the detail URL off the main thread. A
 * non-empty response is passed to dataing on the main thread, which fills the views. onPostExecute
 * then picks the sign-up button and swaps the loading, error and data panels. The error page, a
 * WebView, can call back to retry the load or open wireless settings, and confirming the sign-up
 * dialog calls baoming. The fields data, flag1 and sfz are shared between the load path and the
 * click path.
 */
package dbw.zyz.client.zyevent;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebService;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class Zy_EventSunActivity extends TS_Activity {
	private WebView wv;
	private Intent intent;
	/**
	 * Built with the activity, on the main thread, so JavaScript callbacks arriving on another
	 * thread can post their work back there.
	 */
	private Handler jsHandler = new Handler();
	/**
	 * Event id used in the detail URL and as huodongid when signing up.
	 */
	String id = "";
	private LinearLayout ll_jzhello, error_l, ll_data;
	private ImageButton ib_back, ib_baoming1,ib_baoming2;
	// 相关info
	private String[] extraArgs = new String[] {};
	private ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
	private String path = BaseConfig.serverUrl + BaseConfig.zy_myhdXXURL;
	private Zy_EventWebService zews = new Zy_EventWebServiceImpl();

	private List<Zy_EventEntity> data;

	private TextView tv_title, tv_content, new_sun_didian, new_sun_lianxi,
			new_sun_shijian,tv_id;
	private ImageView ImageView1;
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";
	/**
	 * "-1" means no stored user. It is sent as idcard and makes the sign-up click go to login.
	 */
	private String sfz="-1";
	/**
	 * 0 shows the first sign-up button and 1 shows the second. zhuyunxing sets it and
	 * onPostExecute reads it.
	 */
	private int flag1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_hdsun);
		// Must run before the next line, because init assigns the intent field.
		init();
		
		// 传过来的主云星文章的ID
		id = intent.getExtras().getString("hdId");
		 try {
			// If the read throws, asyncLoad is skipped and the screen stays on the loading panel.
			sfz = fileutil.ReadFile(userInfo_shenfenzheng);
			if(sfz.equals("")){
				sfz = "-1";
			}
			// For event "42" with no user this loads path + "42&idcard=-1".
			asyncLoad(path + id+"&idcard="+sfz);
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
		// Starts with only the loading panel shown; onPostExecute or dataing switches panels
		// later.
		ll_jzhello.setVisibility(View.VISIBLE);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		error_l.setVisibility(View.GONE);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_data.setVisibility(View.GONE);

		ib_baoming1 =(ImageButton) findViewById(R.id.ib_baoming1);
		ib_baoming2 =(ImageButton) findViewById(R.id.ib_baoming2);
		tv_id = (TextView) findViewById(R.id.tv_id1);
		

		BuidWebView(wv);
	}

	// 加载error页面
	private void BuidWebView(WebView wv) {
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(false);
		// Exposes JavaScriptInterface to page scripts under the name "demo".
		wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
		wv.loadUrl("file:///android_asset/error.html");
	}

	public class JavaScriptInterface {
		public void refresh() {
			// Runs the reload on jsHandler's thread, since it starts an AsyncTask and touches
			// views.
			jsHandler.post(new Runnable() {
				public void run() {
					try {
						// The retry asks with the same &idcard= part as the first load in onCreate.
						asyncLoad(path + id+"&idcard="+sfz);
					} catch (Exception e) {
						e.printStackTrace();
					}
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

	public void OpenNet() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}

	// 报名
	private void baoming(String userID, String huodongid, ImageButton iv_status1, ImageButton iv_status2) {
		try {
			// Same result codes as the list adapter, but on "3" this shows the second button
			// instead of hiding both.
			String xml = zhangZhenServer.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.baoming + "id=" + userID + "&huodongid="
					+ huodongid, extraArgs);
			String result = zhangZhenServer.plJg(xml);
			if ("1".equals(result)) {
				Toast.makeText(this, "活动人数达上限", 2000).show();
			} else if ("2".equals(result)) {
				Toast.makeText(this, "相同时间只能参加一项活动", 2000).show();
			} else if ("3".equals(result)) {
				iv_status1.setVisibility(View.GONE);
				iv_status2.setVisibility(View.VISIBLE);
				Toast.makeText(this, "报名成功", 2000).show();
			} else if ("-1".equals(result)) {
				Toast.makeText(this, "报名失败", 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class Iv_Status1Onclick implements View.OnClickListener {
		private String userID = "";
		private String huodongid = "";
		private ImageButton iv_status1, iv_status2;

		public Iv_Status1Onclick(String huodongid, ImageButton iv_status1,
				ImageButton iv_status2,String userID) {
			this.huodongid = huodongid;
			this.iv_status2 = iv_status2;
			this.iv_status1 = iv_status1;
			this.userID=userID;
		}

		public void onClick(View v) {
			// The "-1" set in onCreate stands for no stored user.
			if (sfz.equals("-1")) {
				Toast.makeText(Zy_EventSunActivity.this, "请先登录再报名！", 2000).show();
				Intent intent = new Intent(Zy_EventSunActivity.this,
						LoginUserActivity.class);
				startActivity(intent);
				finish();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(Zy_EventSunActivity.this);
				builder.setMessage("确定要报名吗？");
				builder.setTitle("报名");
				// The request is sent only after the user confirms.
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						baoming(userID,huodongid,iv_status1,iv_status2);

					}

				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}

	// 主云星
	private void zhuyunxing(String xml) {
		// Only the first entity is shown. A failed or empty parse (an unknown id) leaves the views
		// as they are, and onPostExecute shows the error page.
		data = new ArrayList<Zy_EventEntity>();
		// If the parser throws, data stays the empty list created above.
		try {
			data = zews.getWebServicePullXmlStringListZy_EventEntityXX(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data.size() == 0) {
			return;
		}

		tv_title.setText(data.get(0).getEvent_title());
		// For example, "a!{}!b" is shown as two lines.
		tv_content.setText(data.get(0).getJianjie().replace("!{}!", "\n"));
		new_sun_didian.setText("地　　点:" + data.get(0).getEvent_add());
		new_sun_lianxi.setText("联系方式:" + data.get(0).getLianxi());
		new_sun_shijian.setText(data.get(0).getEvent_time());
		tv_id.setText(data.get(0).getId());
		// A null baoming also gives flag1 = 1, because equals is called on the literal.
		if("False".equals(data.get(0).getBaoming())){
			flag1=0;
		}else{
			flag1=1;
		}
		
		// Hands the listener the current id and sfz as event and user.
		ib_baoming1.setOnClickListener(new Iv_Status1Onclick(id, ib_baoming1,ib_baoming2,sfz));
	}

	private void dataing(String xml) {
		int inttype = zhangZhenServer.getAPNType(this);
		// An APN type of -1 shows the error panel instead of parsing.
		if (inttype != -1) {
			zhuyunxing(xml);
		} else {
			ll_jzhello.setVisibility(View.GONE);
			error_l.setVisibility(View.VISIBLE);
			wv.setVisibility(View.VISIBLE);
			ll_data.setVisibility(View.GONE);
		}

	}

	public class MyThreads extends AsyncTask<String, Integer, String> {
		/**
		 * Stored only; doInBackground reads its URL from params[0], which asyncLoad sets to the
		 * same string.
		 */
		private String path;

		public MyThreads(String path) {
			this.path = path;
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if the post throws, which yields "0" below.
			String result = "";
			try {
				result = zhangZhenServer.executeHttpPost(params[0], extraArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result.length() != 0) {

				// 界面操作放回主线程
				final String xml = result;
				// Views may only be changed on the main thread, so parsing and filling happen
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						dataing(xml);
					}
				});
				try {
					// dataing was posted to the main thread before onPostExecute is, so it runs
					// first; this only delays the result by 800 ms.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// "1" means a response arrived and "0" means it was empty or failed.
				result = "1";
			} else {
				result = "0";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The button choice runs on both outcomes. After a failure flag1 keeps its default 0,
			// so the first button shows. Without a parsed entity (none, or offline in dataing) the
			// error page shows.
			if(flag1==0){
				ib_baoming1.setVisibility(View.VISIBLE);
				ib_baoming2.setVisibility(View.GONE);
			}else{
				ib_baoming1.setVisibility(View.GONE);
				ib_baoming2.setVisibility(View.VISIBLE);
			}
			// Shows the data panel only when the parse above produced at least one entity.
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

	private void asyncLoad(String path) {
		MyThreads asyncTask = new MyThreads(path);
		// The path also becomes params[0] for doInBackground.
		asyncTask.execute(path);
	}

}
