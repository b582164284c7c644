/*
 * Checks OrderRequester.request against a local server that counts requests and replies with the
 * status and body held in fields. The test expects a loading dialog at once. After the answer it
 * expects a WeChat pay request for state 0 with data, a notice alert for state 100, and a toast
 * carrying code and message for other states. A failed reply, or one without data, should be tried
 * four times in all before a timeout toast. Whatever the outcome, the loading dialog must end
 * closed.
 */
package com.pridarel.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pridarel.game.R;
import com.pridarel.game.TestHost;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderRequesterTest {
    /**
     * Counted on the server's threads.
     */
    private final AtomicInteger asked = new AtomicInteger();
    private volatile int status = 200;
    /**
     * Set by the test before pay and read by the server on each request.
     */
    private volatile String answer;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        TestHost.start();
        server = TestHost.serve(exchange -> {
            asked.incrementAndGet();
            TestHost.reply(exchange, status, answer);
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void pay() {
        new OrderRequester().request(TestHost.url(server, "/order"), new HashMap(), new WeChatPayCallback());
        // Read right after request returns, so the loading dialog must already be shown by then.
        TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.progress_hud_message);
        assertEquals("处理中...", loading.getText().toString());
    }

    private void assertLoadingClosed() {
        // Every shown dialog that is not an alert counts as a loading dialog; the state 100 notice
        // may stay open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof AlertDialog)) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    private void assertToastAfterPay(String toast) throws InterruptedException {
        pay();
        TestHost.waitForToast(toast);
        assertLoadingClosed();
    }

    @Test
    public void wecharOrderGoesToWeChat() throws InterruptedException {
        TestHost.installWeChat();
        // Per the assertions below, appid, mch_id, prepay_id, nonce_str, package, timestamp and
        // sign map to PayReq's appId, partnerId, prepayId, nonceStr, packageValue, timeStamp and
        // sign; order_id and callback_url are not checked here.
        answer = "{\"state\":0,\"msg\":\"ok\",\"data\":{\"type\":\"wechar\",\"appid\":\"wx-app\",\"mch_id\":\"mch\","
                + "\"prepay_id\":\"prepay\",\"nonce_str\":\"nonce\",\"package\":\"Sign=WXPay\",\"timestamp\":\"1700000000\","
                + "\"sign\":\"signed\",\"order_id\":\"o-1\",\"callback_url\":\"http://pay.example/cb\"}}";
        pay();
        // The intent is started after the reply arrives in the background, so the test waits for
        // it.
        Intent toWeChat = TestHost.waitForStarted();
        assertEquals("wx-app", toWeChat.getStringExtra(WXAPIFactory.EXTRA_APP_ID));
        PayReq req = (PayReq) toWeChat.getSerializableExtra(WXAPIFactory.EXTRA_REQUEST);
        assertEquals(Arrays.asList("wx-app", "mch", "prepay", "nonce", "Sign=WXPay", "1700000000", "signed"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.packageValue, req.timeStamp, req.sign));
        assertLoadingClosed();
    }

    @Test
    public void state100ShowsTheNotice() throws InterruptedException {
        answer = "{\"state\":100,\"msg\":\"今日已领取\"}";
        pay();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付通知", shadowOf(notice).getTitle().toString());
        assertEquals("今日已领取", shadowOf(notice).getMessage().toString());
        assertLoadingClosed();
    }

    @Test
    public void noAnswerIsAskedFourTimesThenToasted() throws InterruptedException {
        status = 500;
        // An empty body goes out with zero length, which the server sends chunked with no bytes.
        answer = "";
        assertToastAfterPay("网络超时，请重试！");
        assertEquals(4, asked.get());
    }

    @Test
    public void orderWithoutDataIsAskedAgain() throws InterruptedException {
        // State 0 without data is expected to be retried just like a failed reply.
        answer = "{\"state\":0,\"msg\":\"ok\"}";
        assertToastAfterPay("网络超时，请重试！");
        assertEquals(4, asked.get());
    }

    @Test
    public void otherStateIsToasted() throws InterruptedException {
        answer = "{\"state\":3,\"msg\":\"库存不足\"}";
        assertToastAfterPay("生成订单失败 ：Code=3,Msg= 库存不足");
    }
}
