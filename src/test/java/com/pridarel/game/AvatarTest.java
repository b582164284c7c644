/*
 * Drives the avatar change from PridaRel.changeAvatar through the picker's result to the upload,
 * against a local HTTP server that records each request body and answers with the status held in a
 * field. Each test plays the camera or gallery result back into the activity itself, then waits
 * for the toast that ends the flow.
 */
package com.pridarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pridarel.game.support.ImagePicker;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * Filled on the server's threads and read on the test thread, hence a concurrent list.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * Read by the server on each request, so changing it mid-test affects only later uploads.
     */
    private volatile int status = 200;
    private PridaRel game;
    private HttpServer server;
    private String uploadUrl;

    @Before
    public void setUp() throws IOException {
        game = TestHost.start();
        server = TestHost.serve(exchange -> {
            // ISO-8859-1 maps each byte to one char, so the JPEG bytes in the multipart body stay
            // intact and the text fields can still be matched by regex.
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            TestHost.reply(exchange, status, "{\"msg\":\"头像已更新\"}");
        });
        uploadUrl = TestHost.url(server, "/avatar");
        // The gallery address in refusalsAreToasted has authority media, so it resolves to this
        // provider, which holds no pictures.
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void takePicture() throws IOException {
        // Without free space on external storage the camera is refused, as the first step of
        // refusalsAreToasted shows.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        PridaRel.changeAvatar(true, uploadUrl);
        ShadowActivity.IntentForResult capture = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(12, capture.requestCode);
        String path = ImagePicker.getTempAvatarPath(game);
        // The camera must write to the same file that onActivityResult decodes for request code
        // 12.
        assertEquals(path, ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(Paths.get("src/main/res/drawable/icon.png"), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        // Null data is enough here, because the camera branch reads only the temporary file.
        shadowOf(game).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void cameraPictureIsUploaded() throws Exception {
        takePicture();
        TestHost.waitForToast("头像已更新");
        String form = uploads.get(0);
        for (String field : new String[] {"name=\"app\"\r\n\r\n1\r\n", "name=\"type\"\r\n\r\nmobile\r\n",
                "name=\"cut\"\r\n\r\n1\r\n", "name=\"upimg\";filename=\"m_\\S+\\.jpg\"\r\n"}) {
            assertTrue(field, form.matches("(?s).*" + field + ".*"));
        }
        assertTrue(form.endsWith("--\r\n"));
    }

    @Test
    public void refusalsAreToasted() throws Exception {
        PridaRel.changeAvatar(true, uploadUrl);
        TestHost.waitForToast("默认存储空间已满！");
        assertNull(shadowOf(game).getNextStartedActivity());

        // From here on the server answers 500, so the camera picture's upload is expected to be
        // toasted as a failure.
        status = 500;
        takePicture();
        TestHost.waitForToast("上传失败！");

        // Clearing leaves the last assertion about the gallery attempt alone.
        uploads.clear();
        PridaRel.changeAvatar(false, uploadUrl);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(13, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        Intent unreadable = new Intent().setData(Uri.parse("content://media/external/images/media/404"));
        // Opening the stream fails, the caught exception leaves the bitmap null, and uploadAvatar
        // is expected to toast empty data without sending anything.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, unreadable);
        TestHost.waitForToast("图片空数据！");
        assertTrue(uploads.isEmpty());
    }
}
