/*
 * Starts an order request: request stores the URL, parameters and callback in fields that
 * OrderTask reads back, then runs the task, and retryCount counts the timeout retries that task
 * makes.
 */
package com.pridarel.game.pay;

import java.util.HashMap;

/**
 * 计费请求器
 *
 */
public class OrderRequester {

	String requestUrl;
	OrderCallback callback = null;
	HashMap params;
	private static int defaultState = -1;
	int retryCount = 0; 

	public static int getDefaultState() {
		return defaultState;
	}

	public static void setDefaultState(int state) {
		defaultState = state;
	}
	
	
	public void request(String requestUrl,HashMap params, OrderCallback callback) {
		this.requestUrl = requestUrl;
		this.callback = callback;
		this.params =  params;
		new OrderTask(this).execute();
		retryCount = 0;
	}
}
