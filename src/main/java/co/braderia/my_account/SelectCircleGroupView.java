/*
 * Custom three-slot selector that shows one of three items in the center, with that item's
 * neighbours on either side, and rotates the ring when a side slot is tapped. The items form a
 * circular doubly linked ring of ItemInfo built once in init, and mCurrent marks the item shown in
 * the center. Side-slot clicks move mCurrent one step, record the direction in the static
 * left_right, and call notifyDataSetChanged. That method copies the labels and values of the
 * center item and its two neighbours into the six text views, then tells the listener. Public
 * callers can jump to an item, or change an item's value, by its fixed position id.
 */
package co.braderia.my_account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.StringUtils;
import co.braderia.cargo.R;

public class SelectCircleGroupView extends LinearLayout {

    /**
     * Item shown in the center; its prev and next fill the left and right slots. It is set only at
     * the end of init, so it is null while the constructor wires the listeners, which is harmless
     * because they only run on click.
     */
    private ItemInfo mCurrent;
    private TextView tv_left_label;
    private TextView tv_left;
    private TextView tv_center_label;
    private TextView tv_center;
    private TextView tv_right_label;
    private TextView tv_right;
    private OnSelectedChangeListener mOnSelectedChangeListener;
    ImageView img_score;
    ImageView img_balance;
    ImageView img_coupon;
    RelativeLayout rl_left;
    RelativeLayout rl_center;
    RelativeLayout rl_right;
    /**
     * The two ll animations are built lazily on the first side click and then reused, so their
     * distances follow the slot width measured at that moment.
     */
    TranslateAnimation am_ll_left;
    TranslateAnimation am_ll_right;
    TranslateAnimation am_center_right;
    TranslateAnimation am_center_left;
    TranslateAnimation am_left_center;
    TranslateAnimation am_left_left;
    TranslateAnimation am_right_center;
    TranslateAnimation am_right_right;
    /**
     * Direction of the most recent side click, "left" or "right"; being static, it is shared by
     * every instance of this view.
     */
    public static String left_right = null;
    /**
     * Set once the two ll animations have been built, so later clicks skip rebuilding them even if
     * the slot width has changed since.
     */
    boolean flag = false;
    DataManager dataManager;

    public SelectCircleGroupView(Context context) {
        this(context, null);
    }

    public SelectCircleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_circle_group_select, this);
        dataManager = new DataManager(context);
        img_score = (ImageView) findViewById(R.id.img_score);
        img_balance = (ImageView) findViewById(R.id.img_balance);
        img_coupon = (ImageView) findViewById(R.id.img_coupon);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_left_label = (TextView) findViewById(R.id.tv_left_label);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_center_label = (TextView) findViewById(R.id.tv_center_label);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_right_label = (TextView) findViewById(R.id.tv_right_label);
        tv_right = (TextView) findViewById(R.id.tv_right);

        findViewById(R.id.rl_left).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the left slot makes its item the new center. Example: from the initial
                // ring with item 1 centered, item 0 moves to the center, item 2 to the left and
                // item 1 to the right.
                mCurrent = mCurrent.getPrev();
                left_right = "left";
                int i = rl_left.getWidth();
                if (!flag) {
                    // Deltas are pixels relative to the slot's laid-out spot. With a 100 px slot,
                    // the left one slides in from -100 to 0 and the right one moves from 300 to
                    // 200 over 200 ms, then snaps back because fill-after is not set.
                    am_ll_left = new TranslateAnimation(-i, 0f, 0f,
                            0f);
                    am_ll_left.setDuration(200);
                    am_ll_right = new TranslateAnimation(i * 3, i * 2,
                            0f, 0f);
                    am_ll_right.setDuration(200);
                    flag = true;
                }
                rl_left.startAnimation(am_ll_left);
                rl_right.startAnimation(am_ll_right);
                notifyDataSetChanged();
            }
        });

        findViewById(R.id.rl_right).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Right tap is the mirror step: from the initial ring, item 2 becomes centered,
                // leaving item 1 on the left and item 0 on the right. This path builds the same
                // animations on first use but starts none of them.
                mCurrent = mCurrent.getNext();
                left_right = "right";
                int i = rl_right.getWidth();
                if (!flag) {
                    am_ll_left = new TranslateAnimation(-i, 0f, 0f,
                            0f);
                    am_ll_left.setDuration(200);
                    am_ll_right = new TranslateAnimation(i * 3, i * 2,
                            0f, 0f);
                    am_ll_right.setDuration(200);
                    flag = true;
                }
                notifyDataSetChanged();
            }
        });

        // Must run after the text views are found, because init reads their current text as the
        // starting values.
        init();

    }

    /**
     * Builds the ring 0 -> 1 -> 2 -> 0 through next, and its reverse through prev, so every prev
     * and next is non-null and walking either way returns to the start after three steps. Values
     * are seeded from the inflated layout text and labels from fixed strings; the views themselves
     * are not rewritten until the first notifyDataSetChanged.
     */
    private void init() {
        ItemInfo pointInfo = new ItemInfo();
        ItemInfo balanceInfo = new ItemInfo();
        ItemInfo couponInfo = new ItemInfo();

        pointInfo.setPosition(0);
        pointInfo.setLabel("积分");
        pointInfo.setValue(tv_left.getText().toString());
        pointInfo.setPrev(couponInfo);
        pointInfo.setNext(balanceInfo);

        balanceInfo.setPosition(1);
        balanceInfo.setValue(tv_center.getText().toString());
        balanceInfo.setLabel("余额");
        balanceInfo.setPrev(pointInfo);
        balanceInfo.setNext(couponInfo);

        couponInfo.setPosition(2);
        couponInfo.setLabel("代金券");
        couponInfo.setValue(tv_right.getText().toString());
        couponInfo.setPrev(balanceInfo);
        couponInfo.setNext(pointInfo);

        mCurrent = balanceInfo;
    }

    /**
     * Redraws all six text views from mCurrent and its two neighbours, then reports the centered
     * item's position and label to the listener if one is set. It fires on every call, including
     * value changes that keep the same center.
     */
    private void notifyDataSetChanged() {
        tv_left_label.setText(mCurrent.getPrev().getLabel());
        tv_left.setText(mCurrent.getPrev().getValue());
        tv_center_label.setText(mCurrent.getLabel());
        tv_center.setText(mCurrent.getValue());
        tv_right_label.setText(mCurrent.getNext().getLabel());
        tv_right.setText(mCurrent.getNext().getValue());
        if (null != mOnSelectedChangeListener)
            mOnSelectedChangeListener.onSelectedChange(mCurrent.getPosition(), mCurrent.getLabel());
    }

    /**
     * Walks forward from mCurrent until it meets an item with the given position; for example,
     * with item 1 centered, position 0 is found after 1 -> 2 -> 0. Coming back around to mCurrent
     * means there is no match, so an id outside 0..2 throws IllegalStateException instead of
     * returning null.
     */
    private ItemInfo getItemInfoByPosition(int position) {
        ItemInfo head = mCurrent;
        while (head.getPosition() != position) {
            head = head.getNext();
            if (head == mCurrent)
                throw new IllegalStateException("Not found info with position: " + position);
        }
        return head;
    }

    /**
     * set current item
     *
     * @param position (0:left;1:center;2:right)
     */
    public void setCurrent(int position) {
        // position is the item's fixed id from init, not its current slot; after rotations, item 0
        // can sit in any slot.
        ItemInfo item = getItemInfoByPosition(position);
        if (null != item) {
            mCurrent = item;
            notifyDataSetChanged();
        }
    }

    /**
     * display value for item on position
     *
     * @param position (0:left;1:center;2:right)
     */
    public void displayValue(int position, String value) {
        // Updates the stored value even when that item is off-center, so the new value appears
        // once rotation brings it into a slot.
        ItemInfo item = getItemInfoByPosition(position);
        if (null != item) {
            item.setValue(value);
            notifyDataSetChanged();
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.mOnSelectedChangeListener = listener;
    }

    /**
     * Returns the static direction from the last side click, unless StringUtils.isEmpty reports it
     * empty, in which case it returns null.
     */
    public String getLeft_right() {
        if (!StringUtils.isEmpty(left_right)) {
            return left_right;
        }
        return null;
    }

    /**
     * One node of the three-item ring: a fixed id, a display value and a label, plus prev and next
     * links that init makes circular.
     */
    private static class ItemInfo {

        private int position;
        private String value;
        private String label;
        private ItemInfo prev;
        private ItemInfo next;

        public ItemInfo() {

        }

        public ItemInfo(int position, String value, String label) {
            this.position = position;
            this.value = value;
            this.label = label;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * get label text
         */
        public String getLabel() {
            return label;
        }

        /**
         * set label text
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * get displayed value
         */
        public String getValue() {
            return value;
        }

        /**
         * set value to display
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * get previous item
         */
        public ItemInfo getPrev() {
            return prev;
        }

        public void setPrev(ItemInfo prev) {
            this.prev = prev;
        }

        public ItemInfo getNext() {
            return next;
        }

        public void setNext(ItemInfo next) {
            this.next = next;
        }
    }

    /**
     * Called after every redraw with the centered item's fixed id and label.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChange(int position, String label);
    }

}
