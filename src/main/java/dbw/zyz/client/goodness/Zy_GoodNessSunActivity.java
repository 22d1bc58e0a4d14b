/*
 * Detail screen for one activity: it reads the activity id from the starting intent, fetches the
 * entry from the server in the background, and shows it or a local error page. The AsyncTask hands
 * the response to the main thread, where dataing checks the network and showDetail parses the
 * response into the shared data list. onPostExecute then picks the panel by whether that list is
 * empty. The error page is a WebView whose script can call refresh to run the same load again, or
 * gotoSet to open the wireless settings.
 */
package dbw.zyz.client.goodness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.webservice.Zy_GoodNessService;
import dbw.zyz.client.goodness.webservice.Zy_GoodNessServiceImpl;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.ts.TS_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情界面
 */
public class Zy_GoodNessSunActivity extends TS_Activity {

    private LinearLayout ll_jzhello, ll_data, error_l;
    private WebView wv;
    private ImageButton ib_back;
    private TextView tv_title, tv_content;
    private TextView lianxi,shijian,didian;//联系方式，活动时间和活动地点
    private Intent intent;

    /**
     * Set to an empty list in init and replaced by each successful parse; a failed parse keeps the
     * previous contents, and onPostExecute reads whatever is there.
     */
    private List<Zy_GoodNessEntity> data;


    /**
     * Filled in init from the "gnId" extra and appended directly to path to form the request URL.
     */
    String id = "";//活动ID
    private String[] postParams = {};//post数据

    private ZhangZhenServer server = new ZhangZhenServerImpl();
    private String path = BaseConfig.serverUrl + BaseConfig.zy_gnXXURL;

    Zy_GoodNessService goodNessService = new Zy_GoodNessServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_goodnesssun);
        init();
        // This must come after init, which sets id; before that id is "" and the URL would be path
        // alone.
        asyncLoad(path + id);

    }


    private void init() {
        intent = getIntent();
        ib_back = (ImageButton) findViewById(R.id.back);
        ib_back.setOnClickListener(new Back_button());
        tv_title = (TextView) findViewById(R.id.new_sun_title);
        tv_content = (TextView) findViewById(R.id.new_sun_content);
        didian = (TextView)findViewById(R.id.didian);//活动地点
        shijian = (TextView)findViewById(R.id.shijian);//活动时间
        lianxi = (TextView)findViewById(R.id.lianxi);//联系方式
        ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
        wv = (WebView) findViewById(R.id.webViewError);
        BuidWebView(wv);
        // The screen starts with only the loading panel visible; onPostExecute replaces it with
        // the data panel or the error panel.
        ll_jzhello.setVisibility(View.VISIBLE);
        error_l = (LinearLayout) findViewById(R.id.error_l);
        error_l.setVisibility(View.GONE);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_data.setVisibility(View.GONE);

        data = new ArrayList<>();

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a "gnId" extra.
        id = intent.getExtras().getString("gnId");//获取活动ID

    }

    //解析并显示数据
    private void showDetail(String str) {
        try {
            data = goodNessService.getWebServicePullXmlStringListZy_GoodNessEntityXX(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list leaves the panels to onPostExecute, which then shows the error page.
        if (data.isEmpty()) {
            return;
        }
        // Only the first entry is shown. The description's "!{}!" markers become line breaks, and
        // the contact line gets a fixed label.
        tv_content.setText(data.get(0).getJianjie().replace("!{}!","\n"));
        lianxi.setText("联系方式:"+data.get(0).getLianxi());
        shijian.setText(data.get(0).getFuwuTime());
        didian.setText(data.get(0).getDidian());
        tv_title.setText(data.get(0).getTitle());

    }

    //对网络是否可用进行判断
    private void dataing(String str) {
        // A getAPNType result of -1 is taken as no network. The error panel is shown and nothing
        // is parsed, so on a first load onPostExecute also finds no data.
        if (server.getAPNType(Zy_GoodNessSunActivity.this) != -1) {
            showDetail(str);
        } else {
            ll_jzhello.setVisibility(View.GONE);
            error_l.setVisibility(View.VISIBLE);
            wv.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);

        }
    }


    //异步加载数据
    private void asyncLoad(String path) {
        MyThreads asyncTask = new MyThreads(path);
        asyncTask.execute(path);
    }

    //读取网络
    public class MyThreads extends AsyncTask<String, Integer, String> {
        private String path = "";

        public MyThreads(String path) {
            this.path = path;
        }

        @Override
        protected String doInBackground(String... params) {

            String xml = "";
            String result = "";
            try {
                // postParams is empty, so the activity id travels only in the URL. On an exception
                // xml stays "", which leads to "0".
                xml = server.executeHttpPost(params[0], postParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dataing is queued on the main thread while the sleep holds this task, so
            // onPostExecute comes at least 800 ms after it is queued.
            if (xml.length() != 0) {
                final String str = xml;
                runOnUiThread(new Runnable() {
                    public void run() {
                        dataing(str);//界面操作放到主线程
                    }
                });
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                result = "1";
            } else {
                result = "0";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // "1" shows the data layout and "0" the error page with its web view. Without an entry
            // to show (no network, a parse failure or an unknown id) the error page shows.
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

    @SuppressLint("SetJavaScriptEnabled")
    private void BuidWebView(WebView wv) {
        // Script is enabled for error.html, which reaches this activity through the object
        // registered as "demo".
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setSupportZoom(false);
        wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
        wv.loadUrl("file:///android_asset/error.html");
    }

    /**
     * Script calls these methods on a WebView thread, not the main thread, so each one posts its
     * work to jsHandler.
     */
    public class JavaScriptInterface {
        public void refresh() {

            jsHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Reloads from the same URL as onCreate; on success onPostExecute swaps
                        // the error page for the data panel.
                        asyncLoad(path + id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

        }

        @SuppressWarnings("unused")
        public void gotoSet() {

            jsHandler.post(new Runnable() {

                @Override
                public void run() {
                    OpenNet();
                }

            });

        }
    }

    public void OpenNet() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Created along with the activity on the main thread, so work posted to it runs there. It is
     * assigned before any page script can call in.
     */
    private Handler jsHandler = new Handler();

}
