/*
 * Downloads a file from the launching intent's "url" extra into BaseConfig.PATH1 + "/zyz.apk" and
 * then asks the system to install it. onCreate starts MyThreads, whose background thread removes
 * any old copy and runs down_file. down_file streams the response to disk and reports each step
 * through sendMsg to zyb_handler. On the main thread, zyb_handler updates the progress bar and
 * percentage, shows errors as toasts and opens the package installer at the end. The size and
 * byte-count fields are written by the download thread and read by the handler.
 */
package dbw.zyz.client.downloadz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.connectionserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 文件下载
 */
public class DownLoad_ZActivity extends Activity {

	private TextView textView1;
	private TextView tv_download;
	private ProgressBar jcgx_pb;
	
	/**
	 * Content length from the server; it is zero or negative when the server does not report it.
	 */
	private int jcgx_fileSize;
	private int jcgx_downLoadFileSize;
	/**
	 * Written by down_file just before it sends -2, so the handler can read the exception text on
	 * the main thread.
	 */
	private String jcgx_error1 = "";
	
	
	private Handler zyb_handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				// Codes are -2 for a download error, 0 for start, 1 for progress and 2 for
				// finished; -1 reads an "error" string from the message data.
				switch(msg.what){
				case -2:
					Toast.makeText(DownLoad_ZActivity.this, jcgx_error1, Toast.LENGTH_LONG).show();
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(DownLoad_ZActivity.this, error, Toast.LENGTH_LONG).show();
					break;
				// Case 0 has no break, so the first report sets the bar's maximum and then also
				// draws the starting progress.
				case 0:
					jcgx_pb.setMax(jcgx_fileSize);
				// Example: 2048 of 8192 bytes shows 2048 * 100L / 8192 = 25%; the long literal
				// keeps the product from overflowing int on large files.
				case 1:
					// 文件大小未知时不显示百分比
					if (jcgx_fileSize > 0) tv_download.setText(jcgx_downLoadFileSize * 100L / jcgx_fileSize + "%");
					jcgx_pb.setProgress(jcgx_downLoadFileSize);
					break;
				case 2:
					// This is the same path down_file wrote to, and the installer is opened only
					// if that file is present.
					File fl = new File(BaseConfig.PATH1 + "/zyz.apk");
			        if (fl.exists()){
			            Intent intent = new Intent();
			            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            intent.setAction(Intent.ACTION_VIEW);
			            intent.setDataAndType(Uri.fromFile(fl),"application/vnd.android.package-archive");
			            DownLoad_ZActivity.this.startActivity(intent);
			        }
					break;
				}
			}
			super.handleMessage(msg); 
		}
		
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.download_layout);
		jcgx_pb = (ProgressBar)findViewById(R.id.download_progressBar2);
		tv_download = (TextView)findViewById(R.id.tv_jd);
		MyThreads asyncTask = new MyThreads();
		String newsurl = getIntent().getStringExtra("url");
		asyncTask.execute(new String[]{newsurl});
	}
	// 网络文件下载
	public void down_file(String url) {
		// Runs on the AsyncTask's background thread, so it only touches the UI through
		// runOnUiThread or zyb_handler.
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = connectionserver.downFileConnection(url);
			is = conn.getInputStream();

			// getContentLength returns -1 when the response carries no length.
			jcgx_fileSize = conn.getContentLength();
			if (jcgx_fileSize <= 0) {
				// 后台线程不能直接弹出Toast
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DownLoad_ZActivity.this, "无法获知文件大小", Toast.LENGTH_LONG).show();
					}
				});
			}
			fos = new FileOutputStream(BaseConfig.PATH1 + "/zyz.apk");
			byte[] buf = new byte[1024];
			// Reset before message 0 so the bar starts from zero.
			jcgx_downLoadFileSize = 0;
			// 发送初始长度.
			sendMsg(0);
			// Reads up to 1024 bytes at a time until read returns -1, sending one progress message
			// per chunk.
			while (true) {

				int numread = is.read(buf);

				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				jcgx_downLoadFileSize += numread;
				// 发送当前进度.
				sendMsg(1);
			}
			// Reached only if the whole stream was read without an exception.
			sendMsg(2);
			is.close();
		}
		catch (Exception e) {
			jcgx_error1 = e.toString();
			sendMsg(-2);
		} 
		finally {
			// Closes both streams even after a failure, ignores errors from closing, and always
			// releases the connection.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception e) {
			}
            if(conn!=null) conn.disconnect();
		}

	}

	// 发送消息.
	private void sendMsg(int flag){
		// Each message carries only its code; the handler reads the progress values from the
		// fields when it runs.
		Message msg = new Message();
		msg.what = flag;
		zyb_handler.sendMessage(msg);	
	}

	public class MyThreads extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Removes a previous download first so the new bytes are not written after stale data.
			File fl = new File(BaseConfig.PATH1 + "/zyz.apk");
			if (fl.exists()){
				fl.delete();
	        }
			// params[0] is the "url" extra passed in from onCreate.
			down_file(params[0]);
			return null;
		}

	}

}
