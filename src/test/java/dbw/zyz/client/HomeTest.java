/*
 * Drives the app's entry flow through Robolectric against the local HTTP server inherited from
 * ServerTestCase: the launch screen, the guide pages, the home grid's login gate, the title popup
 * and the double-back exit, plus the file, request, settings and image-cache helpers underneath
 * them. Most tests share splash(), which builds MainActivity, waits for its background work to
 * write set.txt and then advances the main looper so the delayed navigation can run. A value
 * written by one step, such as the guide flag, is read back by a later splash() in the same test,
 * so the order of calls inside a test matters.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.serverutils.XmlRead;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.view.PageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTestCase {

	/**
	 * Returns the Intent MainActivity started after its startup work, or null if it started none.
	 * waitFor polls until set.txt exists in the app's files dir. Only after that does idling the
	 * main looper by two seconds let the pending start run; idling first would return before
	 * anything was started.
	 */
	private Intent splash() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> new File(main.getFilesDir(), "set.txt").exists());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void splashPreparesFilesThenOpensGuideOnFirstRun() throws Exception {
		Intent next = splash();
		assertTrue(new File(BaseConfig.PATH + "/xml/set.xml").exists());
		assertTrue(new File(BaseConfig.PATH + "/xml/news_list_head_txts_xml.xml").exists());
		// The device id kept on disk must equal the phoneNum the server stored in its first
		// "denglu" row, so the value sent during startup and the value saved locally match.
		assertEquals(fileutil.ReadSheBeiFile(), server.rows("denglu").get(0).get("phoneNum"));
		assertEquals(1, More_GetParam.sendmessage);
		// On a first run, with no guide flag saved yet, the next screen is GuideActivity, and the
		// "ly" extra tells it that it came from "main".
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("ly"));
	}

	@Test
	public void backDuringTheSplashLeavesTheAppClosed() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back is pressed before the startup work ends. The test then waits exactly as splash()
		// does and expects no activity to have been started and ifinit to still be 0.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> new File(main.getFilesDir(), "set.txt").exists());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(0, More_GetParam.ifinit);
	}

	@Test
	public void guideThirdPageStoresFlagAndOpensHomeWhichSplashThenKeeps() throws Exception {
		// splash() runs first so the asset files, including the settings XML, exist before the
		// guide writes its flag.
		splash();
		Intent intent = new Intent().putExtra("ly", "main");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		PageView pv = guide.findViewById(R.id.guide_list_body);
		assertEquals(3, pv.getChildCount());
		// Clicking the third page (index 2) starts ChannelTab and stores the guide flag as 1. The
		// second splash() then reads that flag and goes straight to ChannelTab instead of the
		// guide.
		pv.getChildAt(2).performClick();
		assertEquals(ChannelTab.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, More_GetParam.getGuide(new XmlRead(BaseConfig.more_set_xml)));
		assertEquals(ChannelTab.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void guardedTileAsksForLoginUntilSignedIn() {
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// my_ys needs a signed-in user. With nobody signed in it opens LoginUserActivity; after
		// signIn("1") the same click opens Zy_GoodNessActivity.
		home.findViewById(R.id.my_ys).performClick();
		assertEquals(LoginUserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		signIn("1");
		home.findViewById(R.id.my_ys).performClick();
		assertEquals(Zy_GoodNessActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titlePopupAndDoubleBackToLeave() {
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// imageView3 shows an app-wide PopupWindow containing title_list, and the popup is
		// dismissed before the back presses are sent.
		home.findViewById(R.id.imageView3).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.title_list));
		popup.dismiss();
		// The first back only shows the exit toast and leaves the activity running; the second
		// back finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出黑龙江志愿服务", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void filesAndRequestsFailQuietly() throws Exception {
		// These helpers return values instead of throwing. A missing file reads as "", and a
		// request to an unknown path or to a stopped server both return "er".
		assertEquals("", fileutil.ReadFile("/no_such_file.txt"));
		assertEquals("er", connectionserver.sendPostRequest(RuntimeEnvironment.getApplication(), null, "/no/such/path", ""));
		server.stop();
		assertEquals("er", connectionserver.sendPostRequest(RuntimeEnvironment.getApplication(), null, BaseConfig.coverUrl, ""));
	}

	@Test
	public void settingsReadAndSavedThroughXmlRead() {
		// Copies the bundled set.xml into place and writes sendmessage 0 to it. The static field
		// is set to 5 before each read so the two cases can be told apart: 0 can only come from
		// the file, while 5 is the field's own value, which getSendmessage returns when the XML
		// file is missing.
		fileutil.CopyAssetsFile(RuntimeEnvironment.getApplication(), "set.xml", BaseConfig.more_set_xml);
		More_GetParam.setSendmessage(0, new XmlRead(BaseConfig.more_set_xml));
		More_GetParam.sendmessage = 5;
		assertEquals(0, More_GetParam.getSendmessage(new XmlRead(BaseConfig.more_set_xml)));
		More_GetParam.sendmessage = 5;
		assertEquals(5, More_GetParam.getSendmessage(new XmlRead("/xml/missing.xml")));
	}

	@Test
	public void getImageKeepsCacheOnlyForFlagZero() throws Exception {
		File dir = new File(BaseConfig.PATH + "/pic");
		String url = server.url() + "/pic/1_ewm.jpg";
		ZhangZhenServerImpl impl = new ZhangZhenServerImpl();
		// With flag "0", getImage downloads the picture into dir when it is not there yet. Writing
		// "old" over the saved file then shows that flag "0" keeps an existing file, while flag
		// "1" downloads again and makes the file longer than the three bytes of "old".
		File saved = new File(impl.getImage(url, dir, "0").getPath());
		assertTrue(saved.length() > 0);
		fileutil.WriteFile("old", "/pic/1_ewm.jpg");
		impl.getImage(url, dir, "0");
		assertEquals("old", fileutil.ReadFile("/pic/1_ewm.jpg"));
		impl.getImage(url, dir, "1");
		assertTrue(saved.length() > 3);
	}
}
