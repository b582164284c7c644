/*
 * Runs on the main thread; under ToastUtils.lock it cancels any shown toast and shows the new one
 * in its place.
 */
package com.pridarel.game.support;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Context context;
	private final CharSequence text;
	private final int duration;
	ToastRunnable(Context context, CharSequence text, int duration){
		this.context=context;
		this.text=text;
		this.duration=duration;
	}
	
	@Override
	public void run() {
		synchronized(ToastUtils.lock){
			ToastUtils.cancelCurrent();
			ToastUtils.currentToast=Toast.makeText(context, text, duration);
			ToastUtils.currentToast.show();
		}
	}
}
