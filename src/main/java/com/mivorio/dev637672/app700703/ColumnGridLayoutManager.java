/*
 * A GridLayoutManager that may raise its column count so columns on a wide RecyclerView come close
 * to a reference column width. The count given to the constructor is stored as the base. On
 * attach, calculateSpanCount works from that base and the result is applied. If the view has no
 * width yet, a one-shot layout listener repeats the calculation after layout. The view is held
 * weakly while attached and dropped on detach, so the calculation falls back to the base count.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Empty while detached, so calculateSpanCount returns its default until the view is attached
     * again.
     */
    protected WeakReference<RecyclerView> recyclerRef;
    protected int spanCount;


    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        // Keeps the first count set, the constructor's; every calculation starts from it.
        if (this.spanCount == 0)
            this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        // Starts from the stored base each time, so attaching again does not add columns on top of
        // an earlier result.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view,
                                     RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }


    /**
     * Returns the default when there is no view or no width yet, or when DisplayHelper says not to
     * adjust. Otherwise it returns the count whose column width is closest to the reference width
     * divided by the default. The result is never below the default.
     */
    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null)
            return defaultSpanCount;

        if (recyclerView.getWidth() == 0) {
            // Not laid out yet; recalculate once the width is known.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountListener(recyclerView));
            return defaultSpanCount;
        }

        Context context = recyclerView.getContext();
        if (DisplayHelper.shouldAdjustColumns(context)) {
            int width = recyclerView.getWidth();
            int referenceWidth = DisplayHelper.getReferenceWidth(context);

            // The column width the default count would give on the reference width.
            int idealWidth = referenceWidth / defaultSpanCount;

            int bestCount = defaultSpanCount;
            int idealDeviation = Integer.MAX_VALUE;

            int lastDeviation = Integer.MAX_VALUE;
            // Tries the default plus 0 to 8. For example, reference 1200 and default 3 give an
            // ideal width of 400; on a 1800 view, 3 gives 600 (off by 200), 4 gives 450 (50), 5
            // gives 360 (40), and 6 gives 300 (100). Because 100 is larger than the 40 before it,
            // the loop stops, and 5 is the result.
            for (int i = 0; i < 9; i++) {
                int trySize = defaultSpanCount + i;
                int actualWidth = width / trySize;
                int deviation = Math.abs(actualWidth - idealWidth);

                if (deviation < idealDeviation) {
                    bestCount = trySize;
                    idealDeviation = deviation;
                } else if (deviation > lastDeviation) {
                    break; // If the deviation from the ideal starts growing, give up.
                }

                lastDeviation = deviation;
            }

            return bestCount;
        } else {
            return defaultSpanCount;
        }
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        private RecyclerView recyclerView;

        @SuppressWarnings("deprecation")
        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removes itself before doing anything else so it runs only once. Before Jelly Bean
            // the remove method has its older name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ((GridLayoutManager) recyclerView.getLayoutManager())
                    .setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
