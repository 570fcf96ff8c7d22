/*
 * Shows the chosen driver's card on an order screen: avatar, name, truck type, plate and star
 * rating, plus a phone icon and a complaint icon that opens ReportActivity. newInstance passes the
 * values as fragment arguments. onViewCreated binds the views, and onActivityCreated, which runs
 * after it, reads the arguments and fills the card through showTruck. The type argument decides
 * whether the phone icon dials the driver, and onActivityResult records a filed complaint so later
 * report launches carry it. getPhoneList separately builds contact menu entries for the driver,
 * the receivers and customer service.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.ReportActivity;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.util.GenericUtil;
import co.braderia.view.CircleImageView;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.dialog.OrderDialog;
import co.braderia.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class TruckInfoFragment extends Fragment {
    /**
     * Set once the avatar is requested. Because onActivityCreated calls showTruck twice, this
     * keeps the image to a single load per fragment.
     */
    boolean isSetTruckInfo = false;
    private int type;//1:用户控制，2：支付控制 3:运单详情
    private OrderDialog dialog;
    private String orderId;
    /**
     * Request code for the ReportActivity launch; onActivityResult matches against it.
     */
    final  int RESULT_OK_REPORT = 1011;


    /**
     * Builds a new fragment, although it is called on an existing one; the values go into its
     * arguments, so a fragment that the system recreates reads them again in onActivityCreated.
     */
    public TruckInfoFragment newInstance(DealResponse.ChosenUser user, OrderResponse.Invariant Invariant,int type,boolean IsComplaint,String orderId) {
        TruckInfoFragment orderFragment = new TruckInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putSerializable("Invariant", Invariant);
        args.putInt("type", type);
        args.putBoolean("IsComplaint", IsComplaint);
        args.putString("orderId", orderId);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_truck_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvTruckType = (TextView) view.findViewById(R.id.tv_truck_type);
        tvTruckNo = (TextView) view.findViewById(R.id.tv_truck_no);
        rbStars = (RatingBarRelativeLayout) view.findViewById(R.id.rb_stars);
        ivAvatar = (CircleImageView) view.findViewById(R.id.iv_truck_avatar);
        ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
        ivAccount = (ImageView) view.findViewById(R.id.iv_account);
        layoutRoot = (LinearLayout) view.findViewById(R.id.layout_truck_info_container);
        // The views must be bound here, before onActivityCreated fills them. Setters called
        // earlier would find them null.
        dialog = new OrderDialog(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = (DealResponse.ChosenUser) getArguments().getSerializable("user");
        Invariant = (OrderResponse.Invariant) getArguments().getSerializable("Invariant");
        type = getArguments().getInt("type");
        IsComplaint = getArguments().getBoolean("IsComplaint");
        orderId = getArguments().getString("orderId");
        // The detail pass always runs first. The switch then repeats it for type 1, or attaches
        // the dial listener for types 2 and 3; any other type keeps only the first pass.
        showDetailTruck(user);
        switch (type){
            case 1:
                showDetailTruck(user);
                break;
            case 2:
                showPayTruck(user);
                break;
            case 3:
                showRateTruck(user);
                break;
        }
    }

    private void showTruck(DealResponse.ChosenUser user, boolean isSetPhoneClick) {
        //Truck Info Layout
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        //Truck Info
        if (user != null) {
            // The avatar is skipped when the photo path is empty, is the literal text "null", or
            // was already requested, which leaves the view as inflated. Otherwise the path is
            // appended to the image server base URL.
            if (!TextUtils.isEmpty(user.getDriverPhoto())&&!isSetTruckInfo&&!user.getDriverPhoto().equals("null")) {
                ImageHelper.getInstance().display(ivAvatar, ServerUrl.getImageUrl()+user.getDriverPhoto()
                        , R.drawable.ic_default_driver_avatar);
                isSetTruckInfo=true;
            }
            if (isSetPhoneClick&& user!=null) {
                // Only rate and pay modes attach this listener. Detail mode keeps any listener set
                // elsewhere, such as through setOnPhoneClickListener.
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCallTruck(getActivity(),user.PhoneNumber);
                    }
                });
            }
            tvUserName.setText(user.Name);
            tvTruckType.setText(user.TruckType);
            tvTruckNo.setText(user.TruckNo);
            DealResponse.StarRating starRating = user.StarRating;
            if (starRating != null) {
                rbStars.initData(starRating);
            }

        }
        // The complaint icon is shown and wired even when user is null.
        ivAccount.setVisibility(View.VISIBLE);
        ivAccount.setImageResource(R.drawable.ic_new_tousu);

        setOnAccountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the IsComplaint field at click time, so a complaint recorded
                // by onActivityResult is sent on the next launch. Without a user, the defendant
                // phone is sent as an empty string.
                startActivityForResult(new Intent(getActivity(), ReportActivity.class)
                        .putExtra("IsComplaint", IsComplaint)
                        .putExtra("orderId", orderId)
                        .putExtra("defendantphone", user != null ? user.PhoneNumber : ""),
                        RESULT_OK_REPORT);
            }
        });
    }

    private void hideTousu(){
        ivAccount.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the report screen sets the flag. A cancel leaves it unchanged, and
        // nothing here resets it to false.
        if (requestCode == RESULT_OK_REPORT && resultCode == Activity.RESULT_OK) {
            IsComplaint = true;
        }
    }
    public void  showDetailTruck(DealResponse.ChosenUser user){
        showTruck(user,false);
    }
    public void  showRateTruck(DealResponse.ChosenUser user){
        showTruck(user,true);
    }
    /**
     * Pay mode behaves exactly like rate mode: both attach the dial listener.
     */
    public void  showPayTruck(DealResponse.ChosenUser user){
        showRateTruck(user);
    }
    /**
     * Replaces whatever listener showTruck attached. ivPhone is bound only in onViewCreated, so
     * this must be called after that.
     */
    public void setOnPhoneClickListener(View.OnClickListener listener) {
        ivPhone.setOnClickListener(listener);
    }

    public void setOnAccountClickListener(View.OnClickListener listener) {
        ivAccount.setOnClickListener(listener);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. An empty
     * or null phone gives a bare "tel:" URI, and a null activity, as on a detached fragment, does
     * nothing.
     */
    public void onCallTruck(Activity activitiy,String phone){
        if(activitiy!=null){
            Intent callIntent = new Intent();
            callIntent.setAction(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "" : phone)));
            activitiy.startActivity(callIntent);
        }
    }

    /**
     * Entries come in a fixed order: the driver if the driver's phone is non-empty, then each
     * receiver with a non-empty phone in list order, then customer service always last, so the
     * list is never empty. Example: a driver with a phone and two receivers, one with a blank
     * phone, gives three entries.
     */
    public List<BottomMenuItem> getPhoneList(DealResponse.ChosenUser user, OrderResponse.Invariant Invariant){
        List<BottomMenuItem> phon = new ArrayList<>();
        BottomMenuItem phoneItem = new BottomMenuItem();
        phoneItem.setIconId(R.drawable.right_icon);
        phoneItem.setGravity(BottomMenuItem.Gravity.right);
        if(user != null && !TextUtils.isEmpty(user.PhoneNumber)){
            phoneItem = new BottomMenuItem();
            phoneItem.setIconId(R.drawable.right_icon);
            phoneItem.setGravity(BottomMenuItem.Gravity.right);
            // The content is markup text: a green font tag wraps the label, followed by the number
            // in parentheses.
            phoneItem.setContent("<font color='#00a05a'>联系司机</font>" + "(" + user.PhoneNumber + ")");
            phon.add(phoneItem);
        }

        if(Invariant != null && !GenericUtil.isEmpty(Invariant.Receivers)){
            List<OrderResponse.Receivers> receivers = Invariant.Receivers;
            for(int i=0;i<receivers.size();i++) {
                OrderResponse.Receivers r = receivers.get(i);
                // Null receivers and receivers with blank numbers are skipped.
                if(r != null && !TextUtils.isEmpty(r.PhoneNumber)) {
                    phoneItem = new BottomMenuItem();
                    phoneItem.setIconId(R.drawable.right_icon);
                    phoneItem.setGravity(BottomMenuItem.Gravity.right);
                    phoneItem.setContent("<font color='#00a05a'>联系收货人</font>" + "(" + r.PhoneNumber + ")");// 联系收货人
                    phon.add(phoneItem);
                }
            }
        }

        phoneItem = new BottomMenuItem();
        phoneItem.setIconId(R.drawable.right_icon);
        phoneItem.setGravity(BottomMenuItem.Gravity.right);
        phoneItem.setContent( "<font color='#00a05a'>联系客服</font>" + "(4000000000"+ ")");
        phon.add(phoneItem);

        return phon;
    }

    protected TextView tvUserName;


    protected TextView tvTruckType;


    protected TextView tvTruckNo;

    /**
     * Holds the driver read from arguments. showTruck works on its own parameter, and its click
     * listeners capture that parameter.
     */
    protected DealResponse.ChosenUser user;


    private RatingBarRelativeLayout rbStars;

    public CircleImageView ivAvatar;


    public ImageView ivPhone;


    public ImageView ivAccount;


    private LinearLayout layoutRoot;
    private OrderResponse.Invariant Invariant;
    /**
     * Sent to ReportActivity on each complaint launch. It starts from the argument value and
     * becomes true after a successful report.
     */
    private  boolean IsComplaint;
}
