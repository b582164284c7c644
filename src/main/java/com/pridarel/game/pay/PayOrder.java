/*
 * Holds one order reply parsed from the server's JSON, together with the request parameters. parse
 * fills state and message from the top level and, for state 0 only, the id, callback URL and type
 * from the data object. The raw data object is kept only for type "wechar", for WeChatPayCallback
 * to read.
 */
package com.pridarel.game.pay;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 *
 */
public class PayOrder {
	private String orderId;
	private String callbackUrl;
	private String message;
	/**
	 * Starts at -1, the state OrderTask retries as a timeout, so an empty reply, or one that fails
	 * to parse before state is read, is retried.
	 */
	private int state = -1;
	private String type;
	private Object data;
	private HashMap extras;
	
	/**
	 * Never returns null. Empty input leaves the order in state -1. A JSON error keeps any fields
	 * set before it, but a state 0 without its data becomes -1. Extras are attached either way.
	 */
	public static PayOrder parse(String jsonResult,HashMap extras) {
		PayOrder order = new PayOrder();
		try {
			if (TextUtils.isEmpty(jsonResult)) return order;
			JSONObject json = new JSONObject(jsonResult);
			order.setState(json.getInt("state"));
			order.setMessage(json.getString("msg"));
			if(order.getState()==0) {
				JSONObject data = json.getJSONObject("data");
				order.setOrderId(data.getString("order_id"));
				order.setCallbackUrl(data.getString("callback_url"));
				order.setType(data.getString("type"));
				
				// For example, data {"type":"wechar", ...} stores the whole data object, while any
				// other type leaves data null.
				if("wechar".equals(order.getType())) {
					order.setData(data);
				}
			}
		} catch (JSONException e) {
			Log.e("order", String.format("订单解析失败:%1$s", e.getMessage()));
			// Only state 0 is reset. A reply with state 100 and no msg keeps state 100 with a null
			// message, and OrderTask shows that in an alert.
			if(order.getState()==0) order.setState(-1);
		}
		order.setExtras(extras);
		return order;
	}

	public Object getData() {
		return data;
	}

	public void setExtras(HashMap extras) {
		this.extras = extras;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public int getState() {
		return state;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
