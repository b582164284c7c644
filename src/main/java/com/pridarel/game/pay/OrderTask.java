/*
 * Fetches an order URL in the background, parses the reply into a PayOrder and acts on its state
 * on the UI thread. A loading dialog is shown before the fetch. State 0 goes to the requester's
 * callback and 100 shows an alert. State -1 starts a new task while retryCount is under 3 and
 * afterwards shows a timeout toast. Any other state shows a toast with the code and message.
 */
package com.pridarel.game.pay;

import android.os.AsyncTask;

import com.pridarel.game.PridaRel;
import com.pridarel.game.support.DialogHelper;
import com.pridarel.game.support.HttpHelper;
import com.pridarel.game.support.ToastUtils;

/**
 * 订单任务
 *
 */
class OrderTask extends AsyncTask<Void, Void, PayOrder> {
	private final OrderRequester owner;

	OrderTask(OrderRequester owner) {
		this.owner = owner;
	}

	@Override
	protected PayOrder doInBackground(Void... params) {
		// The fetched text goes straight to PayOrder.parse, which always returns an order, so
		// onPostExecute reads the state without a null check.
		String orderResult = HttpHelper.fetch(owner.requestUrl);
		return PayOrder.parse(orderResult,owner.params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(PayOrder order) {
		super.onPostExecute(order);
		if (order.getState()==0) {
			if (owner.callback != null) {
				owner.callback.onOrderResult(order);
			}
		} else if (order.getState()==100) {
			DialogHelper.showAlert(PridaRel.getContext(), "支付通知", order.getMessage());
		}else if(order.getState()==-1&&owner.retryCount <3) {
			// 超时最多重试3次
			owner.retryCount++;
			new OrderTask(owner).execute();
			// The new task has replaced the loading dialog and closes it when it ends.
			return;
		}else if(order.getState()==-1) {
			ToastUtils.showLong(PridaRel.getContext(), "网络超时，请重试！");
		} else {
			ToastUtils.showLong(PridaRel.getContext(), "生成订单失败 ：Code=" + order.getState()+",Msg= "+order.getMessage());
		}
		// Runs for every outcome but the retry.
		DialogHelper.dismissLoading();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogHelper.showLoading(PridaRel.getContext(), "处理中...");
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
