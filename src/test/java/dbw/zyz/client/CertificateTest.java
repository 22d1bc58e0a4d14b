/*
 * Checks the certificate screens against the test server. It covers the personal certificate with
 * its QR code, including refresh, menu toggling and offline display from cached files. It also
 * covers the yearly commendation image, a year with none and a failed image download, and the
 * service-time certificate with its failure toast. certRow opens the certificate centre and clicks
 * a list row, so each screen is reached with the intent that row builds.
 */
package dbw.zyz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.zs.CertCenterActivity;
import dbw.zyz.client.user.zs.GRZX_zsActivity;
import dbw.zyz.client.user.zs.RewardedActivity;
import dbw.zyz.client.user.zs.ServiceTimeAcitvity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CertificateTest extends ServerTestCase {

	/**
	 * Returns null when the view has no drawable or holds a non-bitmap drawable; the waitFor
	 * conditions treat that as not loaded yet.
	 */
	private static Bitmap bitmap(ImageView iv) {
		Drawable d = iv.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Clicks a row of the certificate centre and returns the screen it starts. */
	private static Intent certRow(int position) {
		// A fresh centre is built on every call. The click passes a null row view, so the row
		// listener must act on the position alone.
		CertCenterActivity cc = Robolectric.buildActivity(CertCenterActivity.class).setup().get();
		((ListView) cc.findViewById(R.id.listView1)).performItemClick(null, position, 0);
		return shadowOf(cc).getNextStartedActivity();
	}

	@Test
	public void myCertificateWithQrRefreshesTogglesMenusAndShowsCachedQrOffline() throws Exception {
		signIn("1");
		ChannelTab home = Robolectric.buildActivity(ChannelTab.class).setup().get();
		home.findViewById(R.id.zy_zs).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GRZX_zsActivity.class.getName(), intent.getComponent().getClassName());
		GRZX_zsActivity zs = Robolectric.buildActivity(GRZX_zsActivity.class, intent).setup().get();
		ImageView cert = zs.findViewById(R.id.iv_zs), qr = zs.findViewById(R.id.ewm);
		// Loading finishes in the background, so the test polls until both the certificate and the
		// QR bitmap are in place.
		waitFor(() -> cert.getDrawable() != null && bitmap(qr) != null);
		File certFile = new File(BaseConfig.PATH + "/pic/cert_1.jpg");
		// Both downloads are cached as files under BaseConfig.PATH/pic, and the certificate file
		// must be longer than three bytes.
		assertTrue(certFile.length() > 3 && new File(BaseConfig.PATH + "/pic/1_ewm.jpg").exists());

		// 刷新：先显示 hc_shax，再重新下载
		fileutil.WriteFile("old", "/pic/cert_1.jpg");
		// The cached file was just overwritten with three bytes, so a length above three after the
		// click can only come from a new download.
		zs.findViewById(R.id.btn_sx_zs).performClick();
		// The placeholder is checked straight after the click, before the background download
		// completes.
		assertEquals(R.drawable.hc_shax, shadowOf(cert.getDrawable()).getCreatedFromResId());
		waitFor(() -> certFile.length() > 3 && shadowOf(cert.getDrawable()).getCreatedFromResId() != R.drawable.hc_shax);

		View menu = zs.findViewById(R.id.menu), menu2 = zs.findViewById(R.id.menu2);
		// Both visibilities are joined into one string so a single assertion covers the pair. Each
		// click on the certificate flips both menus together.
		assertEquals(View.GONE + "" + View.GONE, menu.getVisibility() + "" + menu2.getVisibility());
		cert.performClick();
		assertEquals(View.VISIBLE + "" + View.VISIBLE, menu.getVisibility() + "" + menu2.getVisibility());
		cert.performClick();
		assertEquals(View.GONE + "" + View.GONE, menu.getVisibility() + "" + menu2.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and the server gone, the screen has to fall back on the cached QR
		// and certificate files.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		// This screen is built without an intent, so it depends only on the signed-in user and the
		// files written above.
		GRZX_zsActivity off = Robolectric.buildActivity(GRZX_zsActivity.class).setup().get();
		ImageView offQr = off.findViewById(R.id.ewm);
		waitFor(() -> bitmap(offQr) != null && ((ImageView) off.findViewById(R.id.iv_zs)).getDrawable() != null);
	}

	@Test
	public void yearlyCommendationShowsRotatedImageWhenEarnedElseSaysNone() throws Exception {
		signIn("1");
		// Row 3 of the centre carries year 2013 in its intent, and row 4 carries 2014.
		Intent y2013 = certRow(3);
		assertEquals(2013, y2013.getIntExtra("year", 0));
		RewardedActivity r = Robolectric.buildActivity(RewardedActivity.class, y2013).setup().get();
		ImageView iv = r.findViewById(R.id.iv_zs);
		waitFor(() -> bitmap(iv) != null);
		// 占位图 64x48，旋转 90° 后为 48x64
		assertEquals(48, bitmap(iv).getWidth());
		assertEquals(64, bitmap(iv).getHeight());

		Intent y2014 = certRow(4);
		assertEquals(2014, y2014.getIntExtra("year", 0));
		r = Robolectric.buildActivity(RewardedActivity.class, y2014).setup().get();
		// A year without a certificate produces this toast and leaves the image empty.
		assertEquals("本年度未获得证书!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, bitmap((ImageView) r.findViewById(R.id.iv_zs)));

		// 服务器答了成功，图片却下不来：屏幕留空，不崩溃
		r = Robolectric.buildActivity(RewardedActivity.class, y2013).create().get();
		server.stop();
		ShadowLooper.idleMainLooper();
		assertEquals(null, bitmap((ImageView) r.findViewById(R.id.iv_zs)));
	}

	@Test
	public void serviceTimeCertificateShowsImageOrGenerationFailed() throws Exception {
		signIn("1");
		Intent russian = certRow(7);
		// Row 7 opens the service-time screen with type 1.
		assertEquals(1, russian.getIntExtra("type", -1));
		ServiceTimeAcitvity s = Robolectric.buildActivity(ServiceTimeAcitvity.class, russian).setup().get();
		ImageView iv = s.findViewById(R.id.iv_zs);
		waitFor(() -> bitmap(iv) != null);
		// A width of 64 means this image is shown unrotated, unlike the commendation above.
		assertEquals(64, bitmap(iv).getWidth());

		// User 99 gets no generated certificate, and the screen reports that with a toast.
		signIn("99");
		Robolectric.buildActivity(ServiceTimeAcitvity.class, russian).setup();
		assertEquals("生成失败!", ShadowToast.getTextOfLatestToast());
	}
}
