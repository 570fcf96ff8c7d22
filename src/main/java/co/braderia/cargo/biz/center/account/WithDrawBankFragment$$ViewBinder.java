/*
 * Connects the bank withdrawal fragment's five fields to views in a view tree and clears them on
 * unbind. The bank name and city views also get click listeners that forward to the fragment's
 * onClick, so both the field and the handler depend on those two ids being present.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;

public class WithDrawBankFragment$$ViewBinder<T extends WithDrawBankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvBankName, "field 'mTvBankName' and method 'onClick'");
    target.mTvBankName = finder.castView(view, R.id.tvBankName, "field 'mTvBankName'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCity, "field 'mTvCity' and method 'onClick'");
    target.mTvCity = finder.castView(view, R.id.tvCity, "field 'mTvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view id tvBankCard is bound to the field named etBankCard.
    view = finder.findRequiredView(source, R.id.tvBankCard, "field 'etBankCard'");
    target.etBankCard = finder.castView(view, R.id.tvBankCard, "field 'etBankCard'");
    view = finder.findRequiredView(source, R.id.tvWithdrawAmount, "field 'mTvWithdrawAmount'");
    target.mTvWithdrawAmount = finder.castView(view, R.id.tvWithdrawAmount, "field 'mTvWithdrawAmount'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvBankName = null;
    target.mTvCity = null;
    target.etBankCard = null;
    target.mTvWithdrawAmount = null;
  }
}
