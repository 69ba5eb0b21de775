// Stand-in for the ad service, which is not part of this build: it fills no ad and hides the
// container, so no empty ad space is left on screen.
package com.mivorio.dev637672.app700703;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout container) {
		if (container != null)
			container.setVisibility(View.GONE);
	}

	public static void loadAd(Activity activity, LinearLayout container, AdPlacement.Slot slot) {
		loadAd(activity, container);
	}

	public static void loadContentAd(Activity activity, LinearLayout container) {
		loadAd(activity, container);
	}

	public static void onScreenCreated() {
	}
}
