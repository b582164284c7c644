/*
 * Starts PridaRel through TestHost and checks what onCreate leaves behind: the static context, the
 * default crash handler and the launcher shortcut. The shortcut broadcast is expected on a first
 * start and after a version change, but not on a plain restart. The tests also check a crash's
 * toast and hand-on, and that GameConstants passes the engine's answer through unchanged.
 */
package com.pridarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.pridarel.game.constants.GameConstants;
import com.pridarel.game.support.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PridaRelTest {
    /**
     * Broadcasts accumulate over the whole test, so the counts below are running totals.
     */
    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void startsTheGame() {
        PridaRel game = TestHost.start();
        assertSame(game, PridaRel.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(1, broadcasts().size());
        Intent shortcut = broadcasts().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("PridaRel", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.pridarel.game:drawable/icon", icon.resourceName);
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(PridaRel.class.getName(), opens.getComponent().getClassName());

        // The start count in jx_game_info reaching 2 shows that this start was recorded, yet the
        // broadcast total must stay at 1.
        TestHost.start();
        SharedPreferences info = game.getSharedPreferences("jx_game_info", 0);
        assertEquals(2, info.getInt("start_count", 0));
        assertEquals("a second start of the same version", 1, broadcasts().size());

        // Resetting the stored version code makes the next start look like the first one after an
        // upgrade.
        info.edit().putInt("ver_code", 0).commit();
        TestHost.start();
        assertEquals("a start after an upgrade", 2, broadcasts().size());
    }

    @Test
    public void crashShowsToastThenHandsOn() throws InterruptedException {
        final Throwable[] handedOn = new Throwable[1];
        // Installed before the start so that CrashHandler's constructor saves it as the handler it
        // hands on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        TestHost.start();
        final RuntimeException crash = new RuntimeException("crash");
        Thread engine = new Thread(() -> {
            throw crash;
        });
        engine.start();
        // join returns only after uncaughtException has run to its end, including its three-second
        // wait and the hand-on.
        engine.join();
        assertEquals("Sorry,游戏出现错误,请重启游戏！", ShadowToast.getTextOfLatestToast());
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void constantComesFromTheEngine() {
        TestHost.start();
        // The shadowed GameJNI answers constant-type-subType, so this value shows that (5, 1) went
        // through unchanged.
        assertEquals("constant-5-1", GameConstants.getConstant(5, 1));
    }
}
