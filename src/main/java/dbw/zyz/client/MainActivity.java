/*
 * Splash screen that prepares local storage and settings, then moves to the next screen after two
 * seconds. onCreate points BaseConfig.PATH at the app's private data folder and writes the device
 * id file once. It copies default XML files from assets when they are absent and loads the
 * settings XML into More_GetParam's static fields. At the same time GetHeadRefreshDataTask posts a
 * login count and, through GetPic, fetches the cover XML; an FM tag in that response writes "1" to
 * set.txt. While set.txt is missing, setFlag stays -1 and set.xml is deleted so the asset copy
 * replaces it.
 */
package dbw.zyz.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.XmlRead;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.dialogutil;
import dbw.zyz.client.serverutils.fileutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

//启动页
public class MainActivity extends Activity
{
	public List<ResolveInfo> myApps;
	private ImageView img1;
	/**
	 * Value parsed from set.txt; stays -1 when that file cannot be opened.
	 */
	private int setFlag = -1;

	/*------------------------------------------------------------------------*/
	private Context mContext;

	/**
	 * Back during the splash resets More_GetParam.ifinit to 0 and finishes the activity, which the
	 * delayed runnable detects through isFinishing so it never starts the next screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			More_GetParam.ifinit = 0;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private MyHandler myhandler = null;
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	/**
	 * Always empty; passed unchanged to executeHttpPost for the login-count request.
	 */
	private String[] postParams = new String[] {};
	private String android_id;

	/*------------------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// After the layout is set, BaseConfig.PATH is rebuilt from getFilesDir by removing
		// "/files" and adding a hidden folder, e.g. /data/data/pkg/files becomes
		// /data/data/pkg/.dbwzyzclient.
		mContext = this;
		setContentView(R.layout.activity_main);
		/*---------------------------------文件处理方法---------------------------------*/
		BaseConfig.PATH = getFilesDir().getPath()
				.replace("/files", "") + "/.dbwzyzclient";
		File file = null;
		// 检查SD Card是否存在
		if (!fileutil.MakeDic("")) {
			dialogutil.dbwToast(this, "未检测到sd卡，无法创建文件！", Toast.LENGTH_LONG);
		}
		if (!fileutil.MakeDic("", BaseConfig.PATH1)) {
			dialogutil.dbwToast(this, "未检测到sd卡，无法创建文件！", Toast.LENGTH_LONG);
		} else {
			// The marker file's absence means the device id has not been saved yet, so the id is
			// fetched and stored only on a run where PATH1 could be created; failures are printed
			// and the splash continues.
			file = new File(BaseConfig.PATH1, "/sfdsgdgfsdfds");
			if (!file.exists()) {
				try {
					android_id = server.androidIdentityCard(mContext);
					fileutil.SaveFile(android_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		img1 = (ImageView) findViewById(R.id.imageView1);

		/*------------------------------new加载xml文件夹---------------------------------*/
		fileutil.MakeDic(BaseConfig.xmlDic);
		// pic_zs is "/pic", so this creates the picture folder next to the xml folder.
		fileutil.MakeDic(BaseConfig.pic_zs);

		/*--------------------------------检查新闻列表框架------------------------------*/
		if (!fileutil.IsExitXml(BaseConfig.news_list_head_txts_xml)) {

			// Each default XML is copied from assets only when missing, so files already on the
			// device survive relaunches.
			fileutil.CopyAssetsFile(MainActivity.this,
					BaseConfig.news_list_head_txts_xml_assets_name,
					BaseConfig.news_list_head_txts_xml);
		}
		// Only IOException is caught, so a missing set.txt leaves setFlag at -1.
		try {
			String readTextFile = fileutil.ReadTextFile(this
					.openFileInput("set.txt"));
			setFlag = Integer.valueOf(readTextFile);
		} catch (IOException e) {
		}
		// set.txt is written only by GetPic, so until a cover response with an FM tag has arrived,
		// set.xml is deleted here and recopied from assets just below, which drops saved settings.
		if (setFlag == -1) {
			fileutil.DeleteFile(BaseConfig.more_set_xml);

		}

		/*------------------------------检查设置文件--------------------------------*/
		if (!fileutil.IsExitXml(BaseConfig.more_set_xml)) {
			fileutil.CopyAssetsFile(MainActivity.this,
					BaseConfig.more_set_xml_assets_name,
					BaseConfig.more_set_xml);
		}
		/*-------------------------------检查闪屏文件-------------------------------*/
		if (!fileutil.IsExitXml(BaseConfig.coverXml)) {
			fileutil.CopyAssetsFile(MainActivity.this,
					BaseConfig.coverXml_assets_name, BaseConfig.coverXml);
		}

		/*-------------------------------------解析设置xml文件-------------------------------------*/
		XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
		// All settings are read from the same XmlRead into static fields of More_GetParam; guide
		// later decides which screen the delayed runnable opens.
		More_GetParam.getFont_size(xr);
		More_GetParam.getNopic(xr);
		More_GetParam.getDayornight(xr);
		More_GetParam.getSendmessage(xr);
		More_GetParam.getGuide(xr);

		More_GetParam.getNewsID(xr);

		/*-------------------------------检查闪屏文件夹-------------------------------*/
		fileutil.MakeDic(BaseConfig.coverDic);
		// xr is cleared only after every getter has read from it.
		xr.clear();

		/*---------------------------------------------------------------------------------*/
		new GetHeadRefreshDataTask().execute();

		// The Handler is created on the main thread, so the runnable runs there after 2000 ms
		// whether or not the background task has finished.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			/**
			 * @category 进入频道页面
			 */
			public void run() {
				// 闪屏时按了返回键就不再进入
				if (isFinishing()) return;
				// ifinit 1 marks that the splash has handed off; the back key sets it to 0.
				More_GetParam.ifinit = 1;
				Intent intent = new Intent();
				// 未看过引导页时先进入引导页
				intent.setClass(MainActivity.this, More_GetParam.guide == 0 ? GuideActivity.class : ChannelTab.class);
				intent.putExtra("ly", "main");
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

		}, 2000);
	}

	/**
	 * Called from doInBackground, so the blocking post and the file write run off the UI thread.
	 */
	private void GetPic() {
		// 准备发送图片请求
		String b = connectionserver.sendPostRequest(getApplicationContext(),
				null, BaseConfig.coverUrl, "");
		fileutil.ReadXml(b, new fileutil.XmlCallback() {

			@Override
			public void XmlStartTag(XmlPullParser pullParser) {
				// Each FM start tag rewrites set.txt in private mode with the single character 1,
				// which the next onCreate parses as setFlag 1 so set.xml is kept.
				if ("FM".equals(pullParser.getName())) {
					try {
						FileOutputStream fout = getApplicationContext()
								.openFileOutput("set.txt",
										Context.MODE_PRIVATE);

						byte[] bytes = "1".getBytes();

						fout.write(bytes);
						fout.close();

					} catch (Exception e) {
					}
				}
			}

			@Override
			public void XmlStartDocument() {

			}

			@Override
			public void XmlEndTag() {

			}

			@Override
			public void XmlEndDocument() {

			}
		});
	}

	/**
	 * Started from onCreate without waiting; nothing on the UI side depends on its result.
	 */
	public class GetHeadRefreshDataTask extends
			AsyncTask<Void, Void, String> {


		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {
			// b is never reassigned, so the task always returns an empty string.
			String b = "";
			if (connectionserver
					.isNetworkAvailable(getApplicationContext())) {
				try {
					// The device id read back from storage is appended after phoneNum=; the
					// response is discarded, and an exception skips only this post while GetPic
					// still runs.
					server.executeHttpPost(
							BaseConfig.serverUrl + BaseConfig.denglutj
									+ fileutil.ReadSheBeiFile(), postParams);
				} catch (Exception e) {
					e.printStackTrace();
				}

				GetPic();

			}
			return b;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * handleMessage sleeps 300 ms on the handler's looper thread before clicking img1; any
	 * exception is printed and swallowed.
	 */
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
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				img1.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
