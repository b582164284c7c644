/*
 * Checks DialogHelper and ToastUtils on a started PridaRel: an alert with a single working button,
 * loading dialogs of which only the latest stays shown, and toasts that reach the main thread from
 * any thread and cancel the one before.
 */
package com.pridarel.game.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridarel.game.PridaRel;
import com.pridarel.game.R;
import com.pridarel.game.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogAndToastTest {
    private PridaRel game;

    @Before
    public void setUp() {
        game = TestHost.start();
    }

    @Test
    public void alertHasOneButtonThatClosesIt() {
        AlertDialog alert = DialogHelper.showAlert(game, "提示", "房间已满");
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals("房间已满", shadowOf(alert).getMessage().toString());
        // The one button is the negative one, and the positive slot stays hidden.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        Button ok = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Idling lets any dismissal posted by the click run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void onlyTheLatestLoadingDialogStays() {
        Dialog first = DialogHelper.showLoading(game, "加载中");
        TextView firstText = first.findViewById(R.id.progress_hud_message);
        assertEquals("加载中", firstText.getText().toString());
        assertEquals(View.VISIBLE, firstText.getVisibility());

        // An empty message hides the text view, and opening this dialog closes the first one.
        Dialog second = DialogHelper.showLoading(game, "");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.progress_hud_message).getVisibility());

        // dismissLoading takes no dialog, so it is expected to find the latest one itself.
        DialogHelper.dismissLoading();
        assertFalse(second.isShowing());
    }

    @Test
    public void toastFromAnyThreadShowsOnMainAndReplacesTheLast() throws InterruptedException {
        // Shown from a thread with no looper; waitForToast idles the main looper so that the
        // posted toast appears.
        Thread engine = new Thread(() -> ToastUtils.showLong(game, "第一条"));
        engine.start();
        engine.join();
        TestHost.waitForToast("第一条");
        Toast first = ShadowToast.getLatestToast();

        ToastUtils.showShort(game, "第二条");
        TestHost.waitForToast("第二条");
        // The second toast must cancel the first rather than queue behind it.
        assertTrue(shadowOf(first).isCancelled());
    }
}
