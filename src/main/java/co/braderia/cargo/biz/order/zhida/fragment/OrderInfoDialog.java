/*
 * Shows a read-only summary of one order in a dialog pinned to the top of the screen. The summary
 * covers start and end addresses, booking and pointed-truck badges, truck icon and name, date,
 * distance and cost, notes and value-added services. The caller sets the order with newInstance on
 * an existing instance. onViewCreated binds the view fields, and onActivityCreated then calls
 * showOrderInfo to fill them. newInstance must therefore run before the dialog is shown.
 */
package co.braderia.cargo.biz.order.zhida.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.TruckConstant;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.TruckType;
import co.braderia.common.MyApplication;
import co.braderia.model.citycar.CarListResponse;
import co.braderia.util.DataUtil;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.model.LatLng;

import java.io.InputStream;
import java.util.List;

/**
 * 订单信息Dialog
 */
public class OrderInfoDialog extends DialogFragment {
    private LinearLayout llDialogBody;
    private TextView tvOrderCostDistance;
    private LinearLayout llytPathList;
    private LinearLayout llytPath;
    private LinearLayout rlytTruckInfo;
    private ImageView tvTruckTypeImg;
    private TextView tvTruckInfo;
    private TextView tvOrderDate;
    private LinearLayout layoutDaishouhk;
    private TextView tvDaishouhk;
    private LinearLayout layoutOtherRequest;
    private TextView tvOtherRequest;
    private LinearLayout layoutMessage;
    private TextView tvMessage;
    private RelativeLayout llytOrderInfo;
    private ImageView tvZhiding;
    private ImageView tvBook;

    /**
     * Order being displayed. It lives only in this field and not in the arguments Bundle, so while
     * it is null showOrderInfo leaves every view as inflated.
     */
    OrderResponse.Invariant invariant;
    boolean HasInsurance;

    /**
     * Not static: it mutates this instance and returns it, so callers write new
     * OrderInfoDialog().newInstance(order, flag) before showing it.
     */
    public OrderInfoDialog newInstance(OrderResponse.Invariant info,boolean HasInsurance) {
        this.invariant = info;
        this.HasInsurance=HasInsurance;
        return this;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle runs before super.onCreateDialog so that the dialog is built with the
        // R.style.dialog theme.
        setStyle(STYLE_NORMAL, R.style.dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The no-title feature must be requested before the dialog receives content, and the
        // fragment attaches this view only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width and sits at the top edge instead of being
        // centred.
        lp.width = MyApplication.getScreenWidth();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        // A fully transparent window background means only the inflated layout's own backgrounds
        // are drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Inflated without a parent, so the root's layout_width is ignored; setMinimumWidth keeps
        // the content at screen width anyway.
        View mainView = inflater.inflate(R.layout.dialog_order_info_new, null);
        mainView.setMinimumWidth(MyApplication.getScreenWidth());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds every view field used by showOrderInfo, which must not run before this method.
        llDialogBody = (LinearLayout) view.findViewById(R.id.ll_dialog_body);
        tvOrderCostDistance = (TextView) view.findViewById(R.id.tv_order_cost_distance);
        llytPathList = (LinearLayout) view.findViewById(R.id.llyt_path_list);
        llytPath = (LinearLayout) view.findViewById(R.id.llyt_path);
        rlytTruckInfo = (LinearLayout) view.findViewById(R.id.rlyt_truck_info);
        tvTruckTypeImg = (ImageView) view.findViewById(R.id.tv_truck_type_img);
        tvTruckInfo = (TextView) view.findViewById(R.id.tv_truck_info);
        tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
        layoutDaishouhk = (LinearLayout) view.findViewById(R.id.layout_daishouhk);
        tvDaishouhk = (TextView) view.findViewById(R.id.tv_daishouhk);
        layoutOtherRequest = (LinearLayout) view.findViewById(R.id.layout_other_request);
        tvOtherRequest = (TextView) view.findViewById(R.id.tv_other_request);
        layoutMessage = (LinearLayout) view.findViewById(R.id.layout_message);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        llytOrderInfo = (RelativeLayout) view.findViewById(R.id.llyt_order_info);
        tvZhiding = (ImageView) view.findViewById(R.id.tv_zhiding);
        tvBook = (ImageView) view.findViewById(R.id.tv_book);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onViewCreated in the fragment lifecycle, so all bound fields
        // are set when showOrderInfo runs.
        showOrderInfo(HasInsurance);
    }

    /**
     * Builds one path row per existing endpoint, sets the badges and truck info, and shows
     * distance and cost only when both endpoints exist. The notes row and value-added rows are
     * shown or hidden from the order's fields.
     */
    public  void showOrderInfo(boolean HasInsurance) {
        if (invariant != null) {
            LatLng lpb = null;
            LatLng lpe = null;
            // Clearing the container first keeps repeated calls from stacking duplicate path rows.
            llytPath.removeAllViews();

            if (invariant.getFirstPathNode() != null) {
                //判断地址是否为空
                OrderResponse.PathNodes firstPathModel = invariant.getFirstPathNode();
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_path_item, null);
                OrderInfoViewHolder holder = new OrderInfoViewHolder(convertView);
                holder.tvPath.setText(firstPathModel.getShowAddress());
                // The connector line under the start row links it to the end row, and the end row
                // hides its own line.
                holder.vLine.setVisibility(View.VISIBLE);
                // lpb and lpe are only tested for null later, as a sign that both endpoints exist.
                lpb = new LatLng(firstPathModel.Latitude, firstPathModel.Longitude);
                holder.ivPic.setBackgroundResource(R.drawable.ic_order_start_new);
                llytPath.addView(convertView);
            }

            if (invariant.getLastPathNode() != null) {
                //判断地址是否为空
                OrderResponse.PathNodes lastPathModel = invariant.getLastPathNode();
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_path_item, null);
                OrderInfoViewHolder holder = new OrderInfoViewHolder(convertView);
                holder.tvPath.setText(lastPathModel.getShowAddress());
                lpe = new LatLng(lastPathModel.Latitude, lastPathModel.Longitude);
                holder.ivPic.setBackgroundResource(R.drawable.ic_order_end_new);
                holder.vLine.setVisibility(View.GONE);

                llytPath.addView(convertView);
            }

            // Immediate false shows the booking icon, and true shows the real-time icon.
            tvBook.setBackgroundResource(invariant.Immediate==false ? R.drawable.order_ic_book : R.drawable.order_ic_shishi);
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between orders.
            tvZhiding.setVisibility(invariant.OrderRange==OrderContants.POINTTRUCK?View.VISIBLE:View.INVISIBLE);
            // This drawable is used only for its minimum width and height, which become the bounds
            // of the asset bitmap.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.small_car_new);
            rlytTruckInfo.setVisibility(View.VISIBLE);
            TruckConstant truckConstant = new TruckConstant();
            TruckType truckType = new TruckType();
            // The truck type is looked up by the order's TruckType string. If no match is found,
            // the truck row stays visible but keeps its inflated text and image.
            TruckConstant.TruckType truckModel = truckConstant.getTruckType(invariant.TruckType, getContext());
            if (truckModel != null) {
                tvTruckInfo.setText(invariant.TruckType);
                // A second lookup by the matched type's key finds the car model entry that names
                // the icon asset.
                CarListResponse.CarListDataEntity truckTypeModel = truckType.getCarModel(getContext(), truckModel.type);
                if (truckTypeModel != null && !TextUtils.isEmpty(truckTypeModel.TruckIconName)) {
                    try {
                        // The asset name is the icon name plus "_2.png", so an icon name "abc"
                        // opens "abc_2.png". Any exception, such as a missing asset, falls back to
                        // the resource icon truckModel.resId.
                        InputStream is = getContext().getResources().getAssets().open(truckTypeModel.TruckIconName + "_2.png");
                        Bitmap bm;
                        try {
                            bm = BitmapFactory.decodeStream(is);
                        } finally {
                            // Closing in finally releases the asset stream even when decoding
                            // throws.
                            is.close();
                        }
                        Drawable dw = new BitmapDrawable(bm);
                        dw.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        if (dw != null) {
                            tvTruckTypeImg.setBackgroundDrawable(dw);
                        } else {
                            tvTruckTypeImg.setBackgroundDrawable(getContext().getResources().getDrawable(truckModel.resId));
                        }
                    } catch (Exception e) {
                        tvTruckTypeImg.setBackgroundDrawable(getContext().getResources().getDrawable(truckModel.resId));
                    }
                } else {
                    // Without a car model or icon name, the built-in resource icon of the truck
                    // type is used.
                    tvTruckTypeImg.setBackgroundDrawable(getContext().getResources().getDrawable(truckModel.resId));
                }
            }

            // TimeTick is formatted into a short date string by the shared date helper.
            tvOrderDate.setText(DateUtilsMine.getShortStringDate(invariant.TimeTick));

            // Distance is labelled in kilometres and cost in yuan, with both values in yellow. If
            // either endpoint is missing, the text keeps its layout value.
            if (lpb != null && lpe != null) {
                tvOrderCostDistance.setText(Html.fromHtml("运输里程：<font color='#fff000'>" + invariant.Distance + "</font>公里" +
                        "      预计运费：<font color='#fff000'>" + DataUtil.format(invariant.Cost) + "</font>元"));
            }
            // Empty or null notes hide both the row and its text. Otherwise the notes are prefixed
            // with the "other requests" label.
            if (TextUtils.isEmpty(invariant.Notes)) {
                layoutMessage.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
            } else {
                layoutMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("其他要求：" + invariant.Notes);
            }
            List<String> valueAdd = invariant.ValueAdd;
            StringBuffer sd = new StringBuffer();
            // A null list is treated as empty, so the loop does not run.
            int length = valueAdd == null ? 0 : valueAdd.size();
            for (int i = 0; i < length; i++) {
                String s = valueAdd.get(i);
                sd.append(s);
                // The separator goes between items only, so ["A","B","C"] becomes "A、B、C" with no
                // trailing mark.
                if (i != length - 1) {
                    sd.append("、");
                }
                // An exact match on the collection-on-delivery service also shows its own row,
                // with CollectionOnDelivery as the amount in red.
                if (TextUtils.equals("代收货款", s)) {
                    tvDaishouhk.setText(Html.fromHtml("代收货款<font color='#EE0022'>"+invariant.CollectionOnDelivery+"</font>元"));
                    layoutDaishouhk.setVisibility(View.VISIBLE);
                }
            }

            // The joined service list appears under the "extra requests" label only when
            // GenericUtil reports the list as non-empty.
            if (!GenericUtil.isEmpty(valueAdd)) {
                layoutOtherRequest.setVisibility(View.VISIBLE);
                tvOtherRequest.setText("额外要求：" + sd);
            }
        }
    }

    /**
     * Caches the icon, address text and connector line of one inflated path row, so showOrderInfo
     * can fill each row right after inflating it.
     */
    class OrderInfoViewHolder {

        private ImageView ivPic;
        private TextView tvPath;
        private View vLine;

        OrderInfoViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_path_pic);
            tvPath = (TextView) view.findViewById(R.id.tv_path_name);
            vLine = view.findViewById(R.id.tv_line_bottom);
        }
    }

}
