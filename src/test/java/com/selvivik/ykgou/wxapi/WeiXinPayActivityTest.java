/*
 * Drives the launcher activity from start to finish against an order server from PayServer,
 * started in the test process and reached through the wxpay.url system property. Each pay test
 * sets the URL, launches the activity, taps pay_tv, polls until the button is enabled again and
 * returns the latest toast. That toast tells apart a successful order, an error reply from the
 * server and a failed request. tearDown clears the property and stops any server, so no URL or
 * port carries into the next test.
 */
package com.selvivik.ykgou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.selvivik.ykgou.R;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wxpay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class WeiXinPayActivityTest {
	/**
	 * Set only by serverUrl; it stays null in tests that start no server, which is why tearDown
	 * checks it.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		System.clearProperty("wxpay.url");
		if (server != null) {
			server.stop(0);
		}
	}

	/** Opens the activity that the manifest names as the launcher. */
	private Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// Loading the class named by the resolved entry ties the test to the manifest's launcher
		// declaration rather than to a fixed activity class.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start and resume, so the views are ready to click.
		return Robolectric.buildActivity(type, main).setup().get();
	}

	/** Taps pay_tv and waits for the toast that the order request ends in. */
	private String pay(String url) throws Exception {
		System.setProperty("wxpay.url", url);
		Activity activity = launch();
		TextView payTv = activity.findViewById(R.id.pay_tv);
		payTv.performClick();
		// Being disabled right after the tap shows that the click started a request.
		assertFalse(payTv.isEnabled());
		// The order request runs on a real background thread: wait up to 10 s for its result.
		for (int i = 0; i < 500 && !payTv.isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(payTv.isEnabled());
		return ShadowToast.getTextOfLatestToast();
	}

	private String serverUrl(String query) throws Exception {
		// Port 0 lets the OS pick a free port; the actual port is read back from the server's
		// address.
		server = PayServer.start(0);
		return "http://127.0.0.1:" + server.getAddress().getPort() + PayServer.PATH + query;
	}

	@Test
	public void launcherOpensPayScreenAndCheckToastsSupport() throws Exception {
		Activity activity = launch();
		assertEquals(WeiXinPayActivity.class, activity.getClass());
		activity.findViewById(R.id.check_pay_tv).performClick();
		// Under Robolectric the support check reports false, and it shows the result as the toast
		// text.
		assertEquals("false", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payHandsOrderToWeChat() throws Exception {
		assertEquals("正常调起支付", pay(serverUrl("?plat=android")));
	}

	@Test
	public void payShowsServerError() throws Exception {
		// An empty query has no plat=android, so the server answers with retcode -1 and the
		// activity toasts its error text.
		assertEquals("返回错误", pay(serverUrl("")));
	}

	@Test
	public void payShowsRequestFailure() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
		// request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertEquals("服务器请求错误", pay("http://127.0.0.1:" + port + PayServer.PATH + "?plat=android"));
	}
}
