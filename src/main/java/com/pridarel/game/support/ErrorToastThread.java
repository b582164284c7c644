/*
 * Shows a centred long error toast from its own thread. Looper.prepare gives the thread the looper
 * a Toast needs, and Looper.loop then keeps the thread running to process it.
 */
package com.pridarel.game.support;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

class ErrorToastThread extends Thread {
    final CrashHandler owner;

    ErrorToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(owner.context, "Sorry,游戏出现错误,请重启游戏！", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Looper.loop();
    }
}
