/*
 * Attaches OrderDetailActivity's layout views to its fields for ButterKnife. bind runs the base
 * binder first. It then finds each of sixteen required views in source by ID and casts it to the
 * field's declared type. The fields cover the content container, the reveal background, the map,
 * the countdown and tips texts, the truck-user and center layouts, two web views, the share and
 * advertisement images and the two action buttons. unbind runs the base unbind and sets all
 * sixteen fields back to null.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.RevealBackgroundView;

import com.baidu.mapapi.map.MapView;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The third argument only names the field in the error raised when the ID is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.content_ll, "field 'content_ll'");
    target.content_ll = finder.castView(view, R.id.content_ll, "field 'content_ll'");
    // The field name differs from the ID here: revealBackgroundView fills vRevealBackground.
    view = finder.findRequiredView(source, R.id.revealBackgroundView, "field 'vRevealBackground'");
    target.vRevealBackground = finder.castView(view, R.id.revealBackgroundView, "field 'vRevealBackground'");
    // castView checks the found view against the field's type, so a layout view of another class
    // fails here instead of later in the activity.
    view = finder.findRequiredView(source, R.id.mv_order_detail, "field 'mvOrderDetail'");
    target.mvOrderDetail = finder.castView(view, R.id.mv_order_detail, "field 'mvOrderDetail'");
    view = finder.findRequiredView(source, R.id.tvRushCountDown, "field 'tvRushCountDown'");
    target.tvRushCountDown = finder.castView(view, R.id.tvRushCountDown, "field 'tvRushCountDown'");
    view = finder.findRequiredView(source, R.id.layoutAddTips, "field 'layoutAddTips'");
    target.layoutAddTips = finder.castView(view, R.id.layoutAddTips, "field 'layoutAddTips'");
    view = finder.findRequiredView(source, R.id.tvAddTipsHint, "field 'tvAddTipsHint'");
    target.tvAddTipsHint = finder.castView(view, R.id.tvAddTipsHint, "field 'tvAddTipsHint'");
    view = finder.findRequiredView(source, R.id.tvAddTips, "field 'tvAddTips'");
    target.tvAddTips = finder.castView(view, R.id.tvAddTips, "field 'tvAddTips'");
    view = finder.findRequiredView(source, R.id.tvCallCar, "field 'tvCallCar'");
    target.tvCallCar = finder.castView(view, R.id.tvCallCar, "field 'tvCallCar'");
    view = finder.findRequiredView(source, R.id.layoutTruckUser, "field 'layoutTruckUser'");
    target.layoutTruckUser = finder.castView(view, R.id.layoutTruckUser, "field 'layoutTruckUser'");
    view = finder.findRequiredView(source, R.id.wv_insurance, "field 'wvInsurance'");
    target.wvInsurance = finder.castView(view, R.id.wv_insurance, "field 'wvInsurance'");
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.wv_luck, "field 'wvLuck'");
    target.wvLuck = finder.castView(view, R.id.wv_luck, "field 'wvLuck'");
    view = finder.findRequiredView(source, R.id.ivAdvertisement, "field 'ivAdvertisement'");
    target.ivAdvertisement = finder.castView(view, R.id.ivAdvertisement, "field 'ivAdvertisement'");
    // No click listeners are attached in this binder; the two buttons are bound as fields only.
    view = finder.findRequiredView(source, R.id.btn_detail_right_big, "field 'btnDetailRightBig'");
    target.btnDetailRightBig = finder.castView(view, R.id.btn_detail_right_big, "field 'btnDetailRightBig'");
    view = finder.findRequiredView(source, R.id.btn_detail_left_small, "field 'btnDetailLeftSmall'");
    target.btnDetailLeftSmall = finder.castView(view, R.id.btn_detail_left_small, "field 'btnDetailLeftSmall'");
    view = finder.findRequiredView(source, R.id.layoutCenter, "field 'layoutCenter'");
    target.layoutCenter = finder.castView(view, R.id.layoutCenter, "field 'layoutCenter'");
  }

  /**
   * Nulling the fields after the base unbind keeps the activity from holding on to views after it
   * is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.content_ll = null;
    target.vRevealBackground = null;
    target.mvOrderDetail = null;
    target.tvRushCountDown = null;
    target.layoutAddTips = null;
    target.tvAddTipsHint = null;
    target.tvAddTips = null;
    target.tvCallCar = null;
    target.layoutTruckUser = null;
    target.wvInsurance = null;
    target.ivShare = null;
    target.wvLuck = null;
    target.ivAdvertisement = null;
    target.btnDetailRightBig = null;
    target.btnDetailLeftSmall = null;
    target.layoutCenter = null;
  }
}
