/*
 * Starts camera or gallery picks for an avatar and uploads a chosen bitmap. openCamera points the
 * camera at a fixed temp file in the external cache, or the external storage root when there is no
 * cache dir, and uses request code 12; openGallery uses request code 13. uploadAvatar compresses a
 * bitmap and posts it through HttpUploader with CookieManager's cookie for the upload URL.
 */
package com.pridarel.game.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import com.pridarel.game.PridaRel;

import java.io.File;
import java.util.Locale;

public class ImagePicker {
    private Context context;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public static String getTempAvatarPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        return cacheDir != null ? new File(cacheDir, "temp_avatar.png").getPath()
                : Environment.getExternalStorageDirectory().getPath() + File.separator + "temp_avatar.png";
    }

    public static void uploadAvatar(final Bitmap bitmap, final String uploadUrl) {
        byte[] byteAvatar = BitmapUtils.compress(bitmap, 85, true);
        upload(uploadUrl, byteAvatar);
    }


    private static void upload(final String uploadUrl, final byte[] byteAvatar) {
        // A null byte array stops here with a toast, before any uploader or loading dialog is
        // created.
        if (byteAvatar == null) {
            ToastUtils.showLong(PridaRel.getContext(), "图片空数据！");
            return;
        }

        HttpUploader uploader = new HttpUploader(PridaRel.getContext(), uploadUrl);
        uploader.addParam("app", "1");
        uploader.addParam("type", "mobile");
        uploader.addParam("cut", "1");
        uploader.addFile(new FormFile("upimg", buildFileName(), byteAvatar, null));
        uploader.setCookie(CookieManager.getInstance().getCookie(uploadUrl));
        uploader.addListener(new AvatarUploadListener());
        uploader.execute();
    }

    private static String buildFileName() {
        // Example: model "AB 12" at 1700000000123 ms gives m_ab_12_1700000000.jpg; the timestamp
        // is in whole seconds.
        return String.format("m_%s_%s.jpg", Build.MODEL.replaceAll(" ", "_").toLowerCase(Locale.getDefault()), System.currentTimeMillis() / 1000L);
    }

    public long getAvailableSpaceMb() {
        File root = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Integer division truncates. 4096-byte blocks times 262144 free blocks gives 1024 MB,
        // while anything under 1 MB gives 0, which openCamera treats as full.
        return blockSize * availableBlocks / 1024 / 1024;
    }

    public void openCamera() {
        if (getAvailableSpaceMb() <= 0) {
            ToastUtils.showLong(context, "默认存储空间已满！");
            return;
        }
        File file = new File(getTempAvatarPath(context));
        // A file left from an earlier capture is removed so the camera writes a fresh one at the
        // same path.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, 12);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, 13);
    }
}
