/*
 * Adds a bottom gap below every item, converted from dp to whole pixels once, when the decoration
 * is constructed.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a margin of the given dp below each row item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingDecoration(Context context, float dp) {
		// Density scales and rounds: 2 dp at density 2.0 gives 4 px, and 1.5 dp at density 1.5
		// gives 2.25, which rounds to 2 px.
		spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the bottom is set; the other sides keep the values the RecyclerView passed in.
		outRect.bottom = spacing;
	}
}
