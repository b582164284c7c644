/*
 * Reads the app's version code, and asks the launcher for a home-screen shortcut once per install
 * and again after each upgrade. createShortcut keeps a launch counter and the last seen version
 * code in the private "jx_game_info" preferences. It broadcasts the launcher's install-shortcut
 * intent only on the first call, or when getVersionCode reports a version newer than the stored
 * one.
 */
package com.pridarel.game.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

public class ShortcutHelper {
	public static int getVersionCode(Context context){
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	public static void createShortcut(Context context, Class actClz, String name, int iconId){
		SharedPreferences settings = context.getSharedPreferences("jx_game_info", Context.MODE_PRIVATE);
		int startCount = settings.getInt("start_count", 0);
		int verCode = settings.getInt("ver_code", 0);
	    SharedPreferences.Editor editor = settings.edit();
        editor.putInt("start_count", startCount + 1);
        // The counter is saved before the check, but the check uses startCount as read, so the
        // very first call still sees 0.
        editor.commit();
        
        int curVerCode = getVersionCode(context);
        // E.g. first launch: startCount 0, so a shortcut is created; later, stored ver_code 3 and
        // current 4, so it is created again; otherwise nothing is sent.
        if(startCount < 1 || curVerCode>verCode){
        	editor.putInt("ver_code", curVerCode);
        	editor.commit();
        	
        	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        	Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconId);  
        	Intent intent = new Intent(context, actClz);  

        	shortcut.putExtra("duplicate", false); // 不允许重复创建 
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);  
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
        	context.sendBroadcast(shortcut);
        }
	}
}
