/*
 * Binds the eight layout and button fields of OrderShowNewActivity to views from the source and
 * clears them on unbind, after letting BaseActivity's binder handle its own fields first. Each
 * lookup goes through ButterKnife's Finder, which fails on a missing id and reports the quoted
 * field name.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderShowNewActivity$$ViewBinder<T extends OrderShowNewActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * super.bind runs first, so the inherited views are in place before the views specific to this
   * screen are looked up.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair first requires the view by id, then castView casts it to the field's declared type
    // (FrameLayout, LinearLayout or Button). A view of another type makes the cast fail, and the
    // message names the field.
    view = finder.findRequiredView(source, R.id.layoutOrderContent, "field 'layoutOrderContent'");
    target.layoutOrderContent = finder.castView(view, R.id.layoutOrderContent, "field 'layoutOrderContent'");
    view = finder.findRequiredView(source, R.id.layoutOrderDetail, "field 'layoutOrderDetail'");
    target.layoutOrderDetail = finder.castView(view, R.id.layoutOrderDetail, "field 'layoutOrderDetail'");
    view = finder.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutBottom2 = finder.castView(view, R.id.layoutBottom2, "field 'layoutBottom2'");
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
  }

  /**
   * The fields are nulled after the base unbind, so the activity holds no view references
   * afterwards; any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.layoutOrderContent = null;
    target.layoutOrderDetail = null;
    target.layoutBottom2 = null;
    target.layoutBottom = null;
    target.btnPay = null;
    target.btnComment = null;
    target.btnShare = null;
    target.btnConfirm = null;
  }
}
