/*
 * Gives every cell the same offset on all four sides, so two neighbouring cells end up one full
 * spacing apart.
 */
package com.mivorio.dev672710.app760339;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Keeps the given spacing, in dp, between the grid's cells: half of it on each side of a cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public SpacingDecoration(Context context, float dp) {
        // Converts dp to pixels with the display density, halves and rounds: 8 dp at density 2.0
        // gives 16 px, so 8 px per side.
        half = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
