/*
 * Shows the user's events in three tabs. Each tab has its own DynamicListView, adapter, entity
 * list, server path, cache file name and page counter, and flagbs (1 to 3) picks the tab. A first
 * load runs in a MyThreadsN task: it parses the cached page 1 if present, otherwise downloads and
 * caches it, and then, when online, starts shuaxinN to fetch page 1 again and replace the rows.
 * Background threads post list changes to the UI thread and then message the tab's handler, which
 * notifies the adapter and ends the list's refresh or load-more state. Pull-to-refresh and
 * load-more return through onRefreshOrMore, and the error page's script calls back through
 * JavaScriptInterface.
 */
package dbw.zyz.client.zymyevent;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * 我的活动
 */
public class Zy_MyEventActivityV110 extends TS_Activity implements DynamicListView.DynamicListViewListener{
    private ImageButton ib_back ;
    /**
     * ll_jzhello is shown while a load runs, error_l together with wv when nothing could be
     * loaded, and ll_listview when rows are ready; every load path sets all four visibilities so
     * that only one of these states shows.
     */
    private LinearLayout ll_jzhello ,error_l ,ll_listview ;
    private WebView wv ;
    private Handler jsHandler = new Handler();// 与javascriptUI线程唯一通信 UI线程处理方式
    private TextView tv_ybm ,tv_ycy ,tv_jxz ;
    /**
     * flagbs is the selected tab (1, 2 or 3) and decides which list refresh, load-more and the
     * error page's retry act on; mViewCount is the number of nav icons, and mCurSel is the index
     * of the one currently disabled.
     */
    private int flagbs = 1 ,mViewCount ,mCurSel ;
    private DynamicListView listView1 ,listView2 ,listView3 ;//动态ListView
    private Zy_MyEventAdapter adapter1 ,adapter2 ,adapter3;
    private LinearLayout[] mImageViews ;
    /**
     * Per-tab time of the last load as returned by time_sj(); a tab click reloads only when the
     * difference exceeds l_norm. l1 is stamped in onCreate, while l2 and l3 start at 0.
     */
    private long l1 = 0 ,l2 = 0 ,l3 = 0 ;
    private ZhangZhenServer zzs = new ZhangZhenServerImpl();//方法实现类
    /**
     * Base URLs for the three tabs. A request URL is the base, then sfz, then "&pageindex=" and
     * the page number, for example path2 + sfz + "&pageindex=3" for the third page of tab 2.
     */
    private String path1 = BaseConfig.serverUrl + BaseConfig.zy_myhdURL ,path2 = BaseConfig.serverUrl + BaseConfig.zy_myhdURLcy 
    		,path3 = BaseConfig.serverUrl + BaseConfig.zy_myhdURLjx ;//path网络路径地址
    /**
     * Row lists for the three tabs; refresh and load-more change them in place on the UI thread
     * and then have the tab's handler notify the matching adapter.
     */
    private List<Zy_EventEntity> data1 ,data2,data3 ;
    /**
     * Empty parameter array passed to every executeHttpPost call in this class.
     */
    private String[] strzu = new String[]{};
    //开始页，以及页的记录
    private String startPage1 = "1";private int jlPage1 = 1 ;
    /**
     * startPageN is the page that a first load or refresh fetches and caches; nothing here changes
     * it, so it stays "1". jlPageN is the last page appended to the tab's list, and each refresh
     * resets it to 1.
     */
    private String startPage2 = "1";private int jlPage2 = 1 ;
    private String startPage3 = "1";private int jlPage3 = 1 ;
    /**
     * Turns a downloaded or cached XML string into the list of Zy_EventEntity rows used by every
     * load path.
     */
    private Zy_EventWebService zews = new Zy_EventWebServiceImpl();
    /*身份证*/
    private String sfz = "" ;
    /**
     * File that init reads into sfz; sfz is appended to every request URL and stays "" until init
     * has run.
     */
    private String userInfo_shenfenzheng = "/userInfo_ID.txt" ;//身份证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before asyncLoad1, because the load uses the views and sfz that init sets
        // up; l1 is stamped first, so a click on tab 1 within l_norm of start does not load a
        // second time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_myevent1);
        this.l1 = zzs.time_sj() ;
        init();
        ll_jzhello.setVisibility(View.VISIBLE);
        error_l.setVisibility(View.GONE);
        wv.setVisibility(View.GONE);
        ll_listview.setVisibility(View.GONE);
        asyncLoad1() ;
    }
    /**
     * 初始化
     *
     */
    private void init() {
    	wv = (WebView) findViewById(R.id.webViewError);
    	ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
    	// sfz is read only once, here, and reused in every later request of every tab.
    	sfz = fileutil.ReadFile(userInfo_shenfenzheng);
        ib_back = (ImageButton) findViewById(R.id.back);
        ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
        error_l = (LinearLayout) findViewById(R.id.error_l);
        ib_back.setOnClickListener(new Back_button110(this));
        tv_ybm = (TextView) findViewById(R.id.liaotian);
        tv_ycy = (TextView) findViewById(R.id.faxian);
        tv_jxz = (TextView) findViewById(R.id.tongxunlu);
        listView1 = (DynamicListView) findViewById(R.id.listView1);
        listView2 = (DynamicListView) findViewById(R.id.listView2);
        listView3 = (DynamicListView) findViewById(R.id.listView3);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.lllayout);
        //导航小图标
        mViewCount = 3 ;
        mImageViews = new LinearLayout[mViewCount] ; //总数：3，3个图标
        // Each of the first three children of lllayout becomes a nav icon, tagged with its index;
        // enabled marks an unselected icon, so the selected one is the disabled one.
        for(int i = 0 ;i < mViewCount ;i++){
            mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setTag(i);
        }
        // Tab 1 starts selected, matching the initial flagbs of 1.
        mCurSel = 0 ;
        mImageViews[mCurSel].setEnabled(false);
        topOnclick();
        // The error WebView loads its page once here and stays hidden until some load fails and
        // makes it visible.
        BuidWebView(wv);
    }
    /**
     * 构建webview
     * @param wv
     */
    private void BuidWebView(WebView wv){
        WebSettings ws = wv.getSettings();
        // JavaScript is enabled so the error page can reach the object registered below, which its
        // script sees as demo, calling demo.refresh() or demo.gotoSet().
        ws.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setSupportZoom(false);
        wv.addJavascriptInterface(new JavaScriptInterface(), "demo");
        wv.loadUrl("file:///android_asset/error.html");
    }
    /**
     * Methods called from the error page's script. WebView runs them on a thread other than the UI
     * thread, so each posts its work to jsHandler, which was created with the activity and so runs
     * the work on the main thread.
     */
    public class JavaScriptInterface {
        // JS直接调用Android重试方法
        public void refresh() {
            jsHandler.post(new Runnable() {

                @Override
                public void run() {
                	// Retry reloads the selected tab; list 1 reads its cache first.
                	if(flagbs == 2){
                		asyncLoad2() ;
                	}else if(flagbs == 3){
                		asyncLoad3() ;
                	}else{
                		// Tab 1 retries through loadList1, which reads the cache and binds the
                		// list on the UI thread before handing the XML to asyncLoad, while tabs 2
                		// and 3 start a full MyThreadsN task.
                		loadList1();
                	}
                }
            });
        }
        // JS调用Android打开网络设置界面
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
     * 打开网络设置界面
     */
    public void OpenNet(){
        // Reached from the error page's gotoSet(); it opens the system wireless settings screen.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }
    /**
     * 导航栏点击事件
     * 三个点击事件
     */
    private void topOnclick(){
        // Each tab click first records the tab in flagbs, so refresh, load-more and retry act on
        // it. It then recolors the header, reloads only when the tab's stamp is older than l_norm,
        // and shows that tab's list. Example: if tab 2 was loaded 10000 time_sj units ago and
        // l_norm is 15000, the click only switches lists; the stamp is renewed only when a load
        // starts.
        tv_ybm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagbs = 1 ;
                Zy_MyEventActivityV110.this.topClick(R.id.liaotian);
                if(zzs.time_sj() - l1 > l_norm){
                	asyncLoad1() ;
                    l1 = zzs.time_sj();
                }
                listView1.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                listView3.setVisibility(View.GONE);
            }
        });
        tv_ycy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagbs = 2 ;
                Zy_MyEventActivityV110.this.topClick(R.id.faxian);
                if(zzs.time_sj() - l2 > l_norm){
                	asyncLoad2() ;
                    l2 = zzs.time_sj();
                }
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
                listView3.setVisibility(View.GONE);
            }
        });
        tv_jxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagbs = 3 ;
                Zy_MyEventActivityV110.this.topClick(R.id.tongxunlu);
                if(zzs.time_sj() - l3 > l_norm){
                	asyncLoad3() ;
                    l3 = zzs.time_sj();
                }
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                listView3.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Used only by loadList1, with the XML it already read; the task starts tab 1's background
     * refresh and then shows the list or the error page.
     */
    private void asyncLoad(String xml) {
        MyThreads asyncTask = new MyThreads(xml);
        asyncTask.execute(xml);
    }
    /**
     * Gives data1 a new empty list, shows the loading view and registers this activity for refresh
     * and load-more on listView1 before MyThreads1 runs. The empty list is what the adapter gets
     * if reading or parsing fails.
     */
    private void asyncLoad1(){
    	data1 = new ArrayList<Zy_EventEntity>();
    	ll_jzhello.setVisibility(View.VISIBLE);
        error_l.setVisibility(View.GONE);
        wv.setVisibility(View.GONE);
        ll_listview.setVisibility(View.GONE);
        listView1.setDoMoreWhenBottom(false) ;
        listView1.setOnRefreshListener(this);//刷新监听
        listView1.setOnMoreListener(this);//加载更多监听
    	MyThreads1 asyncTask = new MyThreads1();
    	asyncTask.execute();
    }
    /**
     * Tab 2 counterpart of asyncLoad1, using data2, listView2 and MyThreads2.
     */
    private void asyncLoad2(){
    	data2 = new ArrayList<Zy_EventEntity>();
    	ll_jzhello.setVisibility(View.VISIBLE);
        error_l.setVisibility(View.GONE);
        wv.setVisibility(View.GONE);
        ll_listview.setVisibility(View.GONE);
        listView2.setDoMoreWhenBottom(false) ;
        listView2.setOnRefreshListener(this);//刷新监听
        listView2.setOnMoreListener(this);//加载更多监听
    	MyThreads2 asyncTask = new MyThreads2();
    	asyncTask.execute();
    }
    /**
     * Tab 3 counterpart of asyncLoad1, using data3, listView3 and MyThreads3.
     */
    private void asyncLoad3(){
    	data3 = new ArrayList<Zy_EventEntity>();
    	ll_jzhello.setVisibility(View.VISIBLE);
        error_l.setVisibility(View.GONE);
        wv.setVisibility(View.GONE);
        ll_listview.setVisibility(View.GONE);
        listView3.setDoMoreWhenBottom(false) ;
        listView3.setOnRefreshListener(this);//刷新监听
        listView3.setOnMoreListener(this);//加载更多监听
    	MyThreads3 asyncTask = new MyThreads3();
    	asyncTask.execute();
    }
    /**
     * Continues loadList1's work. For XML that is already bound, it starts tab 1's refresh and
     * then picks the visible state: a non-empty string gives the list, an empty one gives the
     * error page.
     */
    public class MyThreads extends AsyncTask<String,Integer,String>{
        private String xml ;
        public MyThreads(String xml){
            this.xml = xml ;
        }
        @Override
        protected String doInBackground(String... params) {
            String s = "0" ;
            // Only the length matters here; loadList1 has already parsed this XML into data1.
            if(params[0].length() != 0){//有数据
                xiancheng(params[0]);
                try {
                    // The sleep only delays the switch to the list; shuaxin1 runs on its own
                    // thread and reports later through handler1.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                s = "1" ;
            }else{
                s = "0" ;
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s.equals("1")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.GONE);
                wv.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
            }else if(s.equals("0")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Runs dataing only for non-empty XML; dataing then decides from connectivity alone whether to
     * refresh.
     */
    private void xiancheng(String xml){
        if(xml.length() != 0){
            dataing(xml);
        }
    }
    private void xiancheng2(String xml){
        if(xml.length() != 0){
            dataing2(xml);
        }
    }
    private void xiancheng3(String xml){
        if(xml.length() != 0){
            dataing3(xml);
        }
    }
    private void dataing(String xml){
        // Online (getAPNType not -1): start shuaxin1 and reset jlPage1, so the next load-more asks
        // for page 2. Offline: handler1 shows the no-network toast and the rows already parsed
        // from the cache stay.
        if(zzs.getAPNType(this)!=-1){
            /*在线-刷新本地*/
            this.shuaxin1();
            jlPage1 = 1 ;
        }else{
            /*弹框显示判断联网*/
            Message message = new Message();
            message.what = 2 ;
            handler1.sendMessage(message);
        }
    }
    private void dataing2(String xml){
        // Tab 2 counterpart of dataing: it starts shuaxin2 and resets jlPage2, or sends the
        // no-network message to handler2.
        if(zzs.getAPNType(this)!=-1){
            /*在线-刷新本地*/
            this.shuaxin2();
            jlPage2 = 1 ;
        }else{
            /*弹框显示判断联网*/
            Message message = new Message();
            message.what = 2 ;
            handler2.sendMessage(message);
        }
    }
    private void dataing3(String xml){
        // Tab 3 counterpart of dataing: it starts shuaxin3 and resets jlPage3, or sends the
        // no-network message to handler3.
        if(zzs.getAPNType(this)!=-1){
            /*在线-刷新本地*/
            this.shuaxin3();
            jlPage3 = 1 ;
        }else{
            /*弹框显示判断联网*/
            Message message = new Message();
            message.what = 2 ;
            handler3.sendMessage(message);
        }
    }
    private void zhuyunxing1(){
    	
    }
    /**
     * Same cache-then-download steps as MyThreads1.doInBackground, but run on the calling thread,
     * which is the UI thread when reached through JavaScriptInterface.refresh. The cache name is
     * the _xml pattern with "{0}" replaced by startPage1. With no cache and no network the
     * activity finishes. Otherwise the adapter is rebuilt at once, and asyncLoad(xml) goes on with
     * the background refresh.
     */
    private void loadList1(){
    	data1 = new ArrayList<Zy_EventEntity>();
    	ll_jzhello.setVisibility(View.VISIBLE);
        error_l.setVisibility(View.GONE);
        wv.setVisibility(View.GONE);
        ll_listview.setVisibility(View.GONE);
        String xml = zzs.readFile(BaseConfig.zyzmyhd_list_body_newslist +
        		BaseConfig.zyzmyhd_list_body_newslist_xml.replace("{0}", startPage1 + "")) ;
        // If the download or parse throws, data1 stays the empty list made above, and xml keeps
        // the last value assigned, so an empty cache plus a failed download ends on the error
        // page.
        try {
            if(xml.length() == 0){//本地没有数据
                if(zzs.getAPNType(this) !=-1){
                    /*在线-下载--绑定view-对话框*/
                    xml = zzs.executeHttpPost(path1 + sfz + "&pageindex=" + startPage1,
                            strzu);
                    // The downloaded page is cached under the same name it was read from, so the
                    // next load of this tab reads it without the network.
                    zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                    		BaseConfig.zyzmyhd_list_body_newslist_xml.replace("{0}", startPage1 + ""), xml);
                }else{
                    finish();
                    Toast.makeText(this,R.string.toast_no_network,2000).show();
                }
            }
            data1 = zews.getWebServicePullXmlStringListZy_EventEntity(xml);
    	} catch (Exception e) {
    		e.printStackTrace() ;
		}
        adapter1 = new Zy_MyEventAdapter(data1,this);
        /*刷新列表*/
        listView1.setAdapter(adapter1);
        listView1.setDoMoreWhenBottom(false) ;
        listView1.setOnRefreshListener(this);//刷新监听
        listView1.setOnMoreListener(this);//加载更多监听
        if(xml.length() != 0){
            this.asyncLoad(xml);
        }else{
            ll_jzhello.setVisibility(View.GONE);
            error_l.setVisibility(View.VISIBLE);
            wv.setVisibility(View.VISIBLE);
            ll_listview.setVisibility(View.GONE);
        }
    }
    /**
     * First load of tab 1. doInBackground reads the cached page 1, downloads and caches it when
     * the cache is empty, and parses it into data1; onPostExecute then binds data1 to a new
     * adapter and shows the list or the error page.
     */
    public class MyThreads1 extends AsyncTask<String,Integer,String>{
    	
        @Override
        protected String doInBackground(String... params) {
        	String xml = zzs.readFile(BaseConfig.zyzmyhd_list_body_newslist +
            		BaseConfig.zyzmyhd_list_body_newslist_xml.replace("{0}", startPage1 + "")) ;
        	try {
                if(xml.length() == 0){//本地没有数据
                    if(zzs.getAPNType(Zy_MyEventActivityV110.this) !=-1){
                        /*在线-下载--绑定view-对话框*/
                        xml = zzs.executeHttpPost(path1 + sfz + "&pageindex=" + startPage1,
                                strzu);
                        zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                        		BaseConfig.zyzmyhd_list_body_newslist_xml.replace("{0}", startPage1 + ""), xml);
                    }else{
                        // finish() does not stop this task: xml stays empty, so onPostExecute
                        // still runs and picks the error state.
                        finish();
                        handler1.sendEmptyMessage(2);//提示无网络（Toast只能在主线程）
                    }
                }
                // If reading, downloading or parsing throws, this assignment is skipped and data1
                // remains the empty list made in asyncLoad1.
                data1 = zews.getWebServicePullXmlStringListZy_EventEntity(xml);
        	} catch (Exception e) {
        		e.printStackTrace() ;
    		}
        	String s = "0" ;
       	 if(xml.length() != 0){//有数据
             // With XML in hand, xiancheng starts the online refresh of page 1, or the no-network
             // toast, before the list is shown; the cached rows appear first and are replaced when
             // shuaxin1 finishes.
             xiancheng(xml);
             try {
                 Thread.sleep(300);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             s="1";
         }else{
             s="0";
         }
        return s;
        }
        @Override
        protected void onPostExecute(String s) {
            // The adapter is built only after doInBackground, so it gets the data1 list parsed
            // there; the row click listener is attached again on each first load.
            adapter1 = new Zy_MyEventAdapter(data1,Zy_MyEventActivityV110.this);
            /*刷新列表*/
            listView1.setAdapter(adapter1);
            listView1.setOnItemClickListener( new listViewItemOnclick());
            if(s.equals("1")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.GONE);
                wv.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
            }else if(s.equals("0")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Tab 2 version of MyThreads1, using the _xmlcy cache name, path2, data2, listView2,
     * xiancheng2 and handler2.
     */
    public class MyThreads2 extends AsyncTask<String,Integer,String>{
    	
        @Override
        protected String doInBackground(String... params) {
        	String xml = zzs.readFile(BaseConfig.zyzmyhd_list_body_newslist +
            		BaseConfig.zyzmyhd_list_body_newslist_xmlcy.replace("{0}", startPage1 + "")) ;
        	try {
                if(xml.length() == 0){//本地没有数据
                    if(zzs.getAPNType(Zy_MyEventActivityV110.this) !=-1){
                        /*在线-下载--绑定view-对话框*/
                        xml = zzs.executeHttpPost(path2 + sfz + "&pageindex=" + startPage2,
                                strzu);
                        zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                        		BaseConfig.zyzmyhd_list_body_newslist_xmlcy.replace("{0}", startPage2 + ""), xml);
                    }else{
                        finish();
                        handler2.sendEmptyMessage(2);//提示无网络（Toast只能在主线程）
                    }
                }
                data2 = zews.getWebServicePullXmlStringListZy_EventEntity(xml);
        	} catch (Exception e) {
        		e.printStackTrace() ;
    		}
        	String s = "0" ;
       	 if(xml.length() != 0){//有数据
             xiancheng2(xml);
             try {
                 Thread.sleep(300);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             s="1";
         }else{
             s="0";
         }
        return s;
        }
        @Override
        protected void onPostExecute(String s) {
            adapter2 = new Zy_MyEventAdapter(data2,Zy_MyEventActivityV110.this);
            /*刷新列表*/
            listView2.setAdapter(adapter2);
            listView2.setOnItemClickListener( new listViewItemOnclick());
            if(s.equals("1")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.GONE);
                wv.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
            }else if(s.equals("0")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Tab 3 version of MyThreads1, using the _xmljx cache name, path3, startPage3, data3,
     * listView3, xiancheng3 and handler3.
     */
    public class MyThreads3 extends AsyncTask<String,Integer,String>{
    	
        @Override
        protected String doInBackground(String... params) {
        	String xml = zzs.readFile(BaseConfig.zyzmyhd_list_body_newslist +
            		BaseConfig.zyzmyhd_list_body_newslist_xmljx.replace("{0}", startPage3 + "")) ;
        	try {
                if(xml.length() == 0){//本地没有数据
                    if(zzs.getAPNType(Zy_MyEventActivityV110.this) !=-1){
                        /*在线-下载--绑定view-对话框*/
                        xml = zzs.executeHttpPost(path3 + sfz + "&pageindex=" + startPage3,
                                strzu);
                        zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                        		BaseConfig.zyzmyhd_list_body_newslist_xmljx.replace("{0}", startPage3 + ""), xml);
                    }else{
                        finish();
                        handler3.sendEmptyMessage(2);//提示无网络（Toast只能在主线程）
                    }
                }
                data3 = zews.getWebServicePullXmlStringListZy_EventEntity(xml);
        	} catch (Exception e) {
        		e.printStackTrace() ;
    		}
        	String s = "0" ;
       	 if(xml.length() != 0){//有数据
             xiancheng3(xml);
             try {
                 Thread.sleep(300);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             s="1";
         }else{
             s="0";
         }
        return s;
        }
        @Override
        protected void onPostExecute(String s) {
            adapter3 = new Zy_MyEventAdapter(data3,Zy_MyEventActivityV110.this);
            /*刷新列表*/
            listView3.setAdapter(adapter3);
            listView3.setOnItemClickListener( new listViewItemOnclick());
            if(s.equals("1")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.GONE);
                wv.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
            }else if(s.equals("0")){
                ll_jzhello.setVisibility(View.GONE);
                error_l.setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }
    //列表点击事件
    class listViewItemOnclick implements AdapterView.OnItemClickListener{

        /**
         * The event id is the text of the tapped row's tv_hd_id and goes to Zy_MyEventSunActivity
         * as the extra "hdId"; with no network the detail screen is not opened and a toast is
         * shown.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv_id = (TextView) view.findViewById(R.id.tv_hd_id);
            if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                Intent intent = new Intent(Zy_MyEventActivityV110.this,Zy_MyEventSunActivity.class);
                intent.putExtra("hdId", "" + tv_id.getText());
                startActivity(intent);
            }else{
                Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,2000).show();
            }
        }
    }

    /**
     * 刷新或加载更多当前选中的列表
     * @param dynamicListView
     * @param refreshOrMore true为刷新，false为加载更多
     * @return
     */
    @Override
    public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean refreshOrMore) {
        // Refresh fetches page 1 of the selected tab again through shuaxinN and resets its page
        // counter to 1 at once, before the download ends; the stale-page check in load-more relies
        // on this early reset.
        if(refreshOrMore){//刷新
            if(flagbs == 1){
                shuaxin1();
                jlPage1 = 1 ;
            }else if(flagbs == 2){
                shuaxin2();
                jlPage2 = 1 ;
            }else if(flagbs == 3){
                shuaxin3();
                jlPage3 = 1 ;
            }
        }else{//加载更多
            // Load more asks for the page after the tab's counter, and the counter advances only
            // when that page brought rows. After a refresh sets jlPage1 to 1, the first "more" asks
            // for pageindex=2, the next for pageindex=3, and so on. The tab is fixed at the start.
            final int bs = flagbs ;
            final int page = (bs == 1 ? jlPage1 : bs == 2 ? jlPage2 : jlPage3) + 1 ;
            // The download and parse run on a new thread; any exception leaves temp empty, which
            // later ends load-more with the "no data" message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>() ;
                    try {
                    	String xml = "" ;
                        if(bs == 1){
                        	xml= zzs.executeHttpPost(path1 + sfz + "&pageindex="
                                    + page,strzu);
                        }else if(bs == 2){
                        	xml= zzs.executeHttpPost(path2 + sfz + "&pageindex="
                                    + page,strzu);
                        }else if(bs == 3){
                        	xml= zzs.executeHttpPost(path3 + sfz + "&pageindex="
                                    + page,strzu);
                        }
                        temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntity(xml));
                    } catch (Exception e) {
                    	e.printStackTrace() ;
                    }
                    // The append is posted to the UI thread, and the handler message sent after it
                    // goes to the same main queue, so the rows are in place before the adapter is
                    // notified. Example: jlPage1 is 3, so page 4 is fetched; if a refresh sets
                    // jlPage1 to 1 in the meantime, 1 != 3 and the rows are dropped, though what=1
                    // is still sent.
                    if(bs == 1){
	                    synchronized (data1){
	                        try {
	                            // The lock on the list is held across the sleep and the post; a
	                            // shuaxinN thread that locks the same list object therefore posts
	                            // its replacement either wholly before or wholly after this
	                            // append.
	                            Thread.sleep(800);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                        runOnUiThread(new Runnable() {//在主线程接上这页；期间刷新重置了页数则不接
	                            @Override
	                            public void run() {
	                                if(jlPage1 == page - 1 && temp.size() != 0){
	                                    data1.addAll(temp);
	                                    jlPage1 = page ;
	                                }
	                            }
	                        });
	                    }
                    }else if(bs == 2){
                    	synchronized (data2){
	                        try {
	                            Thread.sleep(800);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                        runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                                if(jlPage2 == page - 1 && temp.size() != 0){
	                                    data2.addAll(temp);
	                                    jlPage2 = page ;
	                                }
	                            }
	                        });
                    	}
                    }else if(bs == 3){
                    	synchronized (data3){
	                        try {
	                            Thread.sleep(800);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                        runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                                if(jlPage3 == page - 1 && temp.size() != 0){
	                                    data3.addAll(temp);
	                                    jlPage3 = page ;
	                                }
	                            }
	                        });
                    	}
                    }
                    // what=3 ends load-more with a "no data" toast when the page had no rows or
                    // failed; what=1 notifies the adapter and ends load-more, even if the stale
                    // check dropped the rows.
                    if(bs ==1){
	                    if(temp.size()==0){
	                        handler1.sendEmptyMessage(3);
	                    }else{
	                        handler1.sendEmptyMessage(1);
	                    }
                    }else if(bs == 2){
                    	if(temp.size()==0){
	                        handler2.sendEmptyMessage(3);
	                    }else{
	                        handler2.sendEmptyMessage(1);
	                    }
                    }else if(bs == 3){
                    	if(temp.size()==0){
	                        handler3.sendEmptyMessage(3);
	                    }else{
	                        handler3.sendEmptyMessage(1);
	                    }
                    }

                }
            }).start();
        }
        return false;
    }
    /**
     * Downloads page startPage1 of tab 1, parses it, and writes the XML to tab 1's cache. The
     * write comes after the parse, so a download or parse that throws leaves the cache as it was.
     */
    private void shuaxin1(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>() ;
                try {
                	String xml= zzs.executeHttpPost(path1 + sfz + "&pageindex="
                            + startPage1,strzu);
                    temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntity(xml));
                    zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                    		BaseConfig.zyzmyhd_list_body_newslist_xml.replace("{0}", startPage1 + ""), xml) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A refresh replaces the rows only when the download produced at least one entity.
                // An empty or failed result leaves the old rows in place, and addAll of an empty
                // list changes nothing. The rows change on the UI thread, before what=0 arrives.
                synchronized (data1){//持有data数据
                    // The sleep runs while the list is locked, so a load-more append that locks
                    // the same list waits until this replacement has been posted.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {//列表只在主线程改动，随后的消息再通知adapter
                        @Override
                        public void run() {
                            if(temp.size()!=0){
                                data1.clear() ;
                            }
                            data1.addAll(temp);
                        }
                    });
                }
                Message msg = new Message() ;
                msg.what = 0 ;
                handler1.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Tab 2 version of shuaxin1, using path2, startPage2, the _xmlcy cache name, data2 and
     * handler2; its what=0 message follows the posted replacement.
     */
    private void shuaxin2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>() ;
                try {
                	String xml= zzs.executeHttpPost(path2 + sfz + "&pageindex="
                            + startPage2,strzu);
                    temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntity(xml));
                    zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                    		BaseConfig.zyzmyhd_list_body_newslist_xmlcy.replace("{0}", startPage2 + ""), xml) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (data2){//持有data数据
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {//列表只在主线程改动，随后的消息再通知adapter
                        @Override
                        public void run() {
                            if(temp.size()!=0){
                                data2.clear() ;
                            }
                            data2.addAll(temp);
                        }
                    });
                }
                Message msg = new Message() ;
                msg.what = 0 ;
                handler2.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Tab 3 version of shuaxin1, using path3, startPage3, the _xmljx cache name, data3 and
     * handler3; its what=0 message follows the posted replacement.
     */
    private void shuaxin3(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Zy_EventEntity> temp = new ArrayList<Zy_EventEntity>() ;
                try {
                	String xml= zzs.executeHttpPost(path3 + sfz + "&pageindex="
                            + startPage3,strzu);
                    temp.addAll(zews.getWebServicePullXmlStringListZy_EventEntity(xml));
                    zzs.writeFile(BaseConfig.zyzmyhd_list_body_newslist,
                    		BaseConfig.zyzmyhd_list_body_newslist_xmljx.replace("{0}", startPage3 + ""), xml) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (data3){//持有data数据
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {//列表只在主线程改动，随后的消息再通知adapter
                        @Override
                        public void run() {
                            if(temp.size()!=0){
                                data3.clear() ;
                            }
                            data3.addAll(temp);
                        }
                    });
                }
                Message msg = new Message() ;
                msg.what = 0 ;
                handler3.sendMessage(msg);
            }
        }).start();
    }
    //时间间隔，15秒
    private long l_norm = 15000 ;
    /**
     * Message codes shared by all three handlers: 0 ends a refresh, 1 ends a load-more that came
     * back, 2 shows the no-network toast, and 3 ends a load-more that brought no rows. The handler
     * is created with the activity, so it handles messages on the main thread.
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Connectivity is checked again when the message arrives; offline, the refresh is
                // ended and a toast is shown without notifying the adapter.
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    // Any exception from notifying or ending the refresh is dropped, for example
                    // adapter1 still being null if this message arrives before
                    // MyThreads1.onPostExecute has built it; doneRefresh is then not reached
                    // either.
                    try{
                        adapter1.notifyDataSetChanged();//刷新条目
                        listView1.doneRefresh();//刷新完毕
                    }catch (Exception e){

                    }

                }else{
                    listView1.doneRefresh();
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            } else if (msg.what == 1) {
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    // Notifying here makes rows that the load-more runnable already appended to
                    // data1 appear in the list.
                    adapter1.notifyDataSetChanged();
                    listView1.doneMore() ;
                }else{
                    listView1.doneMore() ;
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            } else if(msg.what ==2){
                // Sent by dataing and by the offline branch of MyThreads1; it only shows a toast
                // and changes no list state.
                Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                        Toast.LENGTH_LONG).show() ;
            }else if(msg.what ==3){
                // Sent when a load-more page was empty or failed: the load-more state is ended and
                // "没有数据" is shown.
                listView1.doneMore() ;
                Toast.makeText(Zy_MyEventActivityV110.this,"没有数据",
                        Toast.LENGTH_LONG).show();
            }else {
                super.handleMessage(msg) ;
            }
        }
    } ;
    /**
     * Same message codes as handler1, acting on adapter2 and listView2 for tab 2.
     */
    Handler handler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    try{
                        adapter2.notifyDataSetChanged();//刷新条目
                        listView2.doneRefresh();//刷新完毕
                    }catch (Exception e){

                    }

                }else{
                    listView2.doneRefresh();//刷新完毕
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            } else if (msg.what == 1) {
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    adapter2.notifyDataSetChanged();
                    listView2.doneMore() ;
                }else{
                    listView2.doneMore() ;
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            }else if(msg.what ==2){
                Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                        Toast.LENGTH_LONG).show() ;
            }else if(msg.what ==3){
                listView2.doneMore() ;
                Toast.makeText(Zy_MyEventActivityV110.this,"没有数据",
                        Toast.LENGTH_LONG).show();
            }else {
                super.handleMessage(msg) ;
            }
        }
    } ;
    /**
     * Same message codes as handler1, acting on adapter3 and listView3 for tab 3.
     */
    Handler handler3 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    try{
                        adapter3.notifyDataSetChanged();//刷新条目
                        listView3.doneRefresh();//刷新完毕
                    }catch (Exception e){

                    }

                }else{
                    listView3.doneRefresh();//刷新完毕
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            } else if (msg.what == 1) {
                if(zzs.getAPNType(Zy_MyEventActivityV110.this)!=-1){
                    adapter3.notifyDataSetChanged();
                    listView3.doneMore() ;
                }else{
                    listView3.doneMore() ;
                    Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                            Toast.LENGTH_LONG).show() ;
                }
            }else if(msg.what ==2){
                Toast.makeText(Zy_MyEventActivityV110.this,R.string.toast_no_network,
                        Toast.LENGTH_LONG).show() ;
            }else if(msg.what ==3){
                listView3.doneMore() ;
                Toast.makeText(Zy_MyEventActivityV110.this,"没有数据",
                        Toast.LENGTH_LONG).show();
            }else {
                super.handleMessage(msg) ;
            }
        }
    } ;

    /**
     * 点击事件判断内容
     * 根据id进行判断，在切换界面的时候
     */
    private void topClick(int intId){
        // Colors the chosen header text red and the other two white, then moves the disabled state
        // to the chosen nav icon. Example: with mCurSel 0 and tab 3 chosen, icon 0 is enabled,
        // icon 2 is disabled and mCurSel becomes 2; choosing the tab that is already selected
        // changes no icon.
        switch (intId){
            case R.id.liaotian:
                tv_ybm.setTextColor(Color.parseColor("#FF0000"));
                tv_ycy.setTextColor(Color.parseColor("#FFFFFF"));
                tv_jxz.setTextColor(Color.parseColor("#FFFFFF"));
                // The index test keeps the icon index within mImageViews, which has mViewCount
                // entries, and the mCurSel test skips work when this tab is already selected.
                if(0<=mViewCount-1 && mCurSel != 0){
                    mImageViews[mCurSel].setEnabled(true);
                    mImageViews[0].setEnabled(false);
                    mCurSel = 0 ;
                }
                break;
            case R.id.faxian:
                tv_ybm.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ycy.setTextColor(Color.parseColor("#FF0000"));
                tv_jxz.setTextColor(Color.parseColor("#FFFFFF"));
                if(1<=mViewCount-1 && mCurSel != 1){
                    mImageViews[mCurSel].setEnabled(true);
                    mImageViews[1].setEnabled(false);
                    mCurSel = 1 ;
                }
                break;
            case R.id.tongxunlu:
                tv_ybm.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ycy.setTextColor(Color.parseColor("#FFFFFF"));
                tv_jxz.setTextColor(Color.parseColor("#FF0000"));
                if(2<=mViewCount-1 && mCurSel != 2){
                    mImageViews[mCurSel].setEnabled(true);
                    mImageViews[2].setEnabled(false);
                    mCurSel = 2 ;
                }
                break;
        }
    }
}
