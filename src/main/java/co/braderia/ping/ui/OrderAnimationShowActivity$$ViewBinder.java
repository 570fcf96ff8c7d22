/*
 * Binds the views of OrderAnimationShowActivity's layout to its fields after the BaseActivity
 * binder has bound the inherited ones, and clears them again on unbind. bind and unbind must stay
 * paired: every field set in bind is nulled in unbind.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

// Generated code from Butter Knife. Do not modify!
public class OrderAnimationShowActivity$$ViewBinder<T extends co.braderia.ping.ui.OrderAnimationShowActivity> extends co.braderia.ping.ui.BaseActivity$$ViewBinder<T> {
  /**
   * Runs the superclass binding first, then for each of seven ids looks the view up with
   * findRequiredView, which fails when source lacks that id, and casts it to the field's declared
   * type; the quoted string names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btnOrderDetail, "field 'btnOrderDetail'");
    target.btnOrderDetail = finder.castView(view, R.id.btnOrderDetail, "field 'btnOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_load_time, "field 'tv_load_time'");
    target.tv_load_time = finder.castView(view, R.id.tv_load_time, "field 'tv_load_time'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.ivCircleAnim, "field 'ivCircleAnim'");
    target.ivCircleAnim = finder.castView(view, R.id.ivCircleAnim, "field 'ivCircleAnim'");
    view = finder.findRequiredView(source, R.id.btn_message, "field 'btn_message'");
    target.btn_message = finder.castView(view, R.id.btn_message, "field 'btn_message'");
    view = finder.findRequiredView(source, R.id.tvtime, "field 'tvtime'");
    target.tvtime = finder.castView(view, R.id.tvtime, "field 'tvtime'");
    view = finder.findRequiredView(source, R.id.tvDelayCompensateRemark, "field 'tvDelayCompensateRemark'");
    target.tvDelayCompensateRemark = finder.castView(view, R.id.tvDelayCompensateRemark, "field 'tvDelayCompensateRemark'");
  }

  /**
   * Nulls the same seven fields after the inherited ones are released, so the activity keeps no
   * view references once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnOrderDetail = null;
    target.tv_load_time = null;
    target.tv_number = null;
    target.ivCircleAnim = null;
    target.btn_message = null;
    target.tvtime = null;
    target.tvDelayCompensateRemark = null;
  }
}
