/*
 * Copies this activity's views into its annotated fields and clears them again. bind first lets
 * the superclass bind its own views, then looks up each of thirteen ids in source and casts the
 * result to the matching field's type. unbind lets the superclass clear its fields, then sets the
 * same thirteen fields to null, so the views can be released once the page is gone.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

/**
 * The type parameter lets a subclass of OrderShowActivity reuse this binder; the superclass
 * handles fields declared in BaseActivity.
 */
public class OrderShowActivity$$ViewBinder<T extends OrderShowActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder knows how to search it. Each lookup
   * is required: a missing id fails at once, and the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the base fields are ready before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layoutOrderPrompt, "field 'layoutOrderPrompt'");
    // castView fails if the view found is not a LinearLayout, and the same holds for each later
    // pair of lines with its own field type.
    target.layoutOrderPrompt = finder.castView(view, R.id.layoutOrderPrompt, "field 'layoutOrderPrompt'");
    view = finder.findRequiredView(source, R.id.rgOrder, "field 'rgOrder'");
    target.rgOrder = finder.castView(view, R.id.rgOrder, "field 'rgOrder'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.rbOrderStatus, "field 'rbOrderStatus'");
    target.rbOrderStatus = finder.castView(view, R.id.rbOrderStatus, "field 'rbOrderStatus'");
    view = finder.findRequiredView(source, R.id.rbOrderDetail, "field 'rbOrderDetail'");
    target.rbOrderDetail = finder.castView(view, R.id.rbOrderDetail, "field 'rbOrderDetail'");
    view = finder.findRequiredView(source, R.id.rbOrderFeeInfo, "field 'rbOrderFeeInfo'");
    target.rbOrderFeeInfo = finder.castView(view, R.id.rbOrderFeeInfo, "field 'rbOrderFeeInfo'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.choose_line_green, "field 'choose_line_green'");
    target.choose_line_green = finder.castView(view, R.id.choose_line_green, "field 'choose_line_green'");
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutBottom2 = finder.castView(view, R.id.layoutBottom2, "field 'layoutBottom2'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
  }

  /**
   * Must run when the views go away. After it, any access to these fields in OrderShowActivity
   * finds null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears exactly the fields bind filled, in the same order.
    target.layoutOrderPrompt = null;
    target.rgOrder = null;
    target.btnConfirm = null;
    target.rbOrderStatus = null;
    target.rbOrderDetail = null;
    target.rbOrderFeeInfo = null;
    target.btnShare = null;
    target.tvTitle = null;
    target.choose_line_green = null;
    target.layoutBottom = null;
    target.layoutBottom2 = null;
    target.btnPay = null;
    target.btnComment = null;
  }
}
