/*
 * Reads the current resources: one method tells whether the screen is in landscape, the other
 * gives a width that does not change with rotation. Grid code uses the two together to size its
 * columns.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayHelper {
	private DisplayHelper() {
	}

	/** Columns are adjusted to the width in landscape only. */
	public static boolean shouldAdjustColumns(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The display's shorter side in pixels. */
	public static int getReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taking the minimum keeps the value stable across rotation; for example a 470×320 px
		// landscape display gives 320, the same as in portrait.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
