/*
 * A RecyclerView that calls swapAdapter(null, true) when it leaves the window. This drops its
 * adapter and removes and recycles the views it holds. The constructors only pass their arguments
 * on to RecyclerView.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Release the adapter when the view is detached.
		swapAdapter(null, true);
	}
}
