/*
 * Checks that the manifest routes the refresh broadcast to AppRegister, and that delivering it
 * makes the receiver try to register the app, as the SDK's own log shows.
 */
package com.selvivik.ykgou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
	@Test
	public void refreshBroadcastRegistersApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// get(0) takes the first receiver matched for this action; if none matches, it throws
		// rather than failing the assertion.
		assertEquals(AppRegister.class, shadowOf(app).getReceiversForIntent(refresh).get(0).getClass());

		app.sendBroadcast(refresh);
		// sendBroadcast only queues delivery on the main looper. Idling the looper runs onReceive
		// before the log is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The SDK logs each registerApp; it refuses here, as no WeChat app is installed.
		boolean registered = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			registered |= item.msg.startsWith("register app");
		}
		assertTrue(registered);
	}
}
