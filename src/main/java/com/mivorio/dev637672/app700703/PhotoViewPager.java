/*
 * A ViewPager inflated from layout attributes, with a package-private View field, pendingView,
 * open to other classes in the package.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	View pendingView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
