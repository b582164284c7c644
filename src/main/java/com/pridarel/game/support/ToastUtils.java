/*
 * Shows toasts from any thread. Each show call starts a new thread running ToastTask, which posts
 * a ToastRunnable to a handler on the main looper. On the main thread, ToastRunnable cancels the
 * previous toast and shows the new one, so only the latest message stays on screen. currentToast,
 * lock and mainHandler are package-shared state that the static block sets up when the class
 * loads.
 */
package com.pridarel.game.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	static Toast currentToast=null;
	static Object lock;
	static Handler mainHandler;
	public static int longDuration=Toast.LENGTH_LONG;
	private static int shortDuration=Toast.LENGTH_SHORT;
	
	static{
		mainHandler=new Handler(Looper.getMainLooper());
		lock=new Object();
	}
	
	/**
	 * ToastRunnable calls this under lock before it replaces currentToast.
	 */
	public static void cancelCurrent(){
		if(currentToast!=null){
			currentToast.cancel();
			currentToast=null;
		}
	}
	
	public static void showShort(Context context, CharSequence text){
		showWithDuration(context, text, shortDuration);
	}
	
	public static void showLong(Context context, CharSequence text){
		showWithDuration(context, text, longDuration);
	}
	
	public static void showWithDuration(Context context, CharSequence text, int duration){
		new Thread(new ToastTask(context, text, duration)).start();
	}
}
