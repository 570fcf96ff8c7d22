/*
 * Binds the driver panel of an order screen: name, truck type, plate, star rating, avatar, and
 * phone and account icons found by id in the given Activity. The show methods all funnel into
 * showTruck, which differ only in whether a tap on the phone icon dials the driver. The avatar is
 * loaded at most once per holder through the isSetTruckInfo flag. getPhoneList separately builds
 * the bottom-menu entries for contacting the driver or customer service.
 */
package co.braderia.cargo.biz.order.list.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.view.CircleImageView;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息viewholder ：车主信息和电话
 */
public class TruckInfoViewHolder {
    /**
     * All views come from the activity's current layout. With a null activity they stay null, and
     * the show methods do nothing, but the listener setters use ivPhone and ivAccount directly and
     * so need a non-null activity at construction.
     */
    protected Activity activitiy;
    protected TextView tvUserName;
    protected TextView tvTruckType;
    protected TextView tvTruckNo;
    protected RatingBarRelativeLayout rbStars;
    //车主头像
    public CircleImageView ivAvatar;
    //电话
    public ImageView ivPhone;
    public ImageView ivAccount;
    //司机头像是否已经被设置
    boolean isSetTruckInfo = false;

    public TruckInfoViewHolder(Activity activity) {
        if (activity != null) {
            this.activitiy = activity;
            tvUserName = (TextView) activitiy.findViewById(R.id.tv_user_name);
            tvTruckType = (TextView) activitiy.findViewById(R.id.tv_truck_type);
            tvTruckNo = (TextView) activitiy.findViewById(R.id.tv_truck_no);
            rbStars = (RatingBarRelativeLayout) activitiy.findViewById(R.id.rb_stars);
            ivAvatar = (CircleImageView) activitiy.findViewById(R.id.iv_truck_avatar);
            ivPhone = (ImageView) activitiy.findViewById(R.id.iv_phone);
            ivAccount = (ImageView) activitiy.findViewById(R.id.iv_account);
        }
    }

    /**
     * 设置车主基本信息
     */
    private void showTruck(final DealResponse.ChosenUser truckUser, boolean initPhoneClick) {
        if (truckUser != null && activitiy != null) {
            // 限制头像只设置一次
            if (!TextUtils.isEmpty(truckUser.getDriverPhoto()) && !isSetTruckInfo) {
                // The image URL is the server image prefix followed by the driver photo path, with
                // the default driver avatar as placeholder.
                ImageHelper.getInstance().display(ivAvatar, ServerUrl.getImageUrl() + truckUser.getDriverPhoto(), R.drawable.ic_default_driver_avatar);
                isSetTruckInfo = true;
            }
            // This replaces any listener installed earlier through setOnPhoneClickListener, and
            // one set later replaces this one.
            if (initPhoneClick) {
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCallTruck(activitiy, truckUser.PhoneNumber);
                    }
                });
            }
            tvUserName.setText(truckUser.Name);
            tvTruckType.setText(truckUser.TruckType);
            tvTruckNo.setText(truckUser.TruckNo);
            rbStars.initData(truckUser.StarRating);
        }
    }

    /**
     * 详情车辆信息
     */
    public void showDetailTruck(DealResponse.ChosenUser truckUser) {
        // Detail view: the phone icon gets no dial listener here.
        showTruck(truckUser, false);
    }

    /**
     * 评价车辆
     */
    public void showRateTruck(DealResponse.ChosenUser truckUser) {
        showTruck(truckUser, true);
    }

    /**
     * 付款车辆
     */
    public void showPayTruck(DealResponse.ChosenUser truckUser) {
        // Payment view behaves the same as the rate view, including the dial listener.
        showRateTruck(truckUser);
    }

    /**
     * 设置电话点击事件
     */
    public void setOnPhoneClickListener(View.OnClickListener listener) {
        ivPhone.setOnClickListener(listener);
    }

    /**
     * 设置ivAccount点击事件
     */
    public void setOnAccountClickListener(View.OnClickListener listener) {
        ivAccount.setOnClickListener(listener);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in without placing the call. A null or
     * empty phone gives the bare URI "tel:".
     */
    public void onCallTruck(Activity context, String phone) {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "" : phone)));
        context.startActivity(callIntent);
    }

    /**
     * Returns one or two items. The driver entry appears only when the user and a non-empty
     * PhoneNumber are present, and the customer service entry is always last. Content strings
     * carry HTML font markup for the menu to render.
     */
    public List<BottomMenuItem> getPhoneList(DealResponse.ChosenUser truckUser, OrderResponse.Invariant Invariant) {
        List<BottomMenuItem> list = new ArrayList<>();
        BottomMenuItem item = new BottomMenuItem();
        item.setIconId(R.drawable.right_icon);
        item.setGravity(BottomMenuItem.Gravity.right);
        if (truckUser != null && !TextUtils.isEmpty(truckUser.PhoneNumber)) {
            BottomMenuItem driver = new BottomMenuItem();
            driver.setIconId(R.drawable.right_icon);
            driver.setGravity(BottomMenuItem.Gravity.right);
            driver.setContent("<font color='#00a05a'>联系司机</font>" + "(" + truckUser.PhoneNumber + ")");
            list.add(driver);
        }
        BottomMenuItem account = new BottomMenuItem();
        account.setIconId(R.drawable.right_icon);
        account.setGravity(BottomMenuItem.Gravity.right);
        account.setContent("<font color='#00a05a'>联系客服</font>" + "(4000000000)");
        list.add(account);
        return list;
    }
}
