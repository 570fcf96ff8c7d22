/*
 * Binds PingCouponListActivity's etEmpty TextView after the base activity's own bindings, and
 * clears it after the base unbind. findRequiredView makes bind fail if the view is missing from
 * the layout.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class PingCouponListActivity$$ViewBinder<T extends PingCouponListActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.etEmpty, "field 'etEmpty'");
        target.etEmpty = finder.castView(view, R.id.etEmpty, "field 'etEmpty'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.etEmpty = null;
    }
}
