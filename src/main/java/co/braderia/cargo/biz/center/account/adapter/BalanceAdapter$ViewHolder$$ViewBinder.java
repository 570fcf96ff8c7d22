/*
 * Binds the three TextView fields of a BalanceAdapter.ViewHolder to views found by id under a
 * source object, and clears them again in unbind.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class BalanceAdapter$ViewHolder$$ViewBinder<T extends BalanceAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent, so the
        // row layout must contain all three ids.
        view = (View) finder.findRequiredView(source, R.id.tvWithdrawTime, "field 'tvWithdrawTime'");
        target.tvWithdrawTime = (TextView) finder.castView(view, R.id.tvWithdrawTime, "field 'tvWithdrawTime'");
        view = (View) finder.findRequiredView(source, R.id.tvWithdrawCost, "field 'tvWithdrawCost'");
        target.tvWithdrawCost = (TextView) finder.castView(view, R.id.tvWithdrawCost, "field 'tvWithdrawCost'");
        view = (View) finder.findRequiredView(source, R.id.tvWithdrawMoney, "field 'tvWithdrawMoney'");
        target.tvWithdrawMoney = (TextView) finder.castView(view, R.id.tvWithdrawMoney, "field 'tvWithdrawMoney'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field lets the holder drop its view references; reading them after unbind
        // gives null.
        target.tvWithdrawTime = null;
        target.tvWithdrawCost = null;
        target.tvWithdrawMoney = null;
    }
}
