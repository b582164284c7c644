package com.pridarel.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.pridarel.game.support.CrashHandler;
import com.pridarel.game.support.ImagePicker;
import com.pridarel.game.support.ShortcutHelper;

import java.io.InputStream;

/**
 * The game's only Activity; the screen itself is drawn by the native engine.
 */
public class PridaRel extends Activity {
	private static PridaRel context;
	private static String avatarUploadUrl;

	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		ShortcutHelper.createShortcut(this, PridaRel.class, getString(R.string.app_name), R.drawable.icon);
	}

	/**
	 * Called by the game: picks a picture from the camera or the gallery; onActivityResult uploads it.
	 */
	public static void changeAvatar(final boolean fromCamera, String uploadUrl) {
		avatarUploadUrl = uploadUrl;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImagePicker picker = new ImagePicker(context);
				if (fromCamera) {
					picker.openCamera();
				} else {
					picker.openGallery();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || (requestCode != 12 && requestCode != 13)) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == 12) {
			bitmap = BitmapFactory.decodeFile(ImagePicker.getTempAvatarPath(this));
		} else {
			try (InputStream picture = getContentResolver().openInputStream(data.getData())) {
				bitmap = BitmapFactory.decodeStream(picture);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A picture that could not be read ends in uploadAvatar's own empty-data toast.
		ImagePicker.uploadAvatar(bitmap, avatarUploadUrl);
	}
}
