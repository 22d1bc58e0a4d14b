/*
 * Serves as the home menu. Its image buttons open other screens, and the buttons that need a user
 * open the login screen when the stored ID file is empty. On create it sends one message to a
 * HandlerThread, whose handler posts to the version endpoint. If the first returned version name
 * differs from the installed one, it shows a dialog offering the download. Confirming starts
 * MyThreads, whose down_file writes BaseConfig.PATH1/zyz.apk and reports through zyb_handler with
 * codes 0 (start), 1 (progress), 2 (done) and -2 (error). On code 2 the installer opens only when
 * hasMatchingSignature accepts the file.
 */
package dbw.zyz.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ts.rainstorm.view.RS_AlertDialog;
import com.ts.rainstorm.view.RS_RoundProgressBar;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.titlepop.TitlePopup;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.ModifyUserActivity;
import dbw.zyz.client.user.zs.GRZX_zsActivity;
import dbw.zyz.client.usercenter.UserCenter_Activity;
import dbw.zyz.client.zyevent.Zy_EventActivity;
import dbw.zyz.client.zymyevent.Zy_MyEventActivityV110;
import dbw.zyz.client.zynes.Zy_NewsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ChannelTab extends Activity implements Serializable{

	/* 标题栏弹出按钮 */
	private TitlePopup titlePopup;
	private TextView textView1;
	private ImageButton ib_zs;
	private ImageView im;
	
	private ImageButton ib_download;
	private RelativeLayout rl_download;
	
	private ImageButton ib_news;
	private ImageButton ib_hd;
	private ImageButton ib_ys;
	private ImageButton ib_myhd;
	private ImageButton ib_dy;
	
	private ImageButton imageView108;
	
	// 版本号部分
	private RS_RoundProgressBar rrb;
	private TextView tv_download;
	
	//判断是否有账户登录

    public View.OnClickListener NoNameListener;   
    public View.OnClickListener NameListener;
    /**
     * Copied from the isAutoLogin preference in onCreate, where it decides which listener ib_dy
     * gets.
     */
    private boolean flag;
    /**
     * Starts as the saved user name from preferences and is replaced by the uName extra of a
     * RESULT_OK result; the edit-user screen receives it as the Info extra.
     */
    private String name;
	
	/**
	 * Name of the preferences file, then the keys for the user name and the auto-login flag.
	 */
	public static final String SETTING_Infos = "login";
	public static final String User = "name";
	public static final String auto = "isAutoLogin";
	
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	
	/**
	 * Endpoint that dialog() posts to for the version check.
	 */
	private String path = BaseConfig.serverUrl + BaseConfig.appVersionUrl;
	
	/**
	 * Empty, so the version requests post no parameters.
	 */
	private String[] postParams = new String[] {};

	private String userInfo_Name = "/userInfo_Name.txt";
	
	/**
	 * An empty result from fileutil.ReadFile on this file is treated as "no user logged in".
	 */
	private String userInfo_flag = "/userInfo_ID.txt";
	
	/**
	 * Set from the update dialog's callback; zyb_handler draws progress on it, so download
	 * messages rely on this assignment having happened.
	 */
	private ProgressBar jcgx_pb;
	/**
	 * Written on the download worker thread and read by zyb_handler on the thread that owns it.
	 */
	private int jcgx_fileSize;
	private int jcgx_downLoadFileSize;
	
	/**
	 * Bound to the HandlerThread's looper, so its handleMessage and the network call inside
	 * dialog() run off the main thread.
	 */
	private MyHandler myhandler = null;
	
	/**
	 * Holds the text of the exception that ended the download, for message -2.
	 */
	private String jcgx_error1 = "";

	
	
	@Override
	protected void onRestart() {
		// Re-chooses ib_dy's target each time the activity comes back, so a login or logout done
		// in another screen takes effect. Both branches use startActivityForResult, so the result
		// reaches onActivityResult.
		if (fileutil.ReadFile(userInfo_flag).equals("")) {
			ib_dy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ChannelTab.this, LoginUserActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			} else {
				ib_dy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ChannelTab.this, ModifyUserActivity.class);
						intent.putExtra("Info", name);
						startActivityForResult(intent, 0);
					}
				});

			}
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhujm);
		// Only queues one message to a background thread; the check itself runs there, after this
		// method has continued.
		startVersionCheck();
		im = (ImageView) findViewById(R.id.imageView3);
		titlePopup = new TitlePopup(this);
		
		rl_download = (RelativeLayout)findViewById(R.id.foot001);
		rl_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_download= (TextView)findViewById(R.id.tv_jd);
		rrb = (RS_RoundProgressBar)findViewById(R.id.rrb1);
		
		/* 设置标题栏按钮弹窗 */
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 显示标题栏弹窗按钮 */
				titlePopup.show(v);
			}
		});


		ib_news = ((ImageButton)findViewById(R.id.my_news));
		ib_news.setOnClickListener(new MyNews());

		ib_hd = ((ImageButton)findViewById(R.id.my_zyhd));
		ib_hd.setOnClickListener(new ZyHd());

		ib_ys = ((ImageButton)findViewById(R.id.my_ys));
		ib_ys.setOnClickListener(new RxYs());

		ib_myhd=((ImageButton)findViewById(R.id.my_hd));
		ib_myhd.setOnClickListener(new MyHd());
		
		// No listener is set here; the preference check at the end of onCreate assigns one.
		ib_dy = ((ImageButton)findViewById(R.id.my_dy));
		
		ib_zs = (ImageButton)findViewById(R.id.zy_zs);
		ib_zs.setOnClickListener(new ZyZs());
		
		imageView108 = ((ImageButton)findViewById(R.id.imageView108));
		imageView108.setOnClickListener(new Zy_imageView108());


		server.fiestFile();

		
		
        NoNameListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChannelTab.this,LoginUserActivity.class);
				startActivityForResult(intent, 0);
			}
        };
        
        // Uses startActivity, so unlike the other login paths no result comes back to
        // onActivityResult from this screen.
        NameListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(ChannelTab.this,ModifyUserActivity.class);
				 intent.putExtra("Info",name);
				 startActivity(intent);			 
			}
        };
		
		
        // Without the auto-login flag every saved login preference is cleared, so the name read
        // just before is not carried into a later launch.
        SharedPreferences settings = getSharedPreferences(SETTING_Infos,Context.MODE_PRIVATE);
        name = settings.getString(User,"");
		flag = settings.getBoolean(auto,false);
		if (flag){
	       ib_dy.setOnClickListener(NameListener);
		}else{
			settings.edit().clear().commit();
			ib_dy.setOnClickListener(NoNameListener);
		}
	}
	


	// 获得版本号
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// Compared as a plain string with the first field of the first row the server returns; any
		// difference, older or newer, counts as an update.
		return packInfo.versionName;
	}

	private void startVersionCheck() {
		// The thread is kept only through its looper, which onDestroy quits. The empty message
		// makes MyHandler run once.
		HandlerThread thread=new HandlerThread("MyThread");  
		thread.start();    
		myhandler = new MyHandler(thread.getLooper());
		Message msg = myhandler.obtainMessage();
		msg.sendToTarget();
	}
	
	
	class MyHandler extends Handler {
		
        public MyHandler() {  
        }  
          
        public MyHandler(Looper looper) {  
            super(looper);  
        }   
          
        /**
         * Exceptions from dialog(), such as a failed post or an empty server list that makes
         * ls.get(0) throw, are only printed, so the menu keeps working without a version prompt.
         */
        @Override
        public void handleMessage(Message msg) { 
			try {
				dialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void CheckVersion() throws Exception {
		String versionName = getVersionName();
		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
			try {
				String xml = server.executeHttpPost("http://volunteer.example/getPlateformVersion/102", postParams);
				List<String[]> ls = server.banbenkongzhi(xml);
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("软件更新");
				ad.setMessage("软件有新版本，是否更新软件?");
				ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						File fl = new File(BaseConfig.PATH1+"/zyz.apk");
			        	if(fl.exists()) {
			        		fl.delete();
			        	}
					}
				});
				ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				});
				ad.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	
	private void gx() throws Exception {
		String versionName = getVersionName();
		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
				String xml = server.executeHttpPost(path, postParams);
				List<String[]> ls = server.banbenkongzhi(xml);
				if (versionName.equals(ls.get(0)[0])) {
				} else {
					 final String u = ls.get(0)[1];
					 rl_download.setVisibility(View.VISIBLE);
					 textView1.setText("　　软件有新版本，是否更新软件?");
					 ib_download.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MyThreads asyncTask = new MyThreads();
					            asyncTask.execute(u);

							}
						});
				}
		}
	}

	
	
	
	/**
	 * Each server row is read as [0] version name, [1] download URL and [2] notes appended to the
	 * prompt. For example, installed "1.0" and row {"1.1", url, notes} gives a dialog showing the
	 * notes, while row {"1.0", ...} shows nothing. Nothing happens either when no network is
	 * available.
	 */
	protected void dialog() throws Exception {
		String versionName = getVersionName();
		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
				String xml = server.executeHttpPost(path, postParams);
				final List<String[]> ls = server.banbenkongzhi(xml);
				if (versionName.equals(ls.get(0)[0])) {
				} else {
					 final String u = ls.get(0)[1];
					 /* new 对话框进行下载 */
					    final RS_AlertDialog rad = new RS_AlertDialog(ChannelTab.this, new RS_AlertDialog.RS_AlertCallback() {
						@Override
						public void setAlertTitle(TextView titleView,ProgressBar progressBar1) {
							//来设置标题
							titleView.setText("软件更新");
							jcgx_pb = progressBar1;
						}
						
						@Override
						public void setAlertMessage(TextView messageView) {
							//来设置dialog中间部分的信息内容
							messageView.setText("　　软件有新版本，是否更新软件?" + ls.get(0)[2]);
						}
					}); 
				    //直接设置ok和cancel键位的属性  
					rad.setPositiveButton(new RS_AlertDialog.RS_AlertButtonCallback() {
						@Override
						public void setButtonAttribute(Button button) {
							//通过button对象调用相关方法，用来设置确定键位的相关属性，如高度、宽度、背景色、imageview等属性
							button.setText("确定");
						}} , new RS_AlertDialog.RS_setPositiveButton() {
							@Override
							public void setPositiveButton(final LinearLayout buttonLayout1, Button button,final ProgressBar p1) {
								// Hides the button row and shows the progress bar before starting,
								// so the same dialog shows the download.
								button.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										buttonLayout1.setVisibility(LinearLayout.INVISIBLE);
										p1.setVisibility(View.VISIBLE);
										MyThreads asyncTask = new MyThreads();
							            asyncTask.execute(u);
									}
								});
							}
					}); 
					// Cancel only dismisses; nothing is downloaded and no file is touched.
					rad.setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rad.dismiss();
						}},  new RS_AlertDialog.RS_AlertButtonCallback() {
							@Override
							public void setButtonAttribute(Button button) {
								//通过button对象调用相关方法，用来设置取消键位的相关属性，如高度、宽度、背景色、imageview等属性
								button.setText("取消");
							}
						});	
				}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is examined; both request paths use code 0. On RESULT_OK the extras must
		// carry uName, and that value becomes the Info extra on the next edit-user launch.
		switch (resultCode) {
		case Activity.RESULT_OK:
			this.name = data.getExtras().getString("uName");
			break;
		case Activity.RESULT_CANCELED:
		default:
			break;
		}

	}

	/**
	 * Quitting the HandlerThread's looper lets that thread end with the activity.
	 */
	@Override
	protected void onDestroy() {
		// 结束版本检查的线程
		myhandler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * The slide animation is set after finish(), and it applies to the switch to MainActivity.
	 */
	public void returnMain() {
		Intent resultIntent = new Intent(this, MainActivity.class);
		startActivity(resultIntent);
		finish();

		// 设置界面切换动画
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	// 双击退出客户端
	private long l_one = 0;

	// 两次返回按键退出客户端
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms of the first finishes the activity. For example, a
		// first press at 10000 ms followed by a second at 11500 gives 1500 < 2000 and exits, while
		// one at 12500 shows the toast again and restarts the window. Returning true stops the
		// default back handling on the first press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Date curDate = new Date(System.currentTimeMillis());
			long l_two = curDate.getTime();

			if ((l_two - this.l_one) < 2000) {
				finish();
			} else {
				Toast.makeText(this, "再按一次退出黑龙江志愿服务", 2000).show();
				this.l_one = curDate.getTime();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 未登录时进入登录页，已登录时进入修改用户信息页
	class MyDy implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the ID file on every click rather than once when the listener is set.
			if (fileutil.ReadFile(userInfo_flag).equals("")) {
				Intent intent = new Intent();
				intent.setClass(ChannelTab.this, LoginUserActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(ChannelTab.this, ModifyUserActivity.class);
				intent.putExtra("Info", name);
				startActivityForResult(intent, 0);
			}
		}
	}

	// 新闻
	class MyNews implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChannelTab.this, Zy_NewsActivity.class);
			startActivity(intent);
		}
	}

	// 志愿活动
	class ZyHd implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChannelTab.this, Zy_EventActivity.class);
			startActivity(intent);
		}
	}

	// 志愿优势
	class RxYs implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A failed read leaves sfz empty, so the login screen opens instead; MyHd and
			// Zy_imageView108 make the same choice on the same file.
			String sfz = "";
			String userInfo_shenfenzheng = "/userInfo_ID.txt";
			try {
				sfz = fileutil.ReadFile(userInfo_shenfenzheng);
			} catch (Exception e) {

			}
			if (sfz.length() != 0) {
				Intent intent = new Intent(ChannelTab.this, Zy_GoodNessActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(ChannelTab.this, LoginUserActivity.class);
				startActivity(intent);
			}
		}
	}

	// 我的活动
	class MyHd implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String sfz = "";
			String userInfo_shenfenzheng = "/userInfo_ID.txt";
			try {
				sfz = fileutil.ReadFile(userInfo_shenfenzheng);
			} catch (Exception e) {

			}
			if (sfz.length() != 0) {
				Intent intent = new Intent(ChannelTab.this, Zy_MyEventActivityV110.class);
				startActivity(intent);

				// 设置界面切换动画
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(ChannelTab.this, LoginUserActivity.class);
				startActivity(intent);

				// 设置界面切换动画
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} 

		}
	}
	
	//总会介绍
		class ZyZs implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelTab.this, GRZX_zsActivity.class);
				startActivity(intent);
			}
		}
	
	
	class Zy_imageView108 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String sfz = "";
			String userInfo_shenfenzheng = "/userInfo_ID.txt";
			try {
				sfz = fileutil.ReadFile(userInfo_shenfenzheng);
			} catch (Exception e) {

			}
			if (sfz.length() != 0) {
				Intent intent = new Intent(ChannelTab.this, UserCenter_Activity.class);
				startActivity(intent);

				// 设置界面切换动画
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(ChannelTab.this, LoginUserActivity.class);
				startActivity(intent);

				// 设置界面切换动画
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} 
			
		}
	}
	
	//检测更新升级
	private Handler zyb_handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so the view updates here are made from
			// the worker's messages on that thread.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					String error=msg.getData().getString("error");
					Toast.makeText(ChannelTab.this, error, Toast.LENGTH_LONG).show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				// Has no break: code 0 sets the bar's maximum in bytes, hides the footer, then
				// falls into code 1 to draw the zero progress at once.
				case 0:
					jcgx_pb.setMax(jcgx_fileSize);
					rl_download.setVisibility(View.GONE);
					// 继续刷新进度
				case 1:
					// The percentage is shown only when the size is known. It uses integer math.
					// Example: 512000 of 2048000 bytes gives 512000*100/2048000 = 25.
					if (jcgx_fileSize > 0) {
						rrb.setProgress((int) (jcgx_downLoadFileSize*100L/jcgx_fileSize));
						tv_download.setText(jcgx_downLoadFileSize*100L/jcgx_fileSize+"%");
					}
					// The bar counts bytes against the maximum set by code 0. When the size is
					// unknown that maximum is the non-positive content length.
					jcgx_pb.setProgress(jcgx_downLoadFileSize);
					break;
				case 2:
					// A file that fails the signature check is deleted, so the following exists()
					// check is false and no installer opens.
					File fl = new File(BaseConfig.PATH1+"/zyz.apk");
					if(fl.exists() && !hasMatchingSignature(fl)) {
						fl.delete();
					}
					if(fl.exists()) {
						Intent intent = new Intent();
						// The installer is started as a new task with the file URI and the
						// package-archive MIME type.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(fl), "application/vnd.android.package-archive");
						startActivity(intent);
					}
					break;
				// Shows the exception text that down_file stored just before sending this code.
				case -2:
					Toast.makeText(ChannelTab.this, jcgx_error1, Toast.LENGTH_LONG).show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Deletes any earlier zyz.apk before downloading, so a file left from a previous attempt is
	 * never taken as this download. The first parameter is the URL, and the task returns null.
	 */
	public class MyThreads extends AsyncTask<String, String, String> {  
		@Override  
        protected String doInBackground(String... params) {  
	    	File fl = new File(BaseConfig.PATH1+"/zyz.apk");
	    	if(fl.exists()) {
	    		fl.delete();
	    	}
			down_file(params[0]);  
			return null;  
        }  
	}
	
	
	/**
	 * A fresh Message per call, queued to zyb_handler, so the worker never touches views directly.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		zyb_handler.sendMessage(msg);
	}
	
	/**
	 * Runs on the AsyncTask worker. Message 0 goes out before the first read so the maximum is set
	 * before any progress message. Message 2 is sent only at end of stream. Any exception ends the
	 * download with message -2 carrying its text, so install is never offered.
	 */
	public void down_file(String url){
	    HttpURLConnection conn = null;  
	    InputStream is = null;
	    FileOutputStream fos = null;
		try {
			conn = connectionserver.downFileConnection(url);
			is = conn.getInputStream();
			// getContentLength gives -1 when the server sends no length. The download still
			// continues; only the warning toast is posted to the UI thread, and the handler skips
			// the percentage.
			jcgx_fileSize = conn.getContentLength();
			if(jcgx_fileSize<=0){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChannelTab.this, "无法获知文件大小", Toast.LENGTH_LONG).show();
					}
				});
		    }
			fos = new FileOutputStream(BaseConfig.PATH1+"/zyz.apk");
			// One progress message per read of at most 1024 bytes. For example, a 2048000-byte
			// file sends at least 2000 code-1 messages.
			byte buf[] = new byte[1024];
			jcgx_downLoadFileSize = 0;
			sendMsg(0);
			do{
				//循环读取
				int numread = is.read(buf);
				// End of stream is the only place code 2 is sent.
				if(numread == -1){
					sendMsg(2);
					is.close();
				    break;
				}
				fos.write(buf, 0, numread);
				jcgx_downLoadFileSize += numread;
				sendMsg(1);
			} while (true);
		} catch (Exception e) {
			jcgx_error1 = e.toString();
			sendMsg(-2);
		}finally {
			// The file, the stream and the connection are released whether the download ends
			// normally or by exception.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns false when the archive can't be parsed, carries no signatures, names a different
	 * package, or any call throws. Otherwise it returns true only when the installed app's
	 * signature array equals the archive's in length, order and content.
	 */
	private boolean hasMatchingSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Applies the same signature check and does nothing when it fails. The intent carries no
	 * NEW_TASK flag, so it starts from this activity's task.
	 */
	private void anZhuangApk(File f) {
		if (!hasMatchingSignature(f)) {
			return;
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(f),"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
