/*
 * Connects the Alipay withdrawal fragment's three fields to views in a view tree and clears them
 * again. bind looks up each view by id and casts it to the field's type; unbind sets the same
 * fields to null so the fragment stops holding those views.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;

public class WithDrawAlipayFragment$$ViewBinder<T extends WithDrawAlipayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout without
    // these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvAlipay, "field 'mTvAlipay'");
    target.mTvAlipay = finder.castView(view, R.id.tvAlipay, "field 'mTvAlipay'");
    view = finder.findRequiredView(source, R.id.tvWithdrawAmount, "field 'mTvWithdrawAmount'");
    target.mTvWithdrawAmount = finder.castView(view, R.id.tvWithdrawAmount, "field 'mTvWithdrawAmount'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvAlipay = null;
    target.mTvWithdrawAmount = null;
  }
}
