/*
 * Exercises the news list and news detail screens against the inherited local server. It covers
 * the first page and its on-disk XML cache, load more, pull to refresh on DynamicListView, opening
 * a detail, and the offline, error-page and retry paths. Row positions count the list header as 0
 * and the footer right after the last news row, so rows() subtracts two from getCount. Tests stop
 * the server and start a new one on the same port to cause a failure and then a recovery. retry
 * reaches the error page's "demo" interface on whichever screen is showing it.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.zynes.Zy_NewsActivity;
import dbw.zyz.client.zynes.Zy_NewsSunActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.VolunteerServer;

public class NewsTest extends ServerTestCase {
	/**
	 * Path of the cached first page; once the list has loaded, this file holds the news entries as
	 * XML.
	 */
	private static final String CACHE = BaseConfig.zyznews_list_body_newslist + "/zyznews_list_body_newslist_1.xml";

	/** The text the list row at pos (0 is the header) shows in view id. */
	private static String row(DynamicListView lv, int pos, int id) {
		// getView builds a fresh row view from the adapter, so the text is read without the row
		// being on screen.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** Rows the list was told of (notifyDataSetChanged on the UI thread), without header and footer. */
	private static int rows(DynamicListView lv) {
		return lv.getCount() - 2;
	}

	private static void touch(View v, int action, float y) {
		// Sends a single touch at x 50 and the given y, with both times set to now, and recycles
		// the event after dispatching it.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static Zy_NewsActivity openFromHome() {
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// my_news on the home grid starts Zy_NewsActivity, which the test builds from that Intent.
		home.findViewById(R.id.my_news).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(Zy_NewsActivity.class, next).setup().get();
	}

	@Test
	public void listShowsFirstPageMoreAppendsPullReloadsAndTapOpensDetail() throws Exception {
		Zy_NewsActivity news = openFromHome();
		DynamicListView lv = news.findViewById(R.id.lv_zynews);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		// The first page has ten rows, newest id first, so row 1 is news 25.
		assertEquals(10, rows(lv));
		assertEquals("25", row(lv, 1, R.id.tv_news_id));
		assertEquals("志愿者总会发布年中寄语", row(lv, 1, R.id.tv_news_title));
		assertEquals("点击量：125", row(lv, 1, R.id.tv_news_zhaiyao));
		assertTrue(fileutil.ReadFile(CACHE).contains("newsID=\"16\""));

		int port = port();
		// With the server stopped, clicking the footer at position 11 fails. The footer goes back
		// to its tap label and the list keeps its ten rows.
		server.stop();// 加载更多失败：下次仍取第二页
		TextView footer = (TextView) lv.getAdapter().getView(11, null, lv);
		footer.performClick();
		waitFor(() -> footer.getText().toString().equals(news.getString(R.string.pull_to_refresh_tap_label)));
		assertEquals(10, rows(lv));
		server = VolunteerServer.start(port);
		// After the restart the same click loads page two, starting at news 15. The new footer at
		// position 21 then loads the last five, so row 25 is news 1.
		footer.performClick();
		waitFor(() -> rows(lv) == 20);
		assertEquals("15", row(lv, 11, R.id.tv_news_id));
		lv.getAdapter().getView(21, null, lv).performClick();
		waitFor(() -> rows(lv) == 25);
		assertEquals("1", row(lv, 25, R.id.tv_news_id));

		// 下拉超过头部再松开：重新取第一页（种子第25行即 newsID 25）
		server.rows("news").get(24).put("title", "新标题");
		assertTrue(lv.getChildAt(0).getHeight() <= 1);// 头部平时收起
		float pull = 300;// 头部高约60，位移折半后仍超过
		// Pressing down, moving half the distance, then the full distance and lifting pulls past
		// the header. This reloads page one only, so the count drops back to ten and server row
		// 24's new title shows.
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 10 + pull / 2);
		touch(lv, MotionEvent.ACTION_MOVE, 10 + pull);
		touch(lv, MotionEvent.ACTION_UP, 10 + pull);
		waitFor(() -> rows(lv) == 10);
		assertEquals("新标题", row(lv, 1, R.id.tv_news_title));
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 10 + pull);
		// Moving back to the start before lifting loads nothing, and the header keeps its pull
		// label.
		touch(lv, MotionEvent.ACTION_MOVE, 10);// 推回去再松开：不刷新
		touch(lv, MotionEvent.ACTION_UP, 10);
		assertEquals(news.getString(R.string.pull_to_refresh_pull_label), ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());

		View item = lv.getAdapter().getView(3, null, lv);
		// Position 3 is the third news row in this newest-first list, news 23, which is passed on
		// as newId.
		lv.performItemClick(item, 3, 3);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(Zy_NewsSunActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("23", detail.getStringExtra("newId"));
	}

	@Test
	public void detailShowsTitleAndContentWithLineBreaks() throws Exception {
		Intent intent = new Intent().putExtra("newId", "25");
		Zy_NewsSunActivity sun = Robolectric.buildActivity(Zy_NewsSunActivity.class, intent).setup().get();
		// The detail shows the server's title and its content with the line break kept, and the
		// jzhello loading view is hidden once ll_data appears.
		waitFor(() -> sun.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals("志愿者总会发布年中寄语", ((TextView) sun.findViewById(R.id.new_sun_title)).getText().toString());
		assertEquals("志愿者总会发布年中寄语。\n共有95名志愿者参加。", ((TextView) sun.findViewById(R.id.new_sun_content)).getText().toString());
		assertEquals(View.GONE, sun.findViewById(R.id.jzhello).getVisibility());
	}

	/** The stand-in's port, so a stopped stand-in can come back on the same address. */
	private int port() {
		return Integer.parseInt(server.url().replaceAll(".*:", ""));
	}

	private static void retry(Activity a) {
		// The "demo" interface belongs to whichever activity built the error page; instanceof
		// chooses the list's or the detail's type, each of which has its own refresh.
		Object js = shadowOf((WebView) a.findViewById(R.id.webViewError)).getJavascriptInterface("demo");
		if (js instanceof Zy_NewsActivity.JavaScriptInterface) {
			((Zy_NewsActivity.JavaScriptInterface) js).refresh();
		} else {
			((Zy_NewsSunActivity.JavaScriptInterface) js).refresh();
		}
	}

	private static void assertErrorPage(Activity a) {
		// An error page here means error_l is shown, the jzhello loading view is hidden and the
		// bundled error.html is loaded.
		assertEquals(View.VISIBLE, a.findViewById(R.id.error_l).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.jzhello).getVisibility());
		assertEquals("file:///android_asset/error.html", shadowOf((WebView) a.findViewById(R.id.webViewError)).getLastLoadedUrl());
	}

	@Test
	public void listWithoutNetworkOrAnswerShowsToastOrErrorPageAndRetryLoads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// With no active network the list toasts and finishes during setup, so the assertions need
		// no waitFor.
		shadowOf(cm).setActiveNetworkInfo(null);
		Zy_NewsActivity offline = Robolectric.buildActivity(Zy_NewsActivity.class).setup().get();
		assertEquals(offline.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(mobile);
		int port = port();
		// With the server stopped and no cache saved yet, the error page shows right after setup.
		// Retrying after the restart fills ten rows.
		server.stop();
		Zy_NewsActivity news = Robolectric.buildActivity(Zy_NewsActivity.class).setup().get();
		assertErrorPage(news);
		server = VolunteerServer.start(port);
		retry(news);
		DynamicListView lv = news.findViewById(R.id.lv_zynews);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals(10, rows(lv));

		// 已有缓存：服务器不应答时仍显示第一页
		server.stop();
		Zy_NewsActivity cached = Robolectric.buildActivity(Zy_NewsActivity.class).setup().get();
		DynamicListView lv2 = cached.findViewById(R.id.lv_zynews);
		waitFor(() -> lv2.getVisibility() == View.VISIBLE);
		assertEquals("25", row(lv2, 1, R.id.tv_news_id));
	}

	@Test
	public void detailErrorPageRetryLoadsOnceServerAnswers() throws Exception {
		// An unknown newId shows the error page while the server runs. A stopped server shows it
		// too, and retrying after the restart brings up news 24's title.
		Zy_NewsSunActivity none = Robolectric.buildActivity(Zy_NewsSunActivity.class, new Intent().putExtra("newId", "999")).setup().get();
		waitFor(() -> none.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);// 无此新闻：错误页
		assertErrorPage(none);
		int port = port();
		server.stop();
		Intent intent = new Intent().putExtra("newId", "24");
		Zy_NewsSunActivity sun = Robolectric.buildActivity(Zy_NewsSunActivity.class, intent).setup().get();
		waitFor(() -> sun.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);
		assertErrorPage(sun);
		server = VolunteerServer.start(port);
		retry(sun);
		waitFor(() -> sun.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals("志愿服务进社区经验交流", ((TextView) sun.findViewById(R.id.new_sun_title)).getText().toString());
	}
}
