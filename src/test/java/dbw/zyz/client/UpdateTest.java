/*
 * Exercises the update path. ChannelTab asks for the platform version on a HandlerThread and shows
 * an update dialog once the server's plateform row has version 2.0. DownLoad_ZActivity downloads
 * the apk with progress and then offers it to the installer. The check runs when the activity
 * starts, so tests change the row before building ChannelTab. homeVersionCheck idles that thread's
 * looper so the check has finished, and click posts dialog clicks onto the same looper. Downloads
 * go to BaseConfig.PATH1, which each test creates unless it wants the missing-folder failure.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.downloadz.DownLoad_ZActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class UpdateTest extends ServerTestCase {

	/** Home start; returns the looper of the HandlerThread that asked for the version, once it is idle. */
	private static Looper homeVersionCheck(ChannelTab home) {
		// myhandler is a private field read by reflection; its looper belongs to the version
		// thread, not to the main thread.
		Looper looper = ((Handler) ReflectionHelpers.getField(home, "myhandler")).getLooper();
		shadowOf(looper).idle();
		return looper;
	}

	/** A click as the dialog's own thread gets it. */
	private static void click(View v, Looper looper) {
		// Posting the click to that looper and idling it runs the click on the dialog's own
		// thread; calling performClick here would run it on the test thread.
		new Handler(looper).post(v::performClick);
		shadowOf(looper).idle();
	}

	@Test
	public void promptOnlyWhenTheServerAnnouncesAnotherVersion() {
		homeVersionCheck(Robolectric.buildActivity(ChannelTab.class).setup().get());
		// With the version the server starts with, no dialog appears.
		assertNull(ShadowDialog.getLatestDialog());

		// Each test gets its own server, so this change lasts only for this test.
		server.rows("plateform").get(0).put("version", "2.0");
		Looper looper = homeVersionCheck(Robolectric.buildActivity(ChannelTab.class).setup().get());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("软件更新", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("　　软件有新版本，是否更新软件?（修复了若干问题）", ((TextView) d.findViewById(R.id.message)).getText().toString());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.progressBar1).getVisibility());
		LinearLayout buttons = d.findViewById(R.id.buttonLayout);
		assertEquals("确定", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("取消", ((Button) buttons.getChildAt(1)).getText().toString());
		// Child 1 is the cancel button, and it must dismiss the dialog.
		click(buttons.getChildAt(1), looper);
		assertFalse(d.isShowing());
	}

	@Test
	public void okDownloadsWithProgressAndTheSignatureGateDeletesTheFile() throws Exception {
		server.rows("plateform").get(0).put("version", "2.0");
		new File(BaseConfig.PATH1).mkdirs();
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		Looper looper = homeVersionCheck(home);
		Dialog d = ShadowDialog.getLatestDialog();
		LinearLayout buttons = d.findViewById(R.id.buttonLayout);
		ProgressBar bar = d.findViewById(R.id.progressBar1);
		// OK must hide the buttons and show the progress bar in their place.
		click(buttons.getChildAt(0), looper);
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());

		File apk = new File(BaseConfig.PATH1 + "/zyz.apk");
		TextView tv = home.findViewById(R.id.tv_jd);
		// The server's apk body is repeated text and not a package, so the file must be deleted
		// after it reaches 100%. No installer activity may be started, as the last assertion
		// checks.
		waitFor(() -> "100%".equals(tv.getText().toString()) && !apk.exists());
		assertEquals(100, (int) ReflectionHelpers.getField(home.findViewById(R.id.rrb1), "progress"));
		// The apk body is at least 4096 bytes, so a maximum above 1024 shows the bar counts bytes
		// rather than percent.
		assertTrue(bar.getMax() > 1024);
		assertEquals(bar.getMax(), bar.getProgress());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void downloadScreenFetchesTheUrlThenOffersItToTheInstaller() throws Exception {
		new File(BaseConfig.PATH1).mkdirs();
		Intent intent = new Intent().putExtra("url", server.url() + "/download/zyz.apk");
		DownLoad_ZActivity screen = Robolectric.buildActivity(DownLoad_ZActivity.class, intent).setup().get();
		// peek leaves the intent in place, so getNextStartedActivity below can still take it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		ProgressBar bar = screen.findViewById(R.id.download_progressBar2);
		File apk = new File(BaseConfig.PATH1 + "/zyz.apk");
		assertEquals("100%", ((TextView) screen.findViewById(R.id.tv_jd)).getText().toString());
		// A maximum equal to the file length shows the reply's content length set the bar.
		assertEquals(apk.length(), bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Home's update dialog, OK pressed. */
	private static void updateFromHome() {
		Looper looper = homeVersionCheck(Robolectric.buildActivity(ChannelTab.class).setup().get());
		click(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(0), looper);
	}

	@Test
	public void aFailedDownloadSaysWhy() throws Exception {
		// 没有存放文件夹
		Robolectric.buildActivity(DownLoad_ZActivity.class, new Intent().putExtra("url", server.url() + "/download/zyz.apk")).setup();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("zyz.apk"));
		server.rows("plateform").get(0).put("version", "2.0");
		updateFromHome();
		// The home update path must report the same failure as a second toast.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("zyz.apk"));
	}

	@Test
	public void aDownloadWithoutLengthSaysSoAndRunsToTheEnd() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// Length 0 makes the JDK server send the body chunked, so the client sees no content
			// length.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(new byte[4096]);
			}
		});
		chunked.start();
		String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/zyz.apk";
		new File(BaseConfig.PATH1).mkdirs();
		DownLoad_ZActivity screen = Robolectric.buildActivity(DownLoad_ZActivity.class, new Intent().putExtra("url", url)).setup().get();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// Without a length the screen toasts that the size is unknown and leaves tv_jd empty, but
		// it still runs to the end and starts the installer.
		assertEquals("无法获知文件大小", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_jd)).getText().toString());
		// Pointing the plateform row's url at the chunked server sends the home update through the
		// same case.
		server.rows("plateform").get(0).putAll(Map.of("version", "2.0", "url", url));
		updateFromHome();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("无法获知文件大小", ShadowToast.getTextOfLatestToast());
		chunked.stop(0);
	}

	@Test
	public void leavingHomeEndsItsVersionThread() throws Exception {
		ActivityController<ChannelTab> home = Robolectric.buildActivity(ChannelTab.class).setup();
		// Destroying the activity must end the version thread; join waits up to 5 s, and the
		// thread must be dead after that.
		Thread thread = homeVersionCheck(home.get()).getThread();
		home.destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
