/*
 * Base for the Robolectric tests. Before each test it starts a VolunteerServer on a free loopback
 * port, points BaseConfig.serverUrl at it, and moves BaseConfig.PATH and PATH1 under the
 * application's data folder in that test's sandbox. The server is stopped after each test. signIn
 * and waitFor are helpers shared by the subclasses.
 */
package dbw.zyz.client;

import static org.junit.Assert.fail;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.fileutil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.VolunteerServer;

/**
 * Each test gets a fresh stand-in server (stubs/) and fresh app folders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected VolunteerServer server;

	@Before
	public void startServer() {
		// Port 0 lets the system choose a free port; url() reports the port actually bound.
		server = VolunteerServer.start(0);
		BaseConfig.serverUrl = server.url();
		String dir = RuntimeEnvironment.getApplication().getFilesDir().getParent();
		BaseConfig.PATH = dir + "/.dbwzyzclient";
		BaseConfig.PATH1 = dir + "/.dbwbdhclient";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What a login leaves behind: the user id file. */
	protected static void signIn(String id) {
		fileutil.WriteFile(id, "/userInfo_ID.txt");
	}

	/** Waits up to 10 s for the condition, running the main looper between checks. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms. Idling the main looper first delivers work that background threads
		// posted, and only then is the condition evaluated.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
		}
		fail("condition not met within 10 s");
	}
}
