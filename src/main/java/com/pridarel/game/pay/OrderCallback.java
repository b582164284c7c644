/*
 * Callback that OrderTask calls on the UI thread when a parsed order comes back with state 0.
 */
package com.pridarel.game.pay;

public interface OrderCallback {
	public void onOrderResult(PayOrder order);
}
