/*
 * Runs on a thread started by ToastUtils.showWithDuration and only posts a ToastRunnable to the
 * main-thread handler.
 */
package com.pridarel.game.support;

import android.content.Context;

class ToastTask implements Runnable{
	private final Context context;
	private final CharSequence text;
	private final int duration;
	ToastTask(Context context, CharSequence text, int duration){
		this.context=context;
		this.text=text;
		this.duration=duration;
	}
	
	@Override
	public void run() {
		ToastUtils.mainHandler.post(new ToastRunnable(context, text, duration));
	}
}
