/*
 * Common lifecycle for the app's screens. onCreate applies a theme chosen by
 * shouldShowBackground(), then closes the screen if checkLicense() fails. Subclasses call
 * setupActivity() afterwards, which runs setupLayout() and then sets the title and up button from
 * their overrides. On every resume, ads are refreshed when enabled. The up button finishes the
 * screen through ResourceIndexLoader.
 */
package com.mivorio.dev637672.app700703;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: picks the theme, closes a screen whose licence check fails and sets up
 * the layout, title and up button.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, because views and the window decor created
		// from then on take their style from it; a later call would leave them unstyled.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		if (!checkLicense()) {
			// finish() only schedules the close. A subclass's onCreate still continues after super
			// returns, as MivorioRecyclerActivity's does.
			finish();
		}
	}

	/** Screens that name a licence override this; the others have none to check. */
	protected boolean checkLicense() {
		return true;
	}

	protected boolean shouldShowBackground() {
		return false;
	}

	// Public, as the framework's own getThemeResId() that it overrides.
	public int getThemeResId() {
		// With the default shouldShowBackground() of false, every screen gets the no-image
		// variant.
		return shouldShowBackground() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
				: R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void setupActivity() {
		// The layout goes in first, so the title and action bar calls act on the content view this
		// screen inflates.
		setupLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		// With no action bar in the current theme or layout, the up-button setting is skipped.
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(showsBackButton());
	}

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void setupLayout();

	protected boolean showsBackButton() {
		return true;
	}

	protected String getActivityType() {
		// The class name relative to the application's package.
		return getLocalClassName();
	}

	protected boolean isAdsEnabled() {
		return true;
	}

	/** Screens with an ad container load their ads again here. */
	public void refreshAds() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on the first resume after onCreate, so ads load once at start and again
		// each time the screen returns.
		if (isAdsEnabled())
			refreshAds();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button is handled first; any other item is passed to the framework's default.
		return ResourceIndexLoader.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/** Tells whether a screen shows a background image; "none" names none. */
	public static class BackgroundHelper {
		public boolean isEnabled(Activity activity, String imageName) {
			// getIdentifier returns 0 when the app's package has no drawable of that name, which
			// makes the answer false.
			return activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName()) != 0;
		}
	}
}
