/*
 * Helpers the tests share: launching PridaRel, marking WeChat installed, serving HTTP on a
 * loopback port, and polling waits. Every wait goes through waitFor, which keeps running
 * main-looper tasks so that work posted by background threads, such as toasts or started intents,
 * becomes visible to the check.
 */
package com.pridarel.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone's and the game servers' part in the tests. */
public final class TestHost {
    /** Starts the game the way the launcher does, from the manifest's MAIN/LAUNCHER entry. */
    public static PridaRel start() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry; with no such entry it would be
        // null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the lifecycle through resume, so onCreate has already run when the activity
        // is returned.
        return Robolectric.buildActivity(PridaRel.class, launch).setup().get();
    }

    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The next intent started, e.g. a request handed to WeChat; null if none. */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so repeated calls return later ones.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next intent started, e.g. from a background thread. */
    public static Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    public static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 binds any free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context receives every path, so handlers switch on the path themselves.
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A zero length, as for an empty body, makes the server send a chunked response with no
        // bytes rather than no body.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first means the check sees everything posted to the main thread so far.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is tried before the deadline, so a condition met on the last pass
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
