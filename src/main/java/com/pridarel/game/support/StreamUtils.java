/*
 * Reads the whole stream into memory in 1024-byte chunks, closes it, and decodes the bytes with
 * the named charset.
 */
package com.pridarel.game.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readStream(InputStream stream, String encoding) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readCount = -1;
        while ((readCount = stream.read(buffer)) != -1) {
            bo.write(buffer, 0, readCount);
        }
        // The stream is closed here on success, so callers need not close it.
        stream.close();
        return new String(bo.toByteArray(), encoding);
    }
}
