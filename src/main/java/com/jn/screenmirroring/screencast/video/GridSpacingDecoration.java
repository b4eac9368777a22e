/*
 * Adds spacing around items in a grid of spanCount columns, splitting each horizontal gap between
 * two neighbouring items so every gap comes out the same width; includeEdge decides whether the
 * outer left, right and top edges also get spacing.
 */
package com.jn.screenmirroring.screencast.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        if (this.includeEdge) {
            // Example with spanCount 3 and spacing 12: columns 0, 1 and 2 get left/right 12/4, 8/8
            // and 4/12, so each inner gap is 4+8=12.
            rect.left = this.spacing - ((column * this.spacing) / this.spanCount);
            rect.right = ((column + 1) * this.spacing) / this.spanCount;
            if (position < this.spanCount) {
                rect.top = this.spacing;
            }
            rect.bottom = this.spacing;
            return;
        }
        // Without edges the same case gives 0/8, 4/4 and 8/0.
        rect.left = (column * this.spacing) / this.spanCount;
        rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        if (position >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
