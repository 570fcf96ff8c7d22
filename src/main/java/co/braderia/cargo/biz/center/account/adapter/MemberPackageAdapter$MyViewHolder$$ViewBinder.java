/*
 * Binds the member package row holder's four fields to views found by id. The price, description
 * and check views are cast to their declared types, while layoutItem stays a plain View; unbind
 * nulls the same four fields.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class MemberPackageAdapter$MyViewHolder$$ViewBinder<T extends MemberPackageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutItem, "field 'layoutItem'");
    target.layoutItem = view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tvPrice, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.tvDescription, "field 'mTvDescription'");
    // Each lookup is required, so a layout without one of these ids fails at bind time with the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.ivCheck, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.ivCheck, "field 'ivCheck'");
  }

  @Override
  public void unbind(T target) {
    target.layoutItem = null;
    target.mTvPrice = null;
    target.mTvDescription = null;
    target.ivCheck = null;
  }
}
