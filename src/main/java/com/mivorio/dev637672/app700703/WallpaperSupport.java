/*
 * Each query builds an intent and asks the package manager, through the application context,
 * whether any activity resolves it. That context must exist, so MivorioApplication.onCreate has to
 * have run.
 */
package com.mivorio.dev637672.app700703;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper: apps that take a "set as" request, and the
 * system wallpaper picker as the fallback.
 */
public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	public static boolean isSetAsSupported() {
		// ACTION_ATTACH_DATA with an image type is the request that "set as" apps answer.
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	public static boolean hasFallback() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void showFallback(Activity activity) {
		// This starts the picker without checking hasFallback(); with no activity to handle it,
		// startActivity throws ActivityNotFoundException, so callers check first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(Intent intent) {
		// An empty list of matching activities means nothing on the device handles the intent.
		return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
