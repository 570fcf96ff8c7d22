/*
 * Attaches the eight views that GoodsInfoCommitActivity uses to its fields: the send and receive
 * address containers, their root layouts, and the four clickable rows. bind asks the base binder
 * to bind the inherited fields first. It then finds each view by id in the source and casts it to
 * the field's type. unbind undoes the base binding and then sets each of those eight fields back
 * to null.
 */
package co.braderia.ping.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class GoodsInfoCommitActivity$$ViewBinder<T extends GoodsInfoCommitActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields are bound before these. A view missing from the source makes
    // findRequiredView throw, with the field name given in the message.
    super.bind(finder, target, source);

    View view;
    // Each view is found and then cast in two steps, so a wrong view type is reported separately
    // from a missing id.
    view = finder.findRequiredView(source, R.id.layoutSendGoodsSite, "field 'layoutSendGoodsSite'");
    target.layoutSendGoodsSite = finder.castView(view, R.id.layoutSendGoodsSite, "field 'layoutSendGoodsSite'");
    view = finder.findRequiredView(source, R.id.layoutGetGoodsSite, "field 'layoutGetGoodsSite'");
    target.layoutGetGoodsSite = finder.castView(view, R.id.layoutGetGoodsSite, "field 'layoutGetGoodsSite'");
    view = finder.findRequiredView(source, R.id.layoutRootSendGoodsSite, "field 'layoutRootSendGoodsSite'");
    target.layoutRootSendGoodsSite = finder.castView(view, R.id.layoutRootSendGoodsSite, "field 'layoutRootSendGoodsSite'");
    view = finder.findRequiredView(source, R.id.layoutRootGetGoodsSite, "field 'layoutRootGetGoodsSite'");
    target.layoutRootGetGoodsSite = finder.castView(view, R.id.layoutRootGetGoodsSite, "field 'layoutRootGetGoodsSite'");
    view = finder.findRequiredView(source, R.id.layoutRowTime, "field 'layoutRowTime'");
    target.layoutRowTime = finder.castView(view, R.id.layoutRowTime, "field 'layoutRowTime'");
    view = finder.findRequiredView(source, R.id.incZhuangGoods, "field 'incZhuangGoods'");
    target.incZhuangGoods = finder.castView(view, R.id.incZhuangGoods, "field 'incZhuangGoods'");
    view = finder.findRequiredView(source, R.id.incXieGoods, "field 'incXieGoods'");
    target.incXieGoods = finder.castView(view, R.id.incXieGoods, "field 'incXieGoods'");
    view = finder.findRequiredView(source, R.id.layoutRowLiuYan, "field 'layoutRowLiuYan'");
    target.layoutRowLiuYan = finder.castView(view, R.id.layoutRowLiuYan, "field 'layoutRowLiuYan'");
  }

  @Override public void unbind(T target) {
    // Clearing these fields after the base unbind leaves the activity holding none of the bound
    // views.
    super.unbind(target);

    target.layoutSendGoodsSite = null;
    target.layoutGetGoodsSite = null;
    target.layoutRootSendGoodsSite = null;
    target.layoutRootGetGoodsSite = null;
    target.layoutRowTime = null;
    target.incZhuangGoods = null;
    target.incXieGoods = null;
    target.layoutRowLiuYan = null;
  }
}
