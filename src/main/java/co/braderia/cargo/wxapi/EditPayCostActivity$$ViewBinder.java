/*
 * Binds EditPayCostActivity's submit button and cost field after the base binder has run, and
 * clears both on unbind. findRequiredView fails, quoting the given field description, if either id
 * is missing from the inflated layout.
 */
package co.braderia.cargo.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class EditPayCostActivity$$ViewBinder<T extends EditPayCostActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs the superclass binding first, so the base-class views are set before this class's
        // own fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btnEditSubmt, "field 'btnEditSubmt'");
        target.btnEditSubmt = finder.castView(view, R.id.btnEditSubmt, "field 'btnEditSubmt'");
        view = finder.findRequiredView(source, R.id.etOrderCost, "field 'etOrderCost'");
        target.etOrderCost = finder.castView(view, R.id.etOrderCost, "field 'etOrderCost'");
    }

    @Override public void unbind(T target) {
        // Clears the base-class fields, then nulls this class's two fields; neither step depends
        // on the other.
        super.unbind(target);

        target.btnEditSubmt = null;
        target.etOrderCost = null;
    }
}
