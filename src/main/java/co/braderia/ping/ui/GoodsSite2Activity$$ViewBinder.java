/*
 * Binds the layout views of GoodsSite2Activity to its fields through ButterKnife's Finder, and
 * clears them again on unbind. bind and unbind each call the base binder first, so the base
 * activity's fields are handled as well. Each view is looked up as required and cast to its
 * field's type. The fields set here must match the @Bind fields in GoodsSite2Activity one for one,
 * and every id must exist in that activity's layout.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.widget.CleanableEditText;

import com.baidu.mapapi.map.MapView;

/**
 * T is limited to GoodsSite2Activity or a subclass, so the assignments below compile against that
 * activity's package-visible fields.
 */
public class GoodsSite2Activity$$ViewBinder<T extends GoodsSite2Activity> extends BaseActivity$$ViewBinder<T> {

  /**
   * Runs when ButterKnife binds the activity, with source being the object to search for views.
   * super.bind runs first so the base-class fields are set before the ones below.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is not found in source, naming the field in its message.
    // castView throws when the view is not of the field's type. Either failure stops binding, so
    // no field after it is set.
    view = finder.findRequiredView(source, R.id.img_load_location, "field 'img_load_location'");
    target.img_load_location = finder.castView(view, R.id.img_load_location, "field 'img_load_location'");
    view = finder.findRequiredView(source, R.id.rl_value, "field 'rl_value'");
    target.rl_value = finder.castView(view, R.id.rl_value, "field 'rl_value'");
    view = finder.findRequiredView(source, R.id.img_linkman_sign, "field 'img_linkman_sign'");
    target.img_linkman_sign = finder.castView(view, R.id.img_linkman_sign, "field 'img_linkman_sign'");
    view = finder.findRequiredView(source, R.id.rl_number, "field 'rl_number'");
    target.rl_number = finder.castView(view, R.id.rl_number, "field 'rl_number'");
    view = finder.findRequiredView(source, R.id.rl_goods, "field 'rl_goods'");
    target.rl_goods = finder.castView(view, R.id.rl_goods, "field 'rl_goods'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.tv_goods, "field 'tv_goods'");
    target.tv_goods = finder.castView(view, R.id.tv_goods, "field 'tv_goods'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    // etSearchKeyword, tvName and tvPhone are CleanableEditText fields, so the layout must use
    // that widget for these ids or castView fails.
    view = finder.findRequiredView(source, R.id.etSearchKeyword, "field 'etSearchKeyword'");
    target.etSearchKeyword = finder.castView(view, R.id.etSearchKeyword, "field 'etSearchKeyword'");
    view = finder.findRequiredView(source, R.id.showAddrListView, "field 'showAddrListView'");
    target.showAddrListView = finder.castView(view, R.id.showAddrListView, "field 'showAddrListView'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
    target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
    view = finder.findRequiredView(source, R.id.img_value, "field 'img_value'");
    target.img_value = finder.castView(view, R.id.img_value, "field 'img_value'");
    view = finder.findRequiredView(source, R.id.ll_imageview, "field 'll_imageview'");
    target.ll_imageview = finder.castView(view, R.id.ll_imageview, "field 'll_imageview'");
    view = finder.findRequiredView(source, R.id.layoutRemark, "field 'layoutRemark'");
    target.layoutRemark = finder.castView(view, R.id.layoutRemark, "field 'layoutRemark'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'tv_load'");
    target.tv_load = finder.castView(view, R.id.tv_load, "field 'tv_load'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.rgCheckedbg, "field 'rgCheckedbg'");
    target.rgCheckedbg = finder.castView(view, R.id.rgCheckedbg, "field 'rgCheckedbg'");
    view = finder.findRequiredView(source, R.id.rbWoPay, "field 'rbWoPay'");
    target.rbWoPay = finder.castView(view, R.id.rbWoPay, "field 'rbWoPay'");
    view = finder.findRequiredView(source, R.id.rbDuiPay, "field 'rbDuiPay'");
    target.rbDuiPay = finder.castView(view, R.id.rbDuiPay, "field 'rbDuiPay'");
    // initMap in the activity looks this MapView up again with findViewById and assigns the same
    // field.
    view = finder.findRequiredView(source, R.id.bMapView, "field 'bMapView'");
    target.bMapView = finder.castView(view, R.id.bMapView, "field 'bMapView'");
    // viewSpace is assigned without castView because its field is a plain View.
    view = finder.findRequiredView(source, R.id.viewSpace, "field 'viewSpace'");
    target.viewSpace = view;
    view = finder.findRequiredView(source, R.id.etReviseAddress, "field 'etReviseAddress'");
    target.etReviseAddress = finder.castView(view, R.id.etReviseAddress, "field 'etReviseAddress'");
    view = finder.findRequiredView(source, R.id.etReviseAddress1, "field 'etReviseAddress1'");
    target.etReviseAddress1 = finder.castView(view, R.id.etReviseAddress1, "field 'etReviseAddress1'");
    view = finder.findRequiredView(source, R.id.layoutReviseAddress, "field 'layoutReviseAddress'");
    target.layoutReviseAddress = finder.castView(view, R.id.layoutReviseAddress, "field 'layoutReviseAddress'");
    view = finder.findRequiredView(source, R.id.tvReviseAddress, "field 'tvReviseAddress'");
    target.tvReviseAddress = finder.castView(view, R.id.tvReviseAddress, "field 'tvReviseAddress'");
    view = finder.findRequiredView(source, R.id.layoutAdress, "field 'layoutAdress'");
    target.layoutAdress = finder.castView(view, R.id.layoutAdress, "field 'layoutAdress'");
    view = finder.findRequiredView(source, R.id.rlMapView, "field 'rlMapView'");
    target.rlMapView = finder.castView(view, R.id.rlMapView, "field 'rlMapView'");
    view = finder.findRequiredView(source, R.id.ivLocation, "field 'ivLocation'");
    target.ivLocation = finder.castView(view, R.id.ivLocation, "field 'ivLocation'");
  }

  /**
   * Sets every field bound above back to null so the activity no longer holds its views after
   * unbinding. super.unbind clears the base-class fields first. Any field added to bind needs a
   * matching line here.
   */
  public void unbind(T target) {
    super.unbind(target);

    target.img_load_location = null;
    target.rl_value = null;
    target.img_linkman_sign = null;
    target.rl_number = null;
    target.rl_goods = null;
    target.submit = null;
    target.tv_goods = null;
    target.tvName = null;
    target.tvPhone = null;
    target.etSearchKeyword = null;
    target.showAddrListView = null;
    target.tv_value = null;
    target.img_value = null;
    target.ll_imageview = null;
    target.layoutRemark = null;
    target.tv_load = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.rgCheckedbg = null;
    target.rbWoPay = null;
    target.rbDuiPay = null;
    target.bMapView = null;
    target.viewSpace = null;
    target.etReviseAddress = null;
    target.etReviseAddress1 = null;
    target.layoutReviseAddress = null;
    target.tvReviseAddress = null;
    target.layoutAdress = null;
    target.rlMapView = null;
    target.ivLocation = null;
  }
}
