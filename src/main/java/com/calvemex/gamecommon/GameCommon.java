/*
 * Manages a home-screen shortcut for the Launcher activity, using a flag kept in the default
 * SharedPreferences. createShortCut broadcasts the launcher's install-shortcut intent carrying the
 * app name, the icon and a Launcher intent, then records the flag as 1. isAddShortCut instead asks
 * the launcher's favorites provider whether an entry titled with the app name exists. SetGameInfo,
 * called from Launcher.onCreate, only reads the flag.
 */
package com.calvemex.gamecommon;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calvemex.chexuan.Launcher;
import com.calvemex.chexuan.R;

public class GameCommon {
	
	/**
	 * 读取快捷方式创建标记（目前不创建桌面快捷方式）
	 * 
	 * @param context
	 */
	public static void SetGameInfo(Context context) {
		/*
		 * 更新没必要创建桌面快捷
		 */
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0 when the key has never been written; only createShortCut writes it, and it
		// writes 1.
		int createShortCut = sp.getInt("createShortCut", 0);
		if(createShortCut == 0){
		}
	}
	
	/**
	 * 设置一个桌面快捷方式
	 * 
	 * @param context
	 */
	private static void createShortCut(Context context) {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
				.fromContext(context,
						R.drawable.ic_launcher);
		shortcutintent.putExtra("duplicate", false);
		Intent intent = new Intent(context.getApplicationContext(),
				Launcher.class);
		// 名字
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));
		// 图标
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);
		// 设置关联程序
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		context.sendBroadcast(shortcutintent);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		// commit writes synchronously, so the flag is stored before this method returns.
		edit.putInt("createShortCut", 1);
		edit.commit();
	}

	/**
	 * 判断是否已经创建桌面快捷方式
	 * 
	 * @return true 表示已经创建过
	 */
	private static boolean isAddShortCut(Context context) {
		boolean isInstallShortcut = false;
		final ContentResolver cr = context.getContentResolver();
		// 2.2及以上的版本使用launcher2
		final String AUTHORITY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
				? "com.android.launcher2.settings"
				: "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		Cursor c = cr
				.query(CONTENT_URI,
						new String[] {
								"title",
								"iconResource" },
						"title=?",
						new String[] {
								context.getString(R.string.app_name) },
						null);
		// A null cursor is treated the same as zero matching rows, so the result is false.
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		return isInstallShortcut;
	}

}
