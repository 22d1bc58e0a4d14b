/*
 * Polls a news push URL on a Handler loop and shows one reusable notification, id 0, for each
 * newly seen news item. onCreate prepares the notification, and onStart schedules the runnable
 * once, guarded by ifstart. Each run reads the sendmessage setting and stops if it is 0. Otherwise
 * it fetches and parses the pushed XML during active hours, then reschedules itself. The last
 * notified news id is saved through More_GetParam, so a repeated item is skipped.
 */
package dbw.zyz.client.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;

import dbw.zyz.client.MainActivity;
import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.serverutils.XmlRead;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.fileutil;

import org.xmlpull.v1.XmlPullParser;

public class TService extends Service {

	private Handler handler = new Handler();
	private Notification notification;
	private NotificationManager notificationManager;
	private CharSequence contentTitle = "";
	private CharSequence contentText = "";
	/**
	 * Delay in milliseconds before the next run. onStart sets 1000, and each run then picks 60 000
	 * on Wi-Fi, 600 000 on other networks, or 3 600 000 outside active hours.
	 */
	private int timeout = 1000 * 10;
	/**
	 * Keeps repeated startService calls from queueing extra copies of the runnable, which would
	 * multiply the polling.
	 */
	private boolean ifstart = false;
	
	@Override
	public void onCreate() {
		//得到程序的根目录
		BaseConfig.PATH = getFilesDir().getPath().replace("/files", "")+"/.dbwzyzclient";

		// 获取系统Notification服务
		notificationManager = (NotificationManager) this
				.getSystemService(Service.NOTIFICATION_SERVICE);
		// 实例化通知
		notification = new Notification();
		// 设置通知显示的图标
		notification.icon = R.drawable.ic_launcher;
		// 震动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 点击后自动清除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 闪光
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
		// 切换到前台模式
		setForeground(true);
		super.onCreate();
	}

	/**
	 * onBind returns null, so this binder is never handed to a client in the shown code.
	 */
	public class LocalBinder extends Binder {
		public TService getService() {
			return TService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}	

	@Override
	public void onStart(Intent intent, int startId) {
		if (!ifstart) {
			timeout = 1000;
			handler.postDelayed(runnable, timeout);
			ifstart = true;
		}		
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public void onDestroy() {
		// Id 0 is the only notification id this service posts, so cancelling it clears whatever
		// the service showed.
		notificationManager.cancel(0);
		handler.removeCallbacks(runnable);
		ifstart = false;
		super.onDestroy();
	}

	/**
	 * Unlike onDestroy, this leaves the service alive but idle; resetting ifstart lets the next
	 * onStart schedule the loop again.
	 */
	public void onStop() {
		if (notificationManager != null) {
			notificationManager.cancel(0);	
			handler.removeCallbacks(runnable);
			ifstart = false;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 检查是否打开推送功能
			final XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
			if (More_GetParam.getSendmessage(xr) == 0) {
				onStop();
				xr.clear();
			} else {
				// 晚上10点至早上7点，停止推送
				Time localtime = new Time();
				localtime.setToNow(); 
				int t_h = localtime.hour;
				// Hours 7 through 21 are inclusive, so 21:59 still polls and 22:00 switches to the
				// hourly wait.
				if (t_h >= 7 && t_h <= 21) {
					if (connectionserver.isNetworkAvailable(getApplicationContext())) {
						String msg = connectionserver.sendPostRequest(getApplicationContext(), null, BaseConfig.news_pushUrl, "");
						// 如果获取到了信息
						if (!msg.equals("") && !msg.equals("er")) {
							fileutil.ReadXml(msg, new fileutil.XmlCallback() {								
								@Override
								public void XmlStartTag(XmlPullParser pullParser) {
									if ("PushNews".equals(pullParser.getName())) {
										//取得新闻标题
										String newsTitle = pullParser.getAttributeValue("", "newsTitle");
										// An empty title skips the item without touching the saved
										// id.
										if (!newsTitle.equals("")) {	
											int newsId = Integer.valueOf(pullParser.getAttributeValue("", "newsId"));
											// Refreshes the static newsID from the file, so the
											// comparison below uses the last saved id.
											More_GetParam.getNewsID(xr);
											if (More_GetParam.newsID != newsId) {
												contentTitle = newsTitle;
												contentText = pullParser.getAttributeValue("", "pushDatetime");
												// The id is saved before notifying, so a later poll
												// that returns the same item shows nothing.
												More_GetParam.setNewsID(newsId,xr);
												notification.tickerText = newsTitle;
												// 标题和推送时间交给通知，点击打开启动页
												notification.setLatestEventInfo(TService.this, contentTitle, contentText,
														PendingIntent.getActivity(TService.this, 0, new Intent(TService.this, MainActivity.class), 0));
												notificationManager.notify(0, notification);
											}
										}
									}
								}
								
								@Override
								public void XmlEndTag() {}
								
								@Override
								public void XmlStartDocument() {}
								
								@Override
								public void XmlEndDocument() {}
							});
						}
					}
					xr.clear();
					if (connectionserver.isWiFi) {
						timeout = 1000*60;	
					} else {
						timeout = 1000*60*10;
					}
					// Reposting this runnable is what keeps the loop going. removeCallbacks in
					// onStop or onDestroy ends it.
					handler.postDelayed(this, timeout);
				} else {
					xr.clear();
					timeout = 1000*60*60;	
					handler.postDelayed(this, timeout);
				}
			}
		}
	};
}
