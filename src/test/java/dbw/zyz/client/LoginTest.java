/*
 * Walks the login and registration screens end to end against the inherited local server. It
 * covers reaching login through a guarded home tile, field checks and server answers on login, the
 * registration form with its server-filled popup lists, the four-level area cascade and the
 * organisation checklist. The helpers imitate user input: type sets EditText text, pick clicks a
 * row in whichever PopupWindow opened last, organisations ticks checklist rows and then confirms
 * or cancels, and fill completes everything except the organisation. Because pick always reads the
 * latest popup, each pick must follow the click that opened that popup, and the call order in fill
 * and in the cascade test follows the order the popups appear.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.UserAgreeActivity;
import dbw.zyz.client.user.ZhuceUserActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestCase {

	/**
	 * Reaches login the way a user does. The my_ys tile, clicked with nobody signed in, starts
	 * LoginUserActivity, and that very Intent is used to build the activity so its extras are the
	 * ones ChannelTab sent.
	 */
	private static LoginUserActivity loginScreen() {
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		home.findViewById(R.id.my_ys).performClick();
		return Robolectric.buildActivity(LoginUserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void logIn(LoginUserActivity login, String name, String pass) {
		type(login, R.id.login_user, name);
		type(login, R.id.login_pass, pass);
		login.findViewById(R.id.login_btn).performClick();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks row n of the latest popup list; returns that popup. */
	private static PopupWindow pick(int n) {
		// getLatestPopupWindow is app-wide, so pick always acts on the most recently shown popup.
		// The adapter's view for row n is passed as the clicked view, with n used as both position
		// and id.
		PopupWindow p = popup();
		ListView lv = (ListView) p.getContentView();
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
		return p;
	}

	/** Ticks the given rows of the organisation checklist, then presses the button. */
	private static void organisations(ZhuceUserActivity z, int button, int... rows) {
		// fwzz opens the checklist popup. Each requested row is ticked by clicking cb_items in the
		// view the adapter builds for that row. The given button then closes the popup: btn_ok012
		// confirms and btn_qx012 cancels.
		z.findViewById(R.id.fwzz).performClick();
		ListView lv = popup().getContentView().findViewById(R.id.listViewCB);
		for (int row : rows) {
			lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb_items).performClick();
		}
		popup().getContentView().findViewById(button).performClick();
	}

	/** Fills everything but the organisation: spinners, fields, the area cascade, the agreement. */
	private static void fill(ZhuceUserActivity z, String nickname, String pass) {
		type(z, R.id.zhuce_user, "李四");
		type(z, R.id.zhuce_name, nickname);
		type(z, R.id.zhuce_sfz, "110101199202021235");
		type(z, R.id.zhuce_phone, "13900000002");
		type(z, R.id.zhuce_password, pass);
		type(z, R.id.zhuce_search, pass);
		// Position 1 rather than 0 is selected in each of the four spinners.
		for (int id : new int[] { R.id.spinner1, R.id.spinnerxueli, R.id.spinnerpolitics, R.id.spinnerworks }) {
			((Spinner) z.findViewById(id)).setSelection(1);
		}
		// Four row-0 picks walk the area cascade through city, district, street and community.
		// Each pick opens the next level's popup, which the following pick() then reads.
		z.findViewById(R.id.quyu).performClick();
		pick(0);
		pick(0);
		pick(0);
		pick(0);
		z.findViewById(R.id.agree_btn).performClick();
	}

	@Test
	public void loginFromGuardedTileStoresTheUserOrRefusesAWrongPassword() {
		LoginUserActivity login = loginScreen();
		// A name of one space and an empty password give both messages joined by a newline, so a
		// blank name counts as missing.
		logIn(login, " ", "");
		assertEquals("请输入用户名\n请输入密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// onKeyDown returns false for a key the screen does not handle.
		assertFalse(login.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// A wrong password shows the failure toast, keeps the screen open and writes no user ID
		// file.
		logIn(login, "zhangsan", "654321");
		assertEquals("用户登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", fileutil.ReadFile("/userInfo_ID.txt"));

		// On success the user's ID, name, head picture URL and number are written to files. The
		// name, but not the password, is kept in the "login" preferences, and the activity
		// finishes with RESULT_OK and the name in the "uName" extra.
		logIn(login, "zhangsan", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", fileutil.ReadFile("/userInfo_ID.txt"));
		assertEquals("zhangsan", fileutil.ReadFile("/userInfo_Name.txt"));
		assertEquals(server.url() + "/pic/head_1.jpg", fileutil.ReadFile("/userInfo_headportrait.txt"));
		assertEquals("ZY000001", fileutil.ReadFile("/userInfo_BianHao.txt"));
		SharedPreferences prefs = login.getSharedPreferences("login", 0);
		assertEquals("zhangsan", prefs.getString("name", null));
		assertFalse(prefs.contains("psd"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("zhangsan", shadowOf(login).getResultIntent().getStringExtra("uName"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void newUserRegistersThroughTheFormThenLogsIn() {
		LoginUserActivity login = loginScreen();
		// regist opens ZhuceUserActivity, and input2 reveals the extra part of the form
		// (morehidebottom).
		login.findViewById(R.id.regist).performClick();
		ZhuceUserActivity z = Robolectric.buildActivity(ZhuceUserActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		z.findViewById(R.id.input2).performClick();
		assertEquals(View.VISIBLE, z.findViewById(R.id.morehidebottom).getVisibility());
		// 证件类型、政治面貌、学历、职业的弹出列表来自服务器
		int[] lists = { R.id.zjtype, R.id.zzmm, R.id.xueli, R.id.zy };
		String[] firsts = { "身份证", "中共党员", "初中", "学生" };
		// For each of the four lists, picking row 0 closes its popup and shows that row's text as
		// a toast; firsts holds the expected text at the same index.
		for (int i = 0; i < lists.length; i++) {
			z.findViewById(lists[i]).performClick();
			assertFalse(pick(0).isShowing());
			assertEquals(firsts[i], ShadowToast.getTextOfLatestToast());
		}
		// xieyi opens UserAgreeActivity. It shows the my_text string exactly once and finishes on
		// back.
		z.findViewById(R.id.xieyi).performClick();
		Intent agree = shadowOf(z).getNextStartedActivity();
		assertEquals(UserAgreeActivity.class.getName(), agree.getComponent().getClassName());
		UserAgreeActivity a = Robolectric.buildActivity(UserAgreeActivity.class, agree).setup().get();
		ArrayList<View> shown = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.my_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		a.onBackPressed();
		assertTrue(a.isFinishing());

		// 真实姓名 9 个字、密码 17 位都在允许之内
		fill(z, "lisi", "65432165432165432");
		type(z, R.id.zhuce_user, "欧阳李四五六七八九");
		organisations(z, R.id.btn_ok012, 0, 1);
		assertEquals("志愿者总会,青年志愿者协会", ((TextView) z.findViewById(R.id.fwzz)).getText().toString());
		// A successful submit shows a toast, finishes the form and adds row 1 to the server's user
		// table. That row holds the nickname, the two organisations as zzid "1,2", and the
		// community chosen in the cascade as shequid.
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(z.isFinishing());
		Map<String, String> u = server.rows("user").get(1);
		assertEquals("lisi", u.get("nickname"));
		assertEquals("1,2", u.get("zzid"));
		assertEquals("1111", u.get("shequid"));

		// The new account then logs in through a fresh login screen, and the stored user ID equals
		// the id of the server row.
		logIn(loginScreen(), "lisi", "65432165432165432");
		assertEquals(u.get("id"), fileutil.ReadFile("/userInfo_ID.txt"));
	}

	@Test
	public void areaCascadeKeepsEachLevelOpenUntilTheCommunityPickNamesItAndClosesAll() {
		ZhuceUserActivity z = Robolectric.buildActivity(ZhuceUserActivity.class).setup().get();
		z.findViewById(R.id.quyu).performClick();
		// 点外面关掉区县列表，再在市列表里另选
		PopupWindow city = pick(1);
		popup().dismiss();
		ListView cities = (ListView) city.getContentView();
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		PopupWindow district = pick(1), street = pick(0);
		// Every level's popup stays showing while the next level is picked.
		assertTrue(city.isShowing() && district.isShowing() && street.isShowing());
		// After the community pick, quyu shows the community's name and none of the four popups is
		// still showing.
		PopupWindow community = pick(0);
		assertEquals("松林社区", ((TextView) z.findViewById(R.id.quyu)).getText().toString());
		assertFalse(z.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(city.isShowing() || district.isShowing() || street.isShowing() || community.isShowing());
	}

	@Test
	public void formRefusesNoOrganisationATakenNicknameAndAShortPassword() {
		ZhuceUserActivity z = Robolectric.buildActivity(ZhuceUserActivity.class).setup().get();
		fill(z, "zhangsan", "654321");
		// With no organisation chosen, submit asks for one. Confirming an empty checklist shows a
		// different toast saying nothing was chosen.
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals("请选择服务组织", ShadowToast.getTextOfLatestToast());
		organisations(z, R.id.btn_ok012);
		assertEquals("没有选中任何服务组织", ShadowToast.getTextOfLatestToast());
		organisations(z, R.id.btn_ok012, 1);
		// Confirming row 1 and then cancelling after ticking row 0 leaves only row 1's name, so
		// cancelling keeps the earlier choice.
		organisations(z, R.id.btn_qx012, 0);
		assertEquals("青年志愿者协会", ((TextView) z.findViewById(R.id.fwzz)).getText().toString());
		// "zhangsan" already exists on the server, so submit is refused for the nickname. A
		// five-character password is then refused for its length, and an empty nickname is refused
		// next.
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast());
		type(z, R.id.zhuce_name, "wangwu");
		type(z, R.id.zhuce_password, "12345");
		type(z, R.id.zhuce_search, "12345");
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals(z.getString(R.string.suggust_passwordLength), ShadowToast.getTextOfLatestToast());
		type(z, R.id.zhuce_name, "");
		type(z, R.id.zhuce_password, "654321");
		type(z, R.id.zhuce_search, "654321");
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals(z.getString(R.string.suggust_nameNotEmpty), ShadowToast.getTextOfLatestToast());
		// 另选一个市后不选下级：旧的区县、街道、社区不随新市提交
		type(z, R.id.zhuce_name, "wangwu");
		// Picking another city and closing the district list leaves district, street and community
		// unset. Submit then lists all three messages, joined by newlines.
		z.findViewById(R.id.quyu).performClick();
		pick(1);
		popup().dismiss();
		z.findViewById(R.id.zhuce_btn).performClick();
		assertEquals(z.getString(R.string.suggust_qid) + "\n" + z.getString(R.string.suggust_jid) + "\n" + z.getString(R.string.suggust_sqid),
				ShadowToast.getTextOfLatestToast());
		// None of the refused submits reached the server: it still holds one user row, and the
		// form is still open.
		assertEquals(1, server.rows("user").size());
		assertFalse(z.isFinishing());
	}
}
