/*
 * Turns an order's data object into a WeChat SDK PayReq and sends it, after registering the app id
 * read from the same object.
 */
package com.pridarel.game.pay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridarel.game.PridaRel;
import com.pridarel.game.support.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付回调
 *
 */
public class WeChatPayCallback implements OrderCallback {

	@Override
	public void onOrderResult(PayOrder order) {
		sendWeChatPay(order);
	}

	private void sendWeChatPay(PayOrder order) {
		// This is the JSONObject that PayOrder.parse stored for type "wechar".
		JSONObject json = (JSONObject) order.getData();
		try {
			// Every key read here is required. The first missing key throws JSONException, so no
			// request is sent and a toast is shown instead.
			final String APPID = json.getString("appid");
			IWXAPI api = WXAPIFactory.createWXAPI(PridaRel.getContext(), APPID);
			api.registerApp(APPID);
			PayReq req = new PayReq();
			req.appId = APPID;
			req.partnerId = json.getString("mch_id");
			req.prepayId = json.getString("prepay_id");
			req.nonceStr = json.getString("nonce_str");
			req.packageValue = json.getString("package");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			api.sendReq(req);
		} catch (JSONException e) {
			ToastUtils.showLong(PridaRel.getContext(), "订单失败！");
			e.printStackTrace();
		}
	}
}
