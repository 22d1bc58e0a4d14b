/*
 * Checks the signed-in user's event screens against the inherited local server. It covers the
 * three-tab list opened from the home grid, the single list and its detail screen, load-more
 * paging, offline and error handling, and the error page's retry through its JavaScript interface.
 * The lists fill in background work, so each check polls with waitFor until the panel, the list
 * and the expected title are all visible. The server's HuoDong and baoming rows are edited in
 * place to shape what the app receives on its next request.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import dbw.zyz.client.zymyevent.Zy_MyEventActivity;
import dbw.zyz.client.zymyevent.Zy_MyEventActivityV110;
import dbw.zyz.client.zymyevent.Zy_MyEventSunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.VolunteerServer;

public class MyEventsTest extends ServerTestCase {

	/** The event titles the list shows. */
	private static List<String> titles(ListView lv) {
		// Collects the tv_hd_title text of every child of the list. Children without that view,
		// such as the load-more row, are skipped, so the result counts event rows only.
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = lv.getChildAt(i).findViewById(R.id.tv_hd_title);
			if (tv != null) l.add(tv.getText().toString());
		}
		return l;
	}

	private static void waitForList(Activity a, int listId, int panelId, String title) throws Exception {
		ListView lv = a.findViewById(listId);
		// Waits until the panel and the list are visible and the title has appeared, then requires
		// that it is the only event row.
		waitFor(() -> a.findViewById(panelId).getVisibility() == View.VISIBLE && lv.getVisibility() == View.VISIBLE
				&& titles(lv).contains(title));
		assertEquals(1, titles(lv).size());
	}

	@Test
	public void homeTileOpensTabsEachWithItsOwnEvents() throws Exception {
		signIn("1");
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// my_hd opens Zy_MyEventActivityV110. Each tab fills its own ListView, and listView1 is
		// filled when the screen opens.
		home.findViewById(R.id.my_hd).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Zy_MyEventActivityV110.class.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(Zy_MyEventActivityV110.class, next).setup().get();
		waitForList(a, R.id.listView1, R.id.ll_listview, "敬老院探访");// 102 未开始

		TextView tab2 = a.findViewById(R.id.faxian);
		// Choosing faxian shows listView2, hides listView1, colours the chosen tab red and the
		// other tabs white.
		tab2.performClick();
		waitForList(a, R.id.listView2, R.id.ll_listview, "环保知识讲座");// 106 已结束
		assertEquals(View.GONE, a.findViewById(R.id.listView1).getVisibility());
		assertEquals(Color.RED, tab2.getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.liaotian)).getCurrentTextColor());

		a.findViewById(R.id.tongxunlu).performClick();
		waitForList(a, R.id.listView3, R.id.ll_listview, "社区义务清扫");// 101 进行中
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tongxunlu)).getCurrentTextColor());

		// 加载更多：第2页为空
		ListView lv3 = a.findViewById(R.id.listView3);
		// The last child is the load-more row. Because the second page is empty, a toast appears
		// and the list keeps its one event.
		lv3.getChildAt(lv3.getChildCount() - 1).performClick();
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, titles(lv3).size());
	}

	@Test
	public void listRowOpensDetailWithItsTextsAndRetryPage() throws Exception {
		signIn("1");
		Activity list = Robolectric.buildActivity(Zy_MyEventActivity.class).setup().get();
		waitForList(list, R.id.lv_zyhd, R.id.lv_zyhd, "敬老院探访");
		ListView lv = list.findViewById(R.id.lv_zyhd);
		// Child 1 is the first event row, since child 0 carries no event title. Clicking it starts
		// Zy_MyEventSunActivity with hdId "102".
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Zy_MyEventSunActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("hdId"));

		Activity d = Robolectric.buildActivity(Zy_MyEventSunActivity.class, next).setup().get();
		waitFor(() -> d.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, d.findViewById(R.id.jzhello).getVisibility());
		assertEquals("敬老院探访", text(d, R.id.new_sun_title));
		assertEquals("陪伴老人聊天、读报。\n活动结束后集体合影。", text(d, R.id.new_sun_content));
		assertEquals("地　　点:江城市西山区夕阳红敬老院", text(d, R.id.new_sun_didian));
		assertEquals("联系方式:王老师 13800000012", text(d, R.id.new_sun_lianxi));
		// The time text is checked only by its shape: a date and time after the start label, then
		// any end text after a newline.
		assertTrue(text(d, R.id.new_sun_shijian).matches("开始时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n结束时间:.*"));

		// 错误页已建好，其“重新加载”再取一次详情
		WebView wv = d.findViewById(R.id.webViewError);
		assertEquals("file:///android_asset/error.html", shadowOf(wv).getLastLoadedUrl());
		// The server row for 102 gets a new title in place, so the refresh's second fetch can be
		// told apart from the first by its title.
		server.rows("HuoDong").stream().filter(r -> r.get("id").equals("102")).findFirst().get().put("title", "敬老院探访（改期）");
		((Zy_MyEventSunActivity.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("demo")).refresh();
		waitFor(() -> text(d, R.id.new_sun_title).equals("敬老院探访（改期）"));

		// An hdId with no matching server row shows error_l and keeps ll_data hidden.
		Activity none = Robolectric.buildActivity(Zy_MyEventSunActivity.class, new Intent().putExtra("hdId", "999")).setup().get();
		waitFor(() -> none.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);// 没有这个活动：错误页
		assertEquals(View.GONE, none.findViewById(R.id.ll_data).getVisibility());
	}

	@Test
	public void loadMoreAfterAnEmptyPageAsksForThatPageAgain() throws Exception {
		signIn("1");
		List<Map<String, String>> events = server.rows("HuoDong");
		Map<String, String> future = events.stream().filter(r -> r.get("id").equals("102")).findFirst().get();
		// Ten copies of event 102 are added with ids 500 to 509, but only the first nine get a
		// sign-up row for user 1.
		for (int i = 0; i < 10; i++) {// 未开始的共11个；先只报名前9个，第2页为空
			Map<String, String> r = new HashMap<String, String>(future);
			r.put("id", String.valueOf(500 + i));
			events.add(r);
			// "50" + i gives hd ids 500 to 508, matching the copies' ids for i below 9.
			if (i < 9) server.rows("baoming").add(new HashMap<String, String>(Map.of("uid", "1", "hd", "50" + i)));
		}
		Activity a = Robolectric.buildActivity(Zy_MyEventActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_zyhd);
		// 12 counts ten events plus two rows that are not events; the load-more row sits at
		// position 11.
		waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getCount() == 12);
		TextView more = (TextView) lv.getAdapter().getView(11, null, lv);
		more.performClick();// 加载更多：没有第2页
		// With no second page, the footer goes back to its tap label. A sign-up for 509 is then
		// added, and the next click must ask for page 2 again instead of moving past it, which
		// brings the count to 13.
		waitFor(() -> more.getText().toString().equals(a.getString(R.string.pull_to_refresh_tap_label)));
		server.rows("baoming").add(new HashMap<String, String>(Map.of("uid", "1", "hd", "509")));
		more.performClick();
		waitFor(() -> lv.getCount() == 13);
	}

	@Test
	public void myEventTabsWarnOfflineAndFinishLoadMoreOnTheirOwnTab() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// Clearing the active network makes the screen show the no-network toast. The saved
		// NetworkInfo is restored before the signed-in part.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(Zy_MyEventActivityV110.class).setup().get();
		waitFor(() -> offline.getString(R.string.toast_no_network).equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(cm).setActiveNetworkInfo(mobile);
		signIn("1");
		Activity a = Robolectric.buildActivity(Zy_MyEventActivityV110.class).setup().get();
		waitForList(a, R.id.listView1, R.id.ll_listview, "敬老院探访");
		ListView lv1 = a.findViewById(R.id.listView1);
		TextView footer = (TextView) lv1.getChildAt(lv1.getChildCount() - 1);
		// Load more starts on tab one, and the tab is switched before it ends; the footer of
		// listView1 must still return to its tap label.
		footer.performClick();// 加载更多中切到第2页签
		a.findViewById(R.id.faxian).performClick();
		waitFor(() -> footer.getText().toString().equals(a.getString(R.string.pull_to_refresh_tap_label)));
	}

	@Test
	public void retryOnTheSecondTabReloadsThatTab() throws Exception {
		signIn("1");
		Activity a = Robolectric.buildActivity(Zy_MyEventActivityV110.class).setup().get();
		waitForList(a, R.id.listView1, R.id.ll_listview, "敬老院探访");
		// The port is read from the server URL so a new server can be started at the address the
		// app already uses.
		int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
		server.stop();
		// With the server stopped, switching tabs shows error_l. Retrying through the error page's
		// "demo" interface after the restart then loads the second tab's list, not the first.
		a.findViewById(R.id.faxian).performClick();
		waitFor(() -> a.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);
		server = VolunteerServer.start(port);
		WebView wv = a.findViewById(R.id.webViewError);
		((Zy_MyEventActivityV110.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("demo")).refresh();
		waitForList(a, R.id.listView2, R.id.ll_listview, "环保知识讲座");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
