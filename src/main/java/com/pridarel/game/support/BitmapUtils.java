package com.pridarel.game.support;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * The bitmap as JPEG at the given quality, recycled afterwards when recycle is true; null for a
     * null bitmap or a failed compression.
     */
    public static byte[] compress(Bitmap bitmap, int quality, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return compressed ? out.toByteArray() : null;
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, 100, recycle);
    }
}
