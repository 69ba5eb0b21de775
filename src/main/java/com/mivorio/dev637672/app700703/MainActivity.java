/*
 * Supplies the dashboard with the root screen's answers. It marks itself as root and shows the
 * content ad. Its tile entries come from one string array, and its title is the app name.
 */
package com.mivorio.dev637672.app700703;

/**
 * The launcher: the root dashboard, listing the app's screens.
 */
public class MainActivity extends DashboardActivity {

	@Override
	protected boolean isRootScreen() {
		return true;
	}

	@Override
	protected boolean showsContentAd() {
		return true;
	}

	@Override
	public String[] getActivityClasses() {
		// Each entry names a screen class relative to the package; DashboardTest finds exactly
		// one, whose tile opens Gallery113104.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}
}
