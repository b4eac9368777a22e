/*
 * Offsets each list item by the spacing on its left, right and bottom; the one top offset keeps
 * the space above the first row equal to the bottom gaps between rows.
 */
package com.jn.screenmirroring.screencast.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int space = this.spacing;
        rect.left = space;
        rect.right = space;
        rect.bottom = space;
        // Only the first item gets a top offset
        int top = 0;
        if (recyclerView.getChildLayoutPosition(view) == 0) {
            top = this.spacing;
        }
        rect.top = top;
    }
}
