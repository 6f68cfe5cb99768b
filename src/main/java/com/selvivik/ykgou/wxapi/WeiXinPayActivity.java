/*
 * Screen with two buttons: one fetches WeChat payment parameters from a server and hands them to
 * the WeChat SDK, the other shows whether the installed WeChat supports payment. Pressing pay
 * disables the pay button and starts a background task. The task downloads JSON, builds a PayReq,
 * sends it, and reports the outcome as a message code. The main-thread handler turns that code
 * into a toast and re-enables the button. The handler uses payTv, so initView must run in onCreate
 * before any pay message can arrive.
 */
package com.selvivik.ykgou.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvivik.ykgou.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class WeiXinPayActivity extends Activity implements View.OnClickListener {
	private static final String TAG = WeiXinPayActivity.class.getSimpleName();

	/**
	 * Result codes sent from the background task to the handler; every one of them re-enables the
	 * pay button.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAIL = 1;
	protected static final int SERVER = 2;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(WeiXinPayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();// 提示
				payTv.setEnabled(true);
				break;
			case FAIL:
				Toast.makeText(WeiXinPayActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
				payTv.setEnabled(true);
				break;
			case SERVER:
				Toast.makeText(WeiXinPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
				payTv.setEnabled(true);
				break;
			}

		}
	};

	private TextView payTv;

	private TextView checkPayTv;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_xin_pay);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		initView();
		initListener();
	}

	private void initView() {
		payTv = findViewById(R.id.pay_tv);
		checkPayTv = findViewById(R.id.check_pay_tv);
	}

	private void initListener() {
		payTv.setOnClickListener(this);
		checkPayTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_tv:
			pay();
			break;

		case R.id.check_pay_tv:// 判断是否可以支付
			// Shows true when the installed WeChat reports a supported API level of at least
			// the SDK's PAY_SUPPORTED_SDK_INT.
			Toast.makeText(this,
					String.valueOf(api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void pay() {
		// Stays disabled until the handler receives a result, so repeated taps cannot start
		// overlapping requests.
		payTv.setEnabled(false);
		Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Message msg = new Message();
				try {
					// 微信支付，服务端的地址
					String url = System.getProperty("wxpay.url",
							"https://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android");
					URL myURL = new URL(url);
					URLConnection ucon = myURL.openConnection();
					// 120000 ms is a two-minute connect timeout; no read timeout is set here.
					ucon.setConnectTimeout(120000);
					InputStream is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Copies the body one byte at a time until read returns -1 at end of stream.
					while ((i = is.read()) != -1) {
						baos.write(i);
					}
					// Decodes the collected bytes with the platform default charset.
					String response = baos.toString();
					if (null != response) {
						// 解析服务端返回的json
						Log.e("get server pay params:", response);
						JSONObject json = new JSONObject(response);
						// A response containing retcode is treated as a server-side error and its
						// retmsg is logged. Otherwise all seven payment fields must be present, or
						// getString throws and the catch below reports SERVER.
						if (null != json && !json.has("retcode")) {
							PayReq req = new PayReq();
							// 拼凑得到的参数，向微信服务器发送支付请求
							req.appId = json.getString("appid");
							req.partnerId = json.getString("partnerid");
							req.prepayId = json.getString("prepayid");
							req.nonceStr = json.getString("noncestr");
							req.timeStamp = json.getString("timestamp");
							req.packageValue = json.getString("package");
							req.sign = json.getString("sign");
							req.extData = "app data";
							// The app is registered with WeChat just before the request is sent.
							api.registerApp("YOUR_WX_APP_ID");
							api.sendReq(req);
							// SUCCESS only means the request was handed to WeChat, not that
							// payment completed.
							msg.what = SUCCESS;
							handler.sendMessage(msg);
						} else {
							msg.what = FAIL;
							handler.sendMessage(msg);
							Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
						}
					} else {
						Log.d("PAY_GET", "服务器请求错误");
						msg.what = SERVER;
						handler.sendMessage(msg);
					}
					is.close();
					baos.close();
				} catch (Exception e) {
					Log.e(TAG, "异常" + e.getMessage());
					e.printStackTrace();
					handler.sendEmptyMessage(SERVER);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		};
		// onPostExecute does nothing because all results reach the UI through the handler.
		task.execute();
	}

}
