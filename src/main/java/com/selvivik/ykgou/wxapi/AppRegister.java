/*
 * Registers the app with WeChat each time this receiver gets a broadcast. It creates a new API
 * instance from the receiving context, with no app id at creation; the id is supplied at
 * registration.
 */
package com.selvivik.ykgou.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
	}

}
