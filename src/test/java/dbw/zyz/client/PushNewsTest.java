/*
 * Checks push news. The boot broadcast starts TService only when set.xml has sendmessage on. A
 * running TService asks the server for its newest news, notifies once per new news id, and skips
 * the request at night. settings copies the asset set.xml into place and then writes the flag, so
 * each test starts from the asset's values. clock fixes the wall clock, so the hour rule gives a
 * known result. The service is driven through tasks scheduled on the main looper, advanced with
 * idleFor and runOneTask.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.server.TService;
import dbw.zyz.client.serverutils.XmlRead;
import dbw.zyz.client.serverutils.fileutil;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushNewsTest extends ServerTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app's set.xml with the given sendmessage. */
	private void settings(int sendmessage) {
		fileutil.CopyAssetsFile(app, "set.xml", BaseConfig.more_set_xml);
		More_GetParam.setSendmessage(sendmessage, new XmlRead(BaseConfig.more_set_xml));
	}

	private static void clock(int hour) {
		Calendar c = Calendar.getInstance();
		// Only the hour matters: 10 is daytime and 22 is past the night limit checked in the
		// second test.
		c.set(2024, Calendar.MAY, 6, hour, 0, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenPushIsOn() {
		settings(0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());

		settings(1);
		// Zeroing the static field after writing 1 shows the boot receiver takes the flag from
		// set.xml and not from More_GetParam.sendmessage.
		More_GetParam.sendmessage = 0;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("android.intent.action.RUN", started.getAction());
		assertEquals(TService.class.getName(), started.getComponent().getClassName());
		// The started intent must also resolve through the manifest, so a service without a
		// declaration fails here.
		assertNotNull(app.getPackageManager().resolveService(started, 0));
	}

	@Test
	public void newNewsIdNotifiesOnceAndNightAsksNothing() {
		// Starting from newsID 0 makes the server's newest news, id 25, count as new.
		More_GetParam.newsID = 0;
		clock(10);
		TService service = Robolectric.buildService(TService.class).create().get();
		settings(1);
		service.onStart(new Intent("android.intent.action.RUN"), 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(manager);

		// One second of looper time covers the first request and its notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(0);
		assertEquals("志愿者总会发布年中寄语", n.tickerText.toString());
		assertEquals("志愿者总会发布年中寄语", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("2013-06-25 10:30:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The seen id must be written back to set.xml, not only shown.
		assertEquals(25, More_GetParam.getNewsID(new XmlRead(BaseConfig.more_set_xml)));

		// 同一条新闻再来：不再通知（移动网络下十分钟一次）
		manager.cancelAll();
		// Ten minutes covers one more request; the same id must give no second notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(0, nm.size());

		// 22点后：有新新闻也不去问，一小时后再看
		server.rows("news").add(Map.of("newsID", "26", "title", "夜间新闻", "addTime", "2030-01-01 08:00:00",
				"dianjiliang", "0", "content", ""));
		// At 22 the next task runs without asking the server, so news 26 gets no notification, and
		// the next run is scheduled exactly one hour after current uptime.
		clock(22);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, nm.size());
		assertEquals(Duration.ofHours(1), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.minusMillis(SystemClock.uptimeMillis()));
	}
}
