/*
 * Stand-in for XRecyclerView's VerticalSpaceItemDecoration
 * (com.jcodecraeer.xrecyclerview.smrv.VerticalSpaceItemDecoration), not the real library: a gap of
 * the given height in pixels below every shown item (hidden ones, such as a closed refresh header,
 * get none).
 */
package com.jcodecraeer.xrecyclerview.smrv;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getVisibility() == View.GONE) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, verticalSpaceHeight);
    }
}
