/*
 * Runs the app inside Robolectric and prints what its home screen shows. main runs the single test
 * through JUnitCore and exits with 0 or 1. The test points BaseConfig.serverUrl at either the
 * zyz.server property or a VolunteerServer it starts itself, then launches MainActivity. It
 * follows the activity MainActivity starts, passes through the guide pages if they appear, and
 * walks the final window's views. Text views print on their own lines and image buttons print
 * their resource names.
 */
package dbw.zyz.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.view.PageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.VolunteerServer;

/**
 * The start: runs the app in Robolectric (its host here) against the stand-in server, or against
 * -Dzyz.server=URL, and prints what the home screen shows. `mvn -q test-compile exec:java`
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		// Each failure prints its stack trace, and the exit code carries the overall result.
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String url = System.getProperty("zyz.server");
		// A local server is started only when no URL is given, and only that server is stopped at
		// the end.
		VolunteerServer server = url == null ? VolunteerServer.start(0) : null;
		// This must be set before MainActivity is built so every request the app makes goes to
		// this address.
		BaseConfig.serverUrl = url != null ? url : server.url();
		System.out.println("服务器: " + BaseConfig.serverUrl);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The real sleep gives background threads time to finish. Idling the main looper for two
		// seconds then runs callbacks posted with delays up to that long, so MainActivity has
		// started its next screen.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity next = open(shadowOf(main).getNextStartedActivity());
		if (next instanceof GuideActivity) {
			// 首次启动：引导页，点最后一页进入首页
			System.out.println("引导页");
			PageView pv = next.findViewById(R.id.guide_list_body);
			// Clicking the last page is what leaves the guide. The page can take the click because
			// PageView never intercepts touches.
			pv.getChildAt(pv.getChildCount() - 1).performClick();
			next = open(shadowOf(next).getNextStartedActivity());
		}
		System.out.println("首页 (" + next.getClass().getSimpleName() + "):");
		print(next.getWindow().getDecorView());
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Builds and resumes whatever activity class the intent names, passing the intent along so its
	 * extras reach the activity.
	 */
	private static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void print(View v) {
		// A hidden view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ImageButton) {
			// This uses print, not println, so button names accumulate on one line until the next
			// text view ends it. Every visible ImageButton must have an id for
			// getResourceEntryName to look up.
			System.out.print("  [" + v.getResources().getResourceEntryName(v.getId()) + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(" " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
