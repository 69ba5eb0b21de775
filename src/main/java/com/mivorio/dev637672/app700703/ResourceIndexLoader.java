/*
 * Two static helpers for screens. One reads the position a screen was opened at from its intent.
 * The other turns the up button into finish(), reporting whether it consumed the item.
 */
package com.mivorio.dev637672.app700703;

import android.app.Activity;
import android.view.MenuItem;

public final class ResourceIndexLoader {
	private ResourceIndexLoader() {
	}

	/** The position the screen was opened at, or -1 when none was given. */
	public static int getIndex(Activity activity) {
		return activity.getIntent().getIntExtra("index_position", -1);
	}

	/** Handles the up button by closing the screen; other items are left to the caller. */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		// android.R.id.home is the id the action bar gives the up button.
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
