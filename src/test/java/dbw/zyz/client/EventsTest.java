/*
 * Exercises the volunteer-event screens against the test server. It covers the WheelMain date
 * wheels, the event list with its organisation, area and date filters and paging, the event detail
 * with its error page and retry, and signing up with each server answer. The helpers read list
 * rows through the adapter with header and footer counted, tap popup rows by their text, and open
 * a detail screen and wait until its data shows. Background loads are awaited with waitFor, and
 * posted UI work runs by idling the main looper.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.view.DynamicListView;
import dbw.zyz.client.view.time.WheelMain;
import dbw.zyz.client.view.time.WheelView;
import dbw.zyz.client.zyevent.Zy_EventActivity;
import dbw.zyz.client.zyevent.Zy_EventSunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends ServerTestCase {

	private static View timepicker() {
		// Inflated without a parent, since only the wheels inside the layout are needed.
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
	}

	@Test
	public void wheelGivesDateAndTimeAndDayCountFollowsMonthAndYear() {
		View v = timepicker();
		WheelMain wm = new WheelMain(v, true, true);
		// The month is 0-based and the day 1-based, so (2012, 1, 29, 9, 5) means 29 February 2012
		// at 09:05.
		wm.initDateTimePicker(2012, 1, 29, 9, 5);
		assertEquals("2012/2/29", wm.getTime());
		assertEquals("09:05", wm.getTime1());
		WheelView year = v.findViewById(R.id.year), month = v.findViewById(R.id.month), day = v.findViewById(R.id.day);
		assertEquals(29, day.getAdapter().getItemsCount());
		// Moving to 2013 fires the year listener, which shrinks the day wheel to 28 and pulls day
		// 29 back to 28.
		year.setCurrentItem(year.getCurrentItem() + 1);
		assertEquals(28, day.getAdapter().getItemsCount());
		assertEquals("2013/2/28", wm.getTime());
		// Index 3 is April with 30 days and index 0 is January with 31. The day stays at 28
		// because it still fits.
		month.setCurrentItem(3);
		assertEquals(30, day.getAdapter().getItemsCount());
		month.setCurrentItem(0);
		assertEquals(31, day.getAdapter().getItemsCount());
		assertEquals("2013/1/28", wm.getTime());

		View dateOnly = timepicker();
		// The date-only constructor is given (2014, 11, 31), which is 31 December; the hour and
		// minute wheels must be hidden.
		new WheelMain(dateOnly).initDateTimePicker(2014, 11, 31);
		assertEquals(View.GONE, dateOnly.findViewById(R.id.hour).getVisibility());
		assertEquals(View.GONE, dateOnly.findViewById(R.id.min).getVisibility());
	}

	/** Ids of the rows the list shows once it has been told of n rows (plus header and footer). */
	private static List<String> shown(ListView lv, int n) throws Exception {
		// The adapter count includes the pull header at 0 and the footer at n+1, hence n+2. The
		// wait also covers the load finishing in the background.
		waitFor(() -> lv.getCount() == n + 2);
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			// Each getView call gets no recycled view, so every read reflects the adapter's
			// current row.
			ids.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_hd_id)).getText().toString());
		}
		return ids;
	}

	/** Taps the row of an open popup list whose name is text. */
	private static void tap(ListView lv, String text) {
		// Rows are matched on their pop_tv_item name. The first match is clicked, and a name that
		// is missing fails the test.
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.pop_tv_item)).getText().toString().equals(text)) {
				lv.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static ViewGroup popup() {
		// The tests address the popup's lists as children 1, 2 and 3 of this content view, in the
		// order they are tapped.
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void listFilteredByOrganisationAreaAndDate() throws Exception {
		// Records the live threads from before the activity starts, so newly started cache threads
		// can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Zy_EventActivity a = Robolectric.buildActivity(Zy_EventActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_zyhd);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals("[108, 105, 104, 103, 102, 101, 107, 106]", shown(lv, 8).toString());
		// getAllStackTraces lists only live threads, so this waits until every MyThread started
		// after the snapshot has ended.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("MyThread") && !before.contains(t)));// 缓存线程做完就退出

		a.findViewById(R.id.ll_zuzhi).performClick();
		// The first two levels narrow the organisation, and 全部 at the third keeps every branch
		// under that choice.
		tap((ListView) popup().getChildAt(1), "志愿者总会");
		tap((ListView) popup().getChildAt(2), "江城志愿者分会");
		tap((ListView) popup().getChildAt(3), "全部");
		assertEquals("[102, 101, 106]", shown(lv, 3).toString());
		assertEquals("志愿", ((TextView) a.findViewById(R.id.tv_zuzhi)).getText());

		a.findViewById(R.id.ll_quyu).performClick();
		tap((ListView) popup().getChildAt(1), "江城市");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();// 只点城市就关掉：不筛选
		assertEquals("区域", ((TextView) a.findViewById(R.id.tv_quyu)).getText());
		a.findViewById(R.id.ll_quyu).performClick();
		tap((ListView) popup().getChildAt(1), "江城市");
		tap((ListView) popup().getChildAt(2), "西山区");
		// The district is applied on top of the organisation filter, leaving two events; the two
		// filters combine.
		assertEquals("[102, 106]", shown(lv, 2).toString());
		assertEquals("江城", ((TextView) a.findViewById(R.id.tv_quyu)).getText());

		a.findViewById(R.id.ll_time).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(2013 - 1990);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(5);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(1);
		// The wheels above pick 2013/6/2: year index 23, month index 5 (June) and day index 1.
		// Confirming adds the date filter to the area and organisation filters, which leaves only
		// event 102.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("[102]", shown(lv, 1).toString());
		// The time header shows only the year of the picked date.
		assertEquals("2013", ((TextView) a.findViewById(R.id.tv_time123)).getText());
		a.findViewById(R.id.ll_time).performClick();
		// The neutral button clears only the date filter. Organisation and area stay, so the two
		// events return.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("[102, 106]", shown(lv, 2).toString());
		assertEquals("时间", ((TextView) a.findViewById(R.id.tv_time123)).getText());

		ListAdapter rows = lv.getAdapter();
		// Position 1 is the first event, just below the header, and its id travels to the detail
		// screen as hdId.
		lv.performItemClick(rows.getView(1, null, lv), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Zy_EventSunActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("hdId"));

		a.onRefreshOrMore((DynamicListView) lv, true);// 下拉刷新：筛选连同标题一起清掉
		assertEquals(8, shown(lv, 8).size());
		// After the refresh all eight events are back and the headers return to their default
		// labels.
		assertEquals("组织", ((TextView) a.findViewById(R.id.tv_zuzhi)).getText());
		assertEquals("区域", ((TextView) a.findViewById(R.id.tv_quyu)).getText());
	}

	@Test
	public void loadMoreAfterPickingAFilterAsksForItsSecondPage() throws Exception {
		// Rows are added to the server's live list before the activity loads, so the very first
		// request already sees 20 events.
		List<Map<String, String>> events = server.rows("HuoDong");
		for (int i = 0; i < 12; i++) {// 江城市再添12个活动：共20个，江城市17个
			// Each copy of event 0 keeps its area, so all twelve count toward 江城市.
			Map<String, String> r = new HashMap<String, String>(events.get(0));
			r.put("id", String.valueOf(500 + i));
			events.add(r);
		}
		Zy_EventActivity a = Robolectric.buildActivity(Zy_EventActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_zyhd);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		shown(lv, 10);
		// With ten rows the footer sits at position 11, and clicking it requests page two.
		lv.getAdapter().getView(11, null, lv).performClick();// 加载更多
		shown(lv, 20);
		a.findViewById(R.id.ll_quyu).performClick();
		tap((ListView) popup().getChildAt(1), "江城市");
		// Choosing 全部 under the city filters on the whole city and restarts at page one with ten
		// rows.
		tap((ListView) popup().getChildAt(2), "全部");
		shown(lv, 10);
		// Loading more now asks for page two of the filtered results, which adds the remaining
		// seven.
		lv.getAdapter().getView(11, null, lv).performClick();
		shown(lv, 17);
	}

	/**
	 * Opens the detail for an event id passed as the hdId extra, and waits until the data block
	 * becomes visible.
	 */
	private static Zy_EventSunActivity detail(String id) throws Exception {
		Intent intent = new Intent().putExtra("hdId", id);
		Zy_EventSunActivity d = Robolectric.buildActivity(Zy_EventSunActivity.class, intent).setup().get();
		waitFor(() -> d.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsEventAndSignUpButton() throws Exception {
		Zy_EventSunActivity d = detail("102");
		assertEquals("敬老院探访", text(d, R.id.new_sun_title));
		assertEquals("陪伴老人聊天、读报。\n活动结束后集体合影。", text(d, R.id.new_sun_content));
		assertEquals("地　　点:江城市西山区夕阳红敬老院", text(d, R.id.new_sun_didian));
		assertEquals("联系方式:王老师 13800000012", text(d, R.id.new_sun_lianxi));
		// Only the format of the start time is fixed; the end time may be anything on its line.
		assertTrue(text(d, R.id.new_sun_shijian).matches("开始时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n结束时间:.*"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_baoming1).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ib_baoming2).getVisibility());
	}

	private static void signUp(Zy_EventSunActivity d) {
		// Confirming the dialog sends the request. Idling the main looper then runs the posted
		// answer so the toast and buttons are current.
		d.findViewById(R.id.ib_baoming1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void unknownEventShowsErrorPageAndRetryKeepsSignUpState() throws Exception {
		// Id 999 matches no event, so the error page appears and the data block stays hidden.
		Zy_EventSunActivity none = Robolectric.buildActivity(Zy_EventSunActivity.class, new Intent().putExtra("hdId", "999")).setup().get();
		waitFor(() -> none.findViewById(R.id.error_l).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.ll_data).getVisibility());

		signIn("1");
		Zy_EventSunActivity d = detail("102");// 已报名
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_baoming2).getVisibility());
		// The title is changed on the server after the page has loaded, so seeing the new title
		// proves the retry fetched again.
		server.rows("HuoDong").stream().filter(r -> r.get("id").equals("102")).findFirst().get().put("title", "敬老院探访（改期）");
		// The retry is triggered by calling refresh directly on the JavaScript interface
		// registered as demo on the error WebView.
		WebView wv = d.findViewById(R.id.webViewError);
		((Zy_EventSunActivity.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("demo")).refresh();
		waitFor(() -> text(d, R.id.new_sun_title).equals("敬老院探访（改期）"));
		Thread.sleep(1000);// 按钮在800毫秒后才换
		ShadowLooper.idleMainLooper();
		// Once the delayed button swap has run, the signed-up button still shows.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_baoming2).getVisibility());
	}

	@Test
	public void signUpAsksLoginThenShowsServerAnswer() throws Exception {
		Zy_EventSunActivity d = detail("103");
		// Without a sign-in, the click shows a toast, opens the login screen and finishes the
		// detail screen.
		d.findViewById(R.id.ib_baoming1).performClick();
		assertEquals("请先登录再报名！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginUserActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());

		signIn("1");
		d = detail("103");
		// Signing up for 103 succeeds, and the sign-up button is replaced by the signed-up one.
		signUp(d);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, d.findViewById(R.id.ib_baoming1).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_baoming2).getVisibility());

		d = detail("104");
		// The server refuses 104 for a time clash and 105 because the event is full; each refusal
		// arrives as a toast.
		signUp(d);
		assertEquals("相同时间只能参加一项活动", ShadowToast.getTextOfLatestToast());
		signUp(detail("105"));
		assertEquals("活动人数达上限", ShadowToast.getTextOfLatestToast());
	}
}
