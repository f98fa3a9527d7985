/*
 * Gives every RecyclerView item the same margins by splitting each configured gap in two around
 * the item; position and list state are ignored.
 */
package com.example.dxmarketaide.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项间距：每项左右各留 leftRight/2、上下各留 topBottom/2（像素），相邻两项之间即为一整份间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = leftRight / 2;
        // An odd size gives the extra pixel to the right or bottom: 15 gives 7 left and 8 right,
        // so neighbours sit 15 apart, while items at the list edges get only half.
        outRect.right = leftRight - leftRight / 2;
        outRect.top = topBottom / 2;
        outRect.bottom = topBottom - topBottom / 2;
    }
}
