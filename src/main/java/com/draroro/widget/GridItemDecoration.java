/*
 * Spaces and optionally paints the cells of a grid. getItemOffsets reserves a gap of size pixels
 * between neighbouring cells. onDraw fills those gaps with the divider beneath the cells. Both
 * derive the column from the adapter position, so every item counts as one span.
 */
package com.draroro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the given size between the cells of a grid (none on the outer edges), painted with the
 * divider drawable when there is one.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int size;

    public GridItemDecoration(Context context, Drawable divider, int size) {
        this.divider = divider;
        this.size = size;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any manager other than GridLayoutManager counts as one span; a plain list then gets gaps
        // between rows only.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spans = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // A child without an adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Position 7 with 3 spans is column 1. With size 30, columns 0, 1 and 2 get left/right
        // 0/20, 10/10 and 20/0, so each cell gives up 20 px and each gap is 20 + 10 = 30. With
        // size 10 the floors are 0/7, 3/4 and 6/0, and the gaps are still exactly 10.
        int column = position % spans;
        // Each gap is shared by the two cells beside it, so all columns keep the same width.
        outRect.left = column * size / spans;
        outRect.right = size - (column + 1) * size / spans;
        // Only the first row has no top gap, so gaps lie between rows and never above the grid.
        outRect.top = position >= spans ? size : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no divider the gaps show whatever lies behind the list.
        if (divider == null) {
            return;
        }
        int spans = spanCount(parent);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Every cell except the last column paints the gap to its right.
            if (position % spans != spans - 1) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
                divider.draw(canvas);
            }
            // A bottom gap is painted only when a cell exists below. With 7 items and 3 spans,
            // positions 0 to 3 qualify.
            if (position + spans < count) {
                // The bar runs size pixels past the right edge to fill the square where the
                // horizontal and vertical gaps cross.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
                divider.draw(canvas);
            }
        }
    }
}
