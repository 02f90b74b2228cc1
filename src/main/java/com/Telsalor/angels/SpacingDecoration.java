/*
 * Converts the spacing from dp to pixels once and gives every cell the same inset on all four
 * sides. Neighbouring cells therefore end up a full spacing apart, while the grid's outer edge
 * gets only half.
 */
package com.Telsalor.angels;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the cells of a grid by the given dp: half of it on each side of every cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // For example, 4 dp at density 3 gives round(12 / 2) = 6 px per side.
        halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
