/*
 * Binds ReportActivity's four view fields from its layout by id and clears them again on unbind.
 * Each lookup is required, so a layout that lacks one of these ids fails inside bind instead of
 * leaving a null field behind.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class ReportActivity$$ViewBinder<T extends ReportActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * Chains to the base binder first so the inherited fields are bound as well. The text passed
     * with each lookup names the field in the error raised for a missing or mistyped view.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.layoutHasSend, "field 'layoutHasSend'");
        target.layoutHasSend = (LinearLayout) finder.castView(view, R.id.layoutHasSend, "field 'layoutHasSend'");
        view = (View) finder.findRequiredView(source, R.id.layoutReport, "field 'layoutReport'");
        target.layoutReport = (LinearLayout) finder.castView(view, R.id.layoutReport, "field 'layoutReport'");
        view = (View) finder.findRequiredView(source, R.id.lvReport, "field 'lvReport'");
        target.lvReport = (ListView) finder.castView(view, R.id.lvReport, "field 'lvReport'");
        view = (View) finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
        target.btnSubmit = (Button) finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    }

    /**
     * Runs the base unbind, then nulls these fields so the activity keeps no reference to the
     * views.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.layoutHasSend = null;
        target.layoutReport = null;
        target.lvReport = null;
        target.btnSubmit = null;
    }
}
