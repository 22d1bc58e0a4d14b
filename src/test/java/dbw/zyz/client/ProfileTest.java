/*
 * Drives ModifyUserActivity under Robolectric against the in-process VolunteerServer started by
 * ServerTestCase. A signed-out start is sent to login. Signed-in starts load the user's profile,
 * post edits and load them again. The password dialog is checked for local input checks, a server
 * refusal and a success. Each signed-in test calls signIn before open, because open waits until
 * R.id.ll_data becomes visible and fails after 10 s otherwise. login sends the app's own login
 * request and reads the reply with the app's parser, so the changed password is verified by the
 * server and not by the screen.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.ModifyUserActivity;
import dbw.zyz.client.user.webservice.Zy_UsersWebServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ServerTestCase {

	/** Opens the screen as the user centre's 信息修改 row does and waits for the form. */
	private ModifyUserActivity open() throws Exception {
		Intent intent = new Intent().putExtra("Info", "");
		ModifyUserActivity a = Robolectric.buildActivity(ModifyUserActivity.class, intent).setup().get();
		// waitFor runs the main looper between checks, so results posted back to the main thread
		// are delivered before the fields are read.
		waitFor(() -> a.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void showsEditsSavesAndReloadsTheUsersInformation() throws Exception {
		// This must run before signIn: with no user id file the screen starts LoginUserActivity
		// and finishes itself, and the id file lasts for the rest of the test.
		ModifyUserActivity signedOut = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
		assertEquals(LoginUserActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signedOut.isFinishing());

		signIn("1");
		ModifyUserActivity a = open();
		// The expected values are those the server holds for user 1 when it starts.
		assertEquals("ZY000001", text(a, R.id.info_edi));
		assertEquals("zhangsan", text(a, R.id.info_user));
		assertEquals("男", text(a, R.id.xg_sex));
		assertEquals("本科", text(a, R.id.info_xueli));
		assertEquals("430010", text(a, R.id.info_yz));
		assertEquals("江城市东湖区中山路1号", text(a, R.id.info_danwei));
		assertEquals("志愿者总会-江城志愿者分会-东湖区志愿服务队", text(a, R.id.tv_zuzhi));

		// 昵称为空：服务器拒绝，留在本页
		((EditText) a.findViewById(R.id.info_user)).setText("");
		// The reply comes back asynchronously, so waitForToast polls for the toast instead of
		// asserting at once.
		a.findViewById(R.id.info_update).performClick();
		waitForToast("修改失败");
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.info_user)).setText("zhangsan");
		((EditText) a.findViewById(R.id.info_danwei)).setText("海州市新区1号");
		// A successful save finishes with RESULT_OK, returns the nickname as the "uName" extra and
		// rewrites /userInfo_Name.txt.
		a.findViewById(R.id.info_update).performClick();
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("zhangsan", shadowOf(a).getResultIntent().getExtras().getString("uName"));
		assertEquals("zhangsan", fileutil.ReadFile("/userInfo_Name.txt"));

		// A fresh screen fetches the profile again, which shows the new address was stored on the
		// server and not only kept in the form.
		assertEquals("海州市新区1号", text(open(), R.id.info_danwei));
	}

	@Test
	public void passwordChangeChecksInputRefusesWrongOldAndThenLoginTakesTheNewOne() throws Exception {
		signIn("1");
		ModifyUserActivity a = open();
		a.findViewById(R.id.update_pass).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.old_pass)).setText("000000");
		((EditText) d.findViewById(R.id.new_pass)).setText("12345");
		((EditText) d.findViewById(R.id.once_new_pass)).setText("1234");
		// New password 12345 is too short and the repeat 1234 differs, so both messages are joined
		// with a newline. The toast is checked without waiting because these checks finish within
		// the click.
		d.findViewById(R.id.update_pass).performClick();
		assertEquals(a.getText(R.string.suggust_passwordLength) + "\n" + a.getText(R.string.suggust_searchNot), ShadowToast.getTextOfLatestToast());

		((EditText) d.findViewById(R.id.new_pass)).setText("newpass1");
		((EditText) d.findViewById(R.id.once_new_pass)).setText("newpass1");
		d.findViewById(R.id.update_pass).performClick();
		// With a wrong old password the server answers 0, and the dialog must stay open for
		// another try.
		waitForToast("原密码错误");
		assertTrue(d.isShowing());

		((EditText) d.findViewById(R.id.old_pass)).setText("123456");
		// 123456 is user 1's current password; success must close the dialog.
		d.findViewById(R.id.update_pass).performClick();
		waitForToast("密码修改成功");
		assertFalse(d.isShowing());

		// The server now gives id 1 for the new password and 0 for the old one.
		assertEquals(1, login("newpass1"));
		assertEquals(0, login("123456"));
	}

	/** The login request the app sends, read with its parser: the user id, 0 when refused. */
	private static int login(String pass) throws Exception {
		// The nickname zhangsan and the password parameter are appended to the login path; the
		// empty array posts no form fields.
		String xml = new ZhangZhenServerImpl().executeHttpPost(BaseConfig.serverUrl + BaseConfig.login + "zhangsan&password=" + pass, new String[] {});
		return new Zy_UsersWebServiceImpl().getWebServicePullXmlStringUserUtil(xml).getId();
	}
}
