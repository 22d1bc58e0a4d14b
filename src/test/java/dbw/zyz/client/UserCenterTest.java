/*
 * Covers the user centre screens: the rows and logout of UserCenter_Activity, the older
 * UserCenterActivity, More_About, the subscription screen, and the YiJianActivity feedback screen
 * that posts to the server. loggedIn writes the four user files that a login leaves behind. The
 * head picture path points at the server's /pic/ route, which answers with PNG bytes. next takes
 * the next started activity and returns its class name, or null when none started, so each check
 * sees only what its own click caused.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.more.More_About;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.ModifyUserActivity;
import dbw.zyz.client.user.yijian.YiJianActivity;
import dbw.zyz.client.user.zs.CertCenterActivity;
import dbw.zyz.client.usercenter.UserCenterActivity;
import dbw.zyz.client.usercenter.UserCenter_Activity;
import dbw.zyz.client.usercenter.UserCenter_ZYHK;
import dbw.zyz.client.zymyevent.Zy_MyEventActivityV110;
import dbw.zyz.client.zysubscription.Zy_SubscriptionActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends ServerTestCase {

	/** The files a login of user 1 leaves behind. */
	private void loggedIn() {
		signIn("1");
		fileutil.WriteFile("zhangsan", "/userInfo_Name.txt");
		fileutil.WriteFile("ZY000001", "/userInfo_BianHao.txt");
		// Any /pic/ path on the server returns the same PNG bytes, so the photo decodes into a
		// bitmap.
		fileutil.WriteFile(server.url() + "/pic/head_1.jpg", "/userInfo_headportrait.txt");
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void userCentreShowsUserRowsOpenScreensAndLogoutSignsOut() {
		loggedIn();
		ActivityController<UserCenter_Activity> ucc = Robolectric.buildActivity(UserCenter_Activity.class).setup();
		UserCenter_Activity uc = ucc.get();
		assertEquals("zhangsan", ((TextView) uc.findViewById(R.id.tvname)).getText().toString());
		assertEquals("ZY000001", ((TextView) uc.findViewById(R.id.tvzyzh)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) uc.findViewById(R.id.ivphoto)).getDrawable()).getBitmap());
		ListView lv = uc.findViewById(R.id.listView1);
		// Entry i is the expected screen for list row i; null marks rows whose click starts no
		// activity. Row 10, logout, is tested separately below.
		Class<?>[] opens = { null, CertCenterActivity.class, Zy_GoodNessActivity.class, Zy_MyEventActivityV110.class,
				UserCenter_ZYHK.class, null, ModifyUserActivity.class, YiJianActivity.class, null, More_About.class };
		for (int i = 0; i < opens.length; i++) {
			lv.performItemClick(null, i, 0);
			// next consumes the intent, so a row that starts nothing cannot see the previous row's
			// intent.
			assertEquals("row " + i, opens[i] == null ? null : opens[i].getName(), next(uc));
		}
		// 志愿回馈 shows the stand-in's page
		UserCenter_ZYHK zyhk = Robolectric.buildActivity(UserCenter_ZYHK.class).setup().get();
		// The web view must load BaseConfig.zyhk on the configured server URL.
		assertEquals(server.url() + BaseConfig.zyhk, shadowOf((WebView) zyhk.findViewById(R.id.webView1)).getLastLoadedUrl());

		// A stored login name and a cached news page are planted so that logout can be seen to
		// clear them.
		uc.getSharedPreferences("login", 0).edit().putString("name", "zhangsan").commit();
		fileutil.WriteFile("<list/>", BaseConfig.zyzgn_list_body_newslist + "/p1.xml");
		lv.performItemClick(null, 10, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销当前用户", shadowOf(dialog).getTitle().toString());
		// Confirming must clear the login preferences, the four user files and the cached page.
		// The joined reads equal the empty string only if every file reads empty.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(uc.isFinishing());
		assertTrue(uc.getSharedPreferences("login", 0).getAll().isEmpty());
		assertEquals("", fileutil.ReadFile("/userInfo_ID.txt") + fileutil.ReadFile("/userInfo_Name.txt")
				+ fileutil.ReadFile("/userInfo_headportrait.txt") + fileutil.ReadFile("/userInfo_BianHao.txt")
				+ fileutil.ReadFile(BaseConfig.zyzgn_list_body_newslist + "/p1.xml"));
		// Running the lifecycle to destroy must reset the static _instance to null.
		ucc.pause().stop().destroy();
		assertNull(UserCenter_Activity._instance);
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// After logout the home icon must lead to the login screen.
		home.findViewById(R.id.imageView108).performClick();
		assertEquals(LoginUserActivity.class.getName(), next(home));
	}

	@Test
	public void bothUserCentresWithoutStoredNameClearUserFilesAndOpenLogin() {
		// Only the id file is written and no stored name, so both centres must open login, finish,
		// and clear the id file. signIn runs on every pass because the previous pass cleared the
		// file.
		for (Class<? extends Activity> c : new Class[] { UserCenter_Activity.class, UserCenterActivity.class }) {
			signIn("1");
			Activity a = Robolectric.buildActivity(c).setup().get();
			assertEquals(LoginUserActivity.class.getName(), next(a));
			assertTrue(a.isFinishing());
			assertEquals("", fileutil.ReadFile("/userInfo_ID.txt"));
		}
	}

	@Test
	public void olderCentreAboutAndSubscriptionOpenAndGoBack() {
		loggedIn();
		UserCenterActivity old = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("zhangsan", ((TextView) old.findViewById(R.id.tv_yhzx_dlm)).getText().toString());
		old.findViewById(R.id.ll_yhzx_gy).performClick();
		assertEquals(More_About.class.getName(), next(old));
		old.findViewById(R.id.imageViewBack).performClick();
		assertTrue(old.isFinishing());

		More_About about = Robolectric.buildActivity(More_About.class).setup().get();
		assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.textViewAbout_text)).getText().toString());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
		Zy_SubscriptionActivity sub = Robolectric.buildActivity(Zy_SubscriptionActivity.class).setup().get();
		sub.findViewById(R.id.back).performClick();
		assertTrue(sub.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyTextThenSendsOnceAndIsStored() {
		signIn("1");
		YiJianActivity yj = Robolectric.buildActivity(YiJianActivity.class).setup().get();
		// An empty submit is refused on the device, so nothing reaches the server's jianyi rows.
		yj.findViewById(R.id.btn_ok_yjfk).performClick();
		assertEquals("意见不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.rows("jianyi").isEmpty());

		// 剩余字数按 1000 计，删掉字后也跟着变
		EditText et = yj.findViewById(R.id.et_miaoshu);
		// Filling 1000 characters and then shortening the text checks that the counter rises
		// again: 8 characters leave 992.
		et.setText(new String(new char[1000]).replace('\0', '字'));
		et.setText("希望增加活动提醒");
		assertEquals("(992/1000)", ((TextView) yj.findViewById(R.id.tvCount)).getText().toString());
		yj.findViewById(R.id.btn_ok_yjfk).performClick();
		assertEquals("感谢您给我们提供宝贵的意见!", ShadowToast.getTextOfLatestToast());
		assertTrue(yj.isFinishing());
		// The server stores the id from the user id file as uid and the text unchanged.
		assertEquals(1, server.rows("jianyi").size());
		Map<String, String> row = server.rows("jianyi").get(0);
		assertEquals("1", row.get("uid"));
		assertEquals("希望增加活动提醒", row.get("content"));

		// A second click after success is refused on the device with good_ness_add_tijiao, and no
		// second row is added.
		yj.findViewById(R.id.btn_ok_yjfk).performClick();
		assertEquals(yj.getString(R.string.good_ness_add_tijiao), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.rows("jianyi").size());

		// 服务器连不上：说明没有提交成功
		server.stop();
		// A new screen is built because the previous one has finished; with the server stopped,
		// the request fails and the failure toast must show.
		yj = Robolectric.buildActivity(YiJianActivity.class).setup().get();
		((EditText) yj.findViewById(R.id.et_miaoshu)).setText("希望增加活动提醒");
		yj.findViewById(R.id.btn_ok_yjfk).performClick();
		assertEquals("添加意见失败!", ShadowToast.getTextOfLatestToast());
	}
}
