/*
 * Tests WeChatShare's image and webpage sharing. Each share is expected to start an intent holding
 * the app id and a SendMessageToWX.Req, which the test reads back for scene, media object and
 * thumbnail. Refusals (a missing file, an empty title, or WeChat not installed) are expected to
 * toast and start nothing. The app id constant-5-1 is what the shadowed GameJNI answers for (5,
 * 1).
 */
package com.pridarel.game.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridarel.game.PridaRel;
import com.pridarel.game.TestHost;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    private static final String IMAGE = "src/main/res/drawable/icon.png";
    private static final String LINK = "https://game.example/play";
    private WeChatShare share;

    @Before
    public void setUp() throws Exception {
        PridaRel game = TestHost.start();
        // WeChatShare keeps the context of its process's first call; each test stands for a new process.
        Field instance = WeChatShare.class.getDeclaredField("instance");
        // setAccessible lets the write through whatever access the field declares, and set(null,
        // null) clears the static field so that getInstance builds a new one with this test's
        // activity.
        instance.setAccessible(true);
        instance.set(null, null);
        // The shares below need WeChat installed; the refusals test removes it again.
        TestHost.installWeChat();
        share = WeChatShare.getInstance(game);
    }

    private static SendMessageToWX.Req sent() throws InterruptedException {
        // The intent may be started from a background thread, so the test waits for it; each call
        // consumes one intent.
        Intent toWeChat = TestHost.waitForStarted();
        assertEquals("constant-5-1", toWeChat.getStringExtra(WXAPIFactory.EXTRA_APP_ID));
        return (SendMessageToWX.Req) toWeChat.getSerializableExtra(WXAPIFactory.EXTRA_REQUEST);
    }

    @Test
    public void sharesLocalImageToTimeline() throws InterruptedException {
        share.shareLocalImage(IMAGE);
        SendMessageToWX.Req req = sent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(IMAGE, ((WXImageObject) req.message.mediaObject).imagePath);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void sharesWebpageToChatOrTimeline() throws Exception {
        byte[] icon = Files.readAllBytes(Paths.get(IMAGE));
        HttpServer server = TestHost.serve(exchange -> TestHost.reply(exchange, 200,
                exchange.getRequestURI().getPath().equals("/icon.png") ? icon : "<html/>".getBytes()));
        String iconUrl = TestHost.url(server, "/icon.png");
        // The last argument picks the scene: 0 gives the chat session and 1 the timeline, as
        // asserted below.
        share.shareWebpage("一起来玩", iconUrl, LINK, 0);
        SendMessageToWX.Req chat = sent();
        share.shareWebpage("一起来玩", iconUrl, LINK, 1);
        SendMessageToWX.Req timeline = sent();
        // From this call on the decoder refuses the HTML bytes, so the thumbnail fails and the
        // share is expected to toast instead of sending.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a phone decodes no page as an image
        share.shareWebpage("一起来玩", TestHost.url(server, "/page.html"), LINK, 0);
        // String.valueOf turns a missing toast into the text null instead of throwing.
        TestHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error io !"));
        assertNull(TestHost.nextStarted());
        // Stopped only after the last share, because each share downloads its icon.
        server.stop(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("一起来玩", chat.message.title);
        assertEquals(LINK, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertNotNull(chat.message.thumbData);
    }

    @Test
    public void refusalsAreToastedAndNothingIsSent() {
        share.shareLocalImage("/no/such.png");
        // Read without waiting, so refusals are expected to toast on the calling thread.
        assertEquals("图片不存在 path = /no/such.png", ShadowToast.getTextOfLatestToast());
        share.shareWebpage("", "https://game.example/icon.png", LINK, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("title invalid"));
        // Removal from the same package manager that installWeChat used makes the installed check
        // fail.
        shadowOf(PridaRel.getContext().getPackageManager()).removePackage("com.tencent.mm");
        share.shareLocalImage(IMAGE);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(TestHost.nextStarted());
    }
}
