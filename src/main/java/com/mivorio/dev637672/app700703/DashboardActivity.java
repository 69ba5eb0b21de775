/*
 * An abstract base screen for dashboard activities that handles the action bar, ads and the
 * options menu. Subclasses say whether they are the root screen and whether they show a content
 * ad. A screen that is not the root works out its position in the list from getActivityClasses.
 * The menu adds a share action to the inflated items. Share starts the intent from DeviceCheck.
 * Other items go to ResourceIndexLoader first, then to the superclass.
 */
package com.mivorio.dev637672.app700703;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	private ImageView backgroundImage;
	/**
	 * -1 means no position: either not looked up yet or the class is not in the list.
	 */
	int selectedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root screen has no parent, so its up button is hidden and no index is looked up.
		if (isRootScreen()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(false);
		} else if (selectedIndex == -1) {
			// Find this activity's position among the dashboard's activity class names.
			String[] class_names = getActivityClasses();
			String myName = getClass().getName();
			String prefix = getPackageName() + ".";
			// Matches the fully qualified name. For example, with package "com.x", names {"Home",
			// "Detail"} and class com.x.Detail, the loop stops at i = 1. With no match, i ends
			// equal to the length and is then set to -1.
			int i = 0;
			for (int n = class_names.length; i < n; i++) {
				if (myName.equals(prefix + class_names[i]))
					break;
			}
			if (i >= class_names.length)
				i = -1;
			selectedIndex = i;
		}

        if (showsContentAd()) {
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }

        // Runs on every creation, whether or not a content ad is shown.
        AdLoader.onScreenCreated();
	}

    protected abstract boolean isRootScreen();

    protected abstract boolean showsContentAd();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added in code after inflating, so it sits with the XML items and is always shown as an
		// action.
		MenuItem item = menu.add(0, R.id.share, 0,
				R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Share is handled here. Other items reach the superclass only if ResourceIndexLoader does
		// not take them.
		if (item.getItemId() == R.id.share) {
			startActivity(DeviceCheck.createShareIntent(this));
			return true;
		} else {
			if (ResourceIndexLoader.handleOptionsItem(this, item)) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	}

}
