/*
 * Runs HttpHelper's download and fetch calls against a local server with three routes: /file
 * serves a 3000-byte file, /order stores its decoded query and answers with a fixed body, and
 * every other path gets a 404.
 */
package com.pridarel.game.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridarel.game.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * Each byte holds i cast to byte, so values repeat every 256 and turn negative from 128; a
     * shifted or lost byte breaks the comparison.
     */
    private final byte[] file = new byte[3000];
    private final Map<String, String> query = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        TestHost.start();
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        server = TestHost.serve(exchange -> {
            switch (exchange.getRequestURI().getRawPath()) {
                case "/file":
                    TestHost.reply(exchange, 200, file);
                    break;
                case "/order":
                    // URLDecoder turns both plus signs and percent escapes back into spaces, so
                    // either encoding of a space passes.
                    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                        // The limit of 2 keeps any further equals sign inside the value.
                        String[] keyValue = pair.split("=", 2);
                        query.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                    }
                    TestHost.reply(exchange, 200, "下单成功");
                    break;
                default:
                    TestHost.reply(exchange, 404, "not here");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsFileWithProgress() throws IOException {
        File target = File.createTempFile("download", ".bin");
        List<int[]> heard = new ArrayList<>();
        HttpHelper.downloadFile(TestHost.url(server, "/file"), target.getPath(), (current, total) -> heard.add(new int[] {current, total}));
        assertArrayEquals(file, Files.readAllBytes(target.toPath()));
        // Progress reports must grow strictly, so no count may repeat.
        for (int i = 1; i < heard.size(); i++) {
            assertTrue(heard.get(i - 1)[0] < heard.get(i)[0]);
        }
        // The last report covers the whole file, with current and total both 3000.
        assertArrayEquals(new int[] {3000, 3000}, heard.get(heard.size() - 1));
    }

    @Test
    public void fetchGivesTheBodyOnlyOn200() {
        assertEquals("下单成功", HttpHelper.fetch(TestHost.url(server, "/order?a=1")));
        // A 404 gives null, not the server's not here body.
        assertNull(HttpHelper.fetch(TestHost.url(server, "/missing")));
    }

    @Test
    public void fetchWithParamsSendsThemAsQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        // The space and the non-ASCII characters test the encoding; map equality at the end shows
        // each parameter arrived once and decoded back to itself.
        params.put("player", "小 明");
        assertEquals("下单成功", HttpHelper.fetchWithParams(TestHost.url(server, "/order"), params, 5000));
        assertEquals(params, query);
    }
}
