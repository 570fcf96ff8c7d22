/*
 * Shows a full-screen popup that lets the user filter a driver list by a checkbox flag and a truck
 * type, and reports the choice through FilterTruckListener. The constructor inflates the layout,
 * wires both buttons and the touch handling, and reads a cached truck list from shared
 * preferences; truckList can replace that list later. Each showPopupWindow call resets the
 * checkbox and the adapter selection, loads the current list, and shows the popup below the
 * anchor. Both buttons call the listener if one is set, then dismiss the popup.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.adapter.ItemTruckAdapter;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.model.citycar.CarListResponse;

/**
 * Description 司机列表筛选对话框
 */
public class HomeFilterTruckPopupWindow {
    View contentView;//布局view
    PopupWindow popupWindow;

    CheckBox cbVTruck;
    Button btnQueryAll;
    Button btnQuery;
    GridView gvList;

    ItemTruckAdapter adapter;

    CarListResponse.CarListDEntity carListDEntity;

    private Context context;

    FilterTruckListener listener;

    /**
     * Reused buffer for getLocationOnScreen in the touch interceptor; index 1 receives the top Y
     * of btnQueryAll on screen.
     */
    final int[] locations = new int[2];


    public HomeFilterTruckPopupWindow(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_driver, null);

        cbVTruck = (CheckBox) contentView.findViewById(R.id.cbVTruck);
        btnQueryAll = (Button) contentView.findViewById(R.id.btnQueryAll);
        btnQuery = (Button) contentView.findViewById(R.id.btnQuery);

        adapter = new ItemTruckAdapter(context);
        gvList = (GridView) contentView.findViewById(R.id.gvList);
        gvList.setAdapter(adapter);

        // Focusable and match_parent in both directions, so the popup covers everything below the
        // anchor; taps outside the panel are handled by the touch interceptor below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //查询全部司机
        btnQueryAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.queryAll();
                }
                popupWindow.dismiss();
            }
        });

        //查询车辆选择
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isV = cbVTruck.isChecked();
                // The adapter's current selection as a string, passed to the listener unchanged.
                String truckType = adapter.getSelectPositionString();

                if (listener != null) {
                    listener.query(isV, truckType);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // A touch whose raw screen Y is at or below the bottom edge of btnQueryAll dismisses the
        // popup and is consumed. For example, a button top of 400 and height of 100 give a
        // threshold of 500: a tap at y=520 closes the popup, while one at y=480 returns false and
        // reaches the content.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btnQueryAll.getLocationOnScreen(locations);
                if (event.getRawY() >= locations[1] + btnQueryAll.getHeight()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Context.getDrawable exists from API 21; older versions use Resources.getDrawable, and
        // both branches set the same half-transparent color.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setBackgroundDrawable(context.getDrawable(R.color.transparent_half));
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_half));
        }

        // Read once per instance; if it is null, showPopupWindow leaves the adapter's list as it
        // was.
        carListDEntity = SharePreferenceUtil.getObject(context, "CARGO_CAR_LIST_NEW", CarListResponse.CarListDEntity.class);
    }

    /**
     * 设置车型列表
     */
    public void truckList(CarListResponse.CarListDEntity carListDEntity) {
        // Only stores the list; the adapter receives it on the next showPopupWindow.
        this.carListDEntity = carListDEntity;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public HomeFilterTruckPopupWindow listener(FilterTruckListener onClickListener) {
        listener = onClickListener;
        return this;
    }

    /**
     * The reset runs on every show, so a choice from an earlier opening is not shown again.
     */
    public void showPopupWindow(View view) {
        cbVTruck.setChecked(false);
        if (carListDEntity != null) {
            adapter.setList(carListDEntity.Data);
        }
        adapter.setInitPosition();
        adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(view, 0, 0);
    }

    public interface FilterTruckListener {
        void query(boolean isV, String truckType);

        void queryAll();
    }
}
