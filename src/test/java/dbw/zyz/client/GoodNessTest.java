/*
 * Tests the good-deed screens against the test server. It covers the list, newest first with
 * paging, a failed load-more and its retry, the detail screen, and reopening from cache while
 * offline. It also covers a deed with empty times, the add form's checks in order with its single
 * post and duplicate refusal, and the detail error page with its retry. openList reaches the list
 * from the home tile as user 1, and row and rows read the list through its adapter, with the
 * header at 0 and the footer last.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.goodness.Zy_GoodNessAddActivity;
import dbw.zyz.client.goodness.Zy_GoodNessSunActivity;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.view.time.WheelView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.VolunteerServer;

public class GoodNessTest extends ServerTestCase {

	/** The good-deed list as the home tile opens it for user 1. */
	private Zy_GoodNessActivity openList() throws Exception {
		signIn("1");
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		home.findViewById(R.id.my_ys).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Zy_GoodNessActivity list = Robolectric.buildActivity(Zy_GoodNessActivity.class, next).setup().get();
		View lv = list.findViewById(R.id.lv_zyhd);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		return list;
	}

	/** Text of a view inside row position (0 is the pull header). */
	private static String row(DynamicListView lv, int position, int id) {
		// getView gets no recycled view, so it builds a fresh row from the adapter's current data.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int rows(DynamicListView lv) {
		ListAdapter a = lv.getAdapter();
		return a.getCount() - 2;// 去掉头和尾
	}

	@Test
	public void listNewestFirstMoreDetailThenCache() throws Exception {
		Runnable old = () -> {
			for (int i = 0; i < 9; i++) {// 12 件，第二页 2 件
				Map<String, String> r = new HashMap<String, String>();
				// Adds deeds 300 to 308 for user 1, titled 旧善举 followed by the index.
				r.put("id", "30" + i);
				r.put("uid", "1");
				r.put("start", "-" + (200 + i));
				r.put("end", "-" + (199 + i));
				r.put("title", "旧善举" + i);
				r.put("didian", "");
				server.rows("RXYS").add(r);
			}
		};
		// The deeds are added before the list opens, so the first load already sees twelve in all.
		old.run();
		Zy_GoodNessActivity list = openList();
		DynamicListView lv = list.findViewById(R.id.lv_zyhd);
		// Page one holds ten rows, and deed 203, the newest, comes first.
		assertEquals(10, rows(lv));
		assertEquals("捐赠旧衣物", row(lv, 1, R.id.ys_title));
		assertEquals("203", row(lv, 1, R.id.ys_id));
		// The port is whatever follows the last colon of the URL. It is kept so a restarted server
		// answers at the same address.
		int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
		server.stop();// 加载更多失败：下次仍取第二页
		// The header at 0 plus ten rows puts the footer at position 11.
		TextView footer = (TextView) lv.getAdapter().getView(11, null, lv);
		footer.performClick();// 底部“点击加载更多”
		// After the failed request the footer returns to its tap label, ready for another try.
		waitFor(() -> footer.getText().toString().equals(list.getString(R.string.pull_to_refresh_tap_label)));
		server = VolunteerServer.start(port);
		// The nine older deeds are added again to the restarted server before the retry.
		old.run();
		footer.performClick();
		// The retry asks for page two again and adds the last two rows, ending with 旧善举8 as the
		// oldest.
		waitFor(() -> rows(lv) == 12);
		assertEquals("旧善举8", row(lv, 12, R.id.ys_title));

		View first = lv.getAdapter().getView(1, null, lv);
		// Clicking the first row passes its id to the detail screen as gnId.
		lv.performItemClick(first, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("203", detail.getStringExtra("gnId"));
		Zy_GoodNessSunActivity sun = Robolectric.buildActivity(Zy_GoodNessSunActivity.class, detail).setup().get();
		waitFor(() -> sun.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals("捐赠旧衣物", ((TextView) sun.findViewById(R.id.new_sun_title)).getText().toString());
		assertEquals("整理并捐出旧衣物十件。\n送往山区学校。", ((TextView) sun.findViewById(R.id.new_sun_content)).getText().toString());
		assertEquals("光明社区捐赠点", ((TextView) sun.findViewById(R.id.didian)).getText().toString());
		assertEquals("联系方式:13800000001", ((TextView) sun.findViewById(R.id.lianxi)).getText().toString());
		String time = ((TextView) sun.findViewById(R.id.shijian)).getText().toString();
		assertEquals(true, time.startsWith("开始时间:") && time.contains("\n结束时间:"));

		server.stop();// 再次打开：先显示缓存
		// Built without an intent and with the server down, the list still shows its first page of
		// ten from what the earlier load cached.
		Zy_GoodNessActivity again = Robolectric.buildActivity(Zy_GoodNessActivity.class).setup().get();
		DynamicListView lv2 = again.findViewById(R.id.lv_zyhd);
		waitFor(() -> lv2.getVisibility() == View.VISIBLE);
		assertEquals(10, rows(lv2));
	}

	@Test
	public void deedWithoutTimesStillListsAndOpens() throws Exception {
		Map<String, String> r = server.rows("RXYS").get(0);// 201
		// Deed 201 gets empty start and end times. It stays in the list, appearing as the last of
		// three rows.
		r.put("start", "");
		r.put("end", "");
		Zy_GoodNessActivity list = openList();
		DynamicListView lv = list.findViewById(R.id.lv_zyhd);
		assertEquals(3, rows(lv));
		// In the list the end label has no colon, while the detail screen keeps it.
		assertEquals("开始时间:\n结束时间", row(lv, 3, R.id.ys_hdtime));
		Zy_GoodNessSunActivity sun = Robolectric.buildActivity(Zy_GoodNessSunActivity.class, new Intent().putExtra("gnId", "201")).setup().get();
		waitFor(() -> sun.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals("开始时间:\n结束时间:", ((TextView) sun.findViewById(R.id.shijian)).getText().toString());
	}

	/** Opens the wheels from the button, turns day (from 0; -1 keeps today), hour and minute, confirms. */
	private static void pick(Zy_GoodNessAddActivity add, int button, int day, int hour, int min) {
		add.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (day >= 0) {
			((WheelView) d.findViewById(R.id.day)).setCurrentItem(day);
		}
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) d.findViewById(R.id.min)).setCurrentItem(min);
		// Confirming and then idling the looper makes the chosen time appear before the next step.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String submit(Zy_GoodNessAddActivity add) {
		// Returns the latest toast. Each refusal below names the first field that is still missing
		// or wrong.
		add.findViewById(R.id.btn_ok).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addFormRefusesThenPostsOnceAndTheDeedLists() throws Exception {
		Zy_GoodNessActivity list = openList();
		list.findViewById(R.id.ib_addshan).performClick();
		Intent form = shadowOf(list).getNextStartedActivity();
		Zy_GoodNessAddActivity add = Robolectric.buildActivity(Zy_GoodNessAddActivity.class, form).setup().get();
		// With the form empty, the title is checked first.
		assertEquals(add.getString(R.string.good_ness_add_title), submit(add));
		((EditText) add.findViewById(R.id.et_title)).setText("扶老人过马路");
		assertEquals(add.getString(R.string.good_ness_add_starttime), submit(add));
		// Sets the start to today at 10:30; tv_start shows the button's date followed by the time.
		pick(add, R.id.btn_start, -1, 10, 30);
		assertEquals(((TextView) add.findViewById(R.id.btn_start)).getText() + " 10:30", ((TextView) add.findViewById(R.id.tv_start)).getText().toString());
		assertEquals(add.getString(R.string.good_ness_add_endtime), submit(add));
		pick(add, R.id.btn_end, -1, 9, 0);
		// An end of 9:00 comes before 10:30, and an end of 10:30 equals it; both are refused with
		// their own messages.
		assertEquals("开始时间必须小于结束时间!", submit(add));
		pick(add, R.id.btn_end, -1, 10, 30);
		assertEquals("开始时间不能等于结束时间!", submit(add));
		pick(add, R.id.btn_end, -1, 12, 30);// 24小时制：12:30 在 10:30 之后
		assertEquals(add.getString(R.string.good_ness_add_miaoshu), submit(add));
		EditText miaoshu = add.findViewById(R.id.et_miaoshu);
		miaoshu.setText(new String(new char[1000]).replace('\0', '字'));
		miaoshu.setText("在路口扶老人过马路。");// 写满后删掉，剩余字数重新算
		// Ten characters remain in the field, so 1000 - 10 = 990 are left.
		assertEquals("(990/1000)", ((TextView) add.findViewById(R.id.tvCount)).getText().toString());
		assertEquals(add.getString(R.string.good_ness_add_chenggong), submit(add));
		// Success closes the form. A second submit on the same activity shows good_ness_add_tijiao
		// instead of posting again.
		assertTrue(add.isFinishing());
		assertEquals(add.getString(R.string.good_ness_add_tijiao), submit(add));

		DynamicListView lv = list.findViewById(R.id.lv_zyhd);
		// The refresh brings the new deed in as a fourth row, showing its start and end times.
		list.onRefreshOrMore(lv, true);// 下拉刷新
		waitFor(() -> rows(lv) == 4);
		String titles = "";
		for (int i = 1; i <= 4; i++) {
			titles += row(lv, i, R.id.ys_title) + row(lv, i, R.id.ys_hdtime) + ";";
		}
		// (?s) lets .* span the line breaks inside the time fields.
		assertTrue(titles, titles.matches("(?s).*扶老人过马路开始时间:\\S+ 10:30\n结束时间\\S+ 12:30;.*"));

		// Opens a new form from the same intent.
		Zy_GoodNessAddActivity again = Robolectric.buildActivity(Zy_GoodNessAddActivity.class, form).setup().get();
		((EditText) again.findViewById(R.id.et_title)).setText("扶老人过马路");
		((EditText) again.findViewById(R.id.et_miaoshu)).setText("又一次。");
		pick(again, R.id.btn_start, 0, 23, 0);
		pick(again, R.id.btn_end, 1, 1, 0);// 跨天：1日23:00到2日01:00，日期随时间送出
		// The second deed with the same title is refused with the good_ness_add_xiangtong message.
		assertEquals(again.getString(R.string.good_ness_add_xiangtong), submit(again));
	}

	@Test
	public void detailErrorPageRetriesOnceServerAnswers() throws Exception {
		// Keeps the port so the server can be restarted at the address the app already uses.
		int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
		Zy_GoodNessSunActivity none = Robolectric.buildActivity(Zy_GoodNessSunActivity.class, new Intent().putExtra("gnId", "999")).setup().get();
		waitFor(() -> none.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);// 无此善举：错误页
		assertEquals(View.GONE, none.findViewById(R.id.ll_data).getVisibility());
		// With the server stopped, an existing deed also lands on the error page.
		server.stop();
		Intent intent = new Intent().putExtra("gnId", "202");
		Zy_GoodNessSunActivity sun = Robolectric.buildActivity(Zy_GoodNessSunActivity.class, intent).setup().get();
		waitFor(() -> sun.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, sun.findViewById(R.id.ll_data).getVisibility());
		server = VolunteerServer.start(port);
		// The retry loads deed 202 now that the server answers again.
		WebView wv = sun.findViewById(R.id.webViewError);
		((Zy_GoodNessSunActivity.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("demo")).refresh();// 页面上的“重新加载”
		waitFor(() -> sun.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		assertEquals("公交车上让座", ((TextView) sun.findViewById(R.id.new_sun_title)).getText().toString());
	}
}
