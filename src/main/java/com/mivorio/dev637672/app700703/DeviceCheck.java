/*
 * Static device helpers. One tells whether this app can set a wallpaper, through the application
 * context kept by MivorioApplication, so it needs that Application's onCreate to have run first.
 * The other builds a chooser that shares the app's name and store link.
 */
package com.mivorio.dev637672.app700703;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceCheck {
	private DeviceCheck() {
	}

	/** True where the device has no wallpaper or does not let this app set one. */
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		// Either refusal is enough: both support and permission must be present for this to return
		// false.
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}

	/** A chooser sharing the app's name and its store link. */
	public static Intent createShareIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The share_app_text format gets the app name and the package name; DashboardTest expects
		// the app name followed by a store link that ends in the package id.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
				activity.getString(R.string.app_name), activity.getPackageName()));
		// The chooser carries the title as EXTRA_TITLE and the send intent as EXTRA_INTENT;
		// DashboardTest reads both back.
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
