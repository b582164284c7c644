package com.pridarel.game.support;

import android.content.Context;
import android.util.Log;

/**
 * Shows the error toast on an uncaught exception, then hands it to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("crash", "uncaught exception", ex);
        new ErrorToastThread(this).start();
        // Leaves the toast on screen for a while before the process goes down.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
