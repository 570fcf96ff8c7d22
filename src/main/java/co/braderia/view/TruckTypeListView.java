/*
 * A ListView that can cap its own measured height: setListViewHeight stores a pixel limit, and
 * onMeasure swaps the parent's height spec for it.
 */
package co.braderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TruckTypeListView extends ListView {

    /**
     * This defaults to -1, which uses the parent's spec unchanged. A value of 0 or more caps the
     * height at that many pixels.
     */
    private int mListViewHeight = -1;

    public int getListViewHeight() {
        return mListViewHeight;
    }

    public void setListViewHeight(int height) {
        mListViewHeight = height;
    }

    public TruckTypeListView(Context context) {
        super(context);
    }

    public TruckTypeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TruckTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST lets a short list stay below the cap, so a cap of 400 with 250px of rows
        // measures 250; a new cap only takes effect on the next measure pass.
        heightMeasureSpec =
                mListViewHeight > -1 ? MeasureSpec.makeMeasureSpec(mListViewHeight,
                        MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
