/*
 * Lets the user pick one of six vehicle types and a start time before moving on to the delivery
 * page. initPageLayoutID loads a coloured and a grey icon for each type into two lists that share
 * one index order. initPageListener binds six tiles into arrView in that same order. changeView
 * swaps colours and icons between the old and the new tile and stores the chosen index under
 * TRUCK_TYPE. check holds the highlighted index and must match the tile shown as selected, and the
 * start time arrives through refresh as message 10.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.RefreshDataActivity;
import co.braderia.base.view.NewButton;
import co.braderia.base.view.NewTextView;
import co.braderia.base.view.OrderFastLinearLayout;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.OrderDeliveryActivity;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.view.dialog.bottommenu.VehicleWheelDialog;

import java.util.ArrayList;

/**
 * 快速呼叫车辆页面
 */
public class OrderFastActivity extends BaseTitleBarActivity implements
        RefreshDataActivity {

    /**
     * 开始时间
     */
    NewTextView order_start_time;

    /**
     * 开始地点
     */
    NewTextView order_start_addr;

    /**
     * Six tiles, each stored in arrView at a fixed index that its click handler passes to
     * changeView: left_t 0, right_t 1, left_c 2, right_c 3, left_b 4, right_b 5.
     */
    OrderFastLinearLayout left_t;

    OrderFastLinearLayout right_t;

    OrderFastLinearLayout left_c;

    OrderFastLinearLayout right_c;

    OrderFastLinearLayout left_b;

    OrderFastLinearLayout right_b;

    /**
     * Coloured icons for the selected state; each is added to arrDrawLv at its tile's index.
     */
    Drawable lbTop;

    Drawable rbTop;

    Drawable lcTop;

    Drawable rcTop;

    Drawable ltTop;

    Drawable rtTop;

    Drawable lbTopHui;

    Drawable rbTopHui;

    Drawable lcTopHui;

    Drawable rcTopHui;

    Drawable ltTopHui;

    Drawable rtTopHui;

    /**
     * Selected-state icons indexed 0 to 5 like arrView; changeView reads entry cl from this list.
     */
    private ArrayList<Drawable> arrDrawLv;

    /**
     * Unselected-state icons indexed like arrView; changeView reads the entry of the tile being
     * deselected.
     */
    private ArrayList<Drawable> arrDrawLvHui;

    /**
     * Index of the highlighted tile; it starts at 0, matching the tile styled at the end of
     * initPageListener.
     */
    int check = 0;

    /**
     * Capacity 6 is only an initial size; the add(index, ...) calls in order 0 to 5 fill it so
     * positions match the click handler indexes.
     */
    private ArrayList<OrderFastLinearLayout> arrView = new ArrayList<OrderFastLinearLayout>(
            6);

    /**
     * Persists the chosen truck type; it is created in initPageLayoutID before any click can reach
     * changeView.
     */
    private DataManager dataManager;

    @Override
    protected int initPageLayoutID() {
        // Both icon lists are built here because initPageListener and changeView index into them;
        // each add(i, ...) runs with i equal to the current size, so each list ends with six
        // entries at 0 to 5.
        arrDrawLv = new ArrayList<Drawable>(6);
        arrDrawLvHui = new ArrayList<Drawable>(6);
        dataManager = new DataManager(this);
        ltTop = this.getResources().getDrawable(R.drawable.sanlunche);
        ltTopHui = this.getResources().getDrawable(
                R.drawable.hui_sanlunche50x50);
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its minimum
        // size.
        ltTop.setBounds(0, 0, ltTop.getMinimumWidth(), ltTop.getMinimumHeight());
        // The grey icon takes the coloured icon's size, so swapping icons in changeView keeps the
        // tile layout steady.
        ltTopHui.setBounds(0, 0, ltTop.getMinimumWidth(), ltTop.getMinimumHeight());
        arrDrawLvHui.add(0, ltTopHui);
        arrDrawLv.add(0, ltTop);
        // 小面包车
        rtTop = this.getResources().getDrawable(R.drawable.smallcar);
        rtTop.setBounds(0, 0, rtTop.getMinimumWidth(), rtTop.getMinimumHeight());
        arrDrawLv.add(1, rtTop); // 小面包车
        arrDrawLvHui.add(1, ltTopHui);
        lcTop = this.getResources().getDrawable(R.drawable.zhongcar);
        lcTopHui = this.getResources().getDrawable(R.drawable.hui_mbcar50x50);
        lcTop.setBounds(0, 0, lcTop.getMinimumWidth(), lcTop.getMinimumHeight());
        lcTopHui.setBounds(0, 0, lcTop.getMinimumWidth(), lcTop.getMinimumHeight());
        arrDrawLv.add(2, lcTop);// 中面包车
        arrDrawLvHui.add(2, lcTopHui);
        rcTop = this.getResources().getDrawable(R.drawable.weihuo);
        rcTop.setBounds(0, 0, rcTop.getMinimumWidth(), rcTop.getMinimumHeight());
        arrDrawLv.add(3, rcTop); // 微型货车
        arrDrawLvHui.add(3, ltTopHui);
        // 轻货车
        lbTop = this.getResources().getDrawable(R.drawable.qinghuo);
        lbTop.setBounds(0, 0, lbTop.getMinimumWidth(), lbTop.getMinimumHeight());
        arrDrawLv.add(4, lbTop); // 轻货车
        arrDrawLvHui.add(4, ltTopHui);

        rbTop = this.getResources().getDrawable(R.drawable.zhonghuo);
        rbTop.setBounds(0, 0, rbTop.getMinimumWidth(), rbTop.getMinimumHeight());
        arrDrawLv.add(5, rbTop); // 中货车
        arrDrawLvHui.add(5, ltTopHui);

        return R.layout.activity_order_fast;
    }

    @Override
    protected void initPageView() {
        // setTextColor calls findViewById, so it relies on the layout already being in place.
        setTextColor();
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setLeftSubTitle("首页");
        getSupportActionBar().setTitle(R.string.fast_call);
        order_start_time = (NewTextView) findViewById(R.id.order_start_time);
        order_start_addr = (NewTextView) findViewById(R.id.order_start_addr);
        order_fast_submit = (NewButton) findViewById(R.id.order_fast_submit);
    }

    private void setTextColor() {
        // Html.fromHtml turns the font tags into red spans around the two numbers, and br into a
        // line break.
        String regularText = "运费面议，建议计费规则：<br>５公里内<font color='#ff0000'>40</font>元，超出５公里加<font color='#ff0000'>3</font>元/公里";
        NewTextView tvColor = (NewTextView) findViewById(R.id.order_regular);
        tvColor.setText(Html.fromHtml(regularText));
    }

    NewButton order_fast_submit;

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageViewListener() {
        // The order of the arrView.add calls fixes the index that each tile's listener passes on.
        left_t = (OrderFastLinearLayout) findViewById(R.id.left_t);
        left_t.getOrder_fast_left().setText("三轮车");
        arrView.add(0, left_t);
        right_t = (OrderFastLinearLayout) findViewById(R.id.right_t);
        right_t.getOrder_fast_left().setText("小面包车");
        arrView.add(1, right_t);
        left_c = (OrderFastLinearLayout) findViewById(R.id.left_c);
        left_c.getOrder_fast_left().setText("中面面包车");
        arrView.add(2, left_c);
        right_c = (OrderFastLinearLayout) findViewById(R.id.right_c);
        right_c.getOrder_fast_left().setText("微型货车");
        arrView.add(3, right_c);
        left_b = (OrderFastLinearLayout) findViewById(R.id.left_b);
        left_b.getOrder_fast_left().setText("轻型货车");
        arrView.add(4, left_b);
        right_b = (OrderFastLinearLayout) findViewById(R.id.right_b);
        right_b.getOrder_fast_left().setText("中型货车");
        arrView.add(5, right_b);
        order_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity to the dialog; refresh below writes the String carried by
                // message 10 into this same field.
                VehicleWheelDialog dialog = new VehicleWheelDialog(
                        OrderFastActivity.this, "OrderFastActivity");
                dialog.addActivity(OrderFastActivity.this);
                dialog.show();
            }
        });
        left_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 4);
            }
        });
        left_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 2);
            }
        });
        left_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 0);
            }
        });
        right_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 5);
            }
        });
        right_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 1);
            }
        });
        right_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(check, 3);
            }
        });
        // Tile 0 is styled as selected directly, without changeView, so nothing is saved under
        // TRUCK_TYPE until the user picks another tile.
        arrView.get(0).setBackgroundResource(R.drawable.primary_button_bg);
        arrView.get(0).getOrder_fast_left()
                .setCompoundDrawables(null, arrDrawLv.get(0), null, null);
        arrView.get(0).getOrder_fast_left().setTextColor(Color.WHITE);
        arrView.get(0).getOrder_fast_right().setTextColor(Color.WHITE);
        check = 0;
        order_fast_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderFastActivity.this,
                        OrderDeliveryActivity.class));
                // finish() removes this page, so Back from the delivery page does not return here.
                finish();
            }
        });
    }

    /**
     * Worked example: check is 0 and the user taps right_c, so cl is 3. Tile 0 gets the rounded
     * background, its grey icon and black text. Tile 3 gets the primary background, its coloured
     * icon and white text. check becomes 3 and 3 is saved as TRUCK_TYPE. Tapping the tile that is
     * already selected does nothing. checkData and cl must both be 0 to 5, or get throws.
     */
    private void changeView(int checkData, int cl) {
        if (cl != checkData) {
            arrView.get(checkData).setBackgroundResource(R.drawable.circular_corner_bg);
            arrView.get(checkData).getOrder_fast_left().setCompoundDrawables(null, arrDrawLvHui.get(checkData), null, null);
            arrView.get(checkData).getOrder_fast_left().setTextColor(Color.BLACK);
            arrView.get(checkData).getOrder_fast_right().setTextColor(Color.BLACK);
            arrView.get(cl).setBackgroundResource(R.drawable.primary_button_bg);
            arrView.get(cl).getOrder_fast_left().setCompoundDrawables(null, arrDrawLv.get(cl), null, null);
            arrView.get(cl).getOrder_fast_left().setTextColor(Color.WHITE);
            arrView.get(cl).getOrder_fast_right().setTextColor(Color.WHITE);
            check = cl;
            dataManager.saveIntTempData("TRUCK_TYPE", cl);
        }
    }

    @Override
    public void refresh(Message msg) {
        // Other message codes are ignored; for code 10, obj must be a String or the cast throws.
        if (msg.what == 10) {
            order_start_time.setText((String) msg.obj);
        }
    }
}
