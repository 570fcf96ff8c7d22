/*
 * Copies the views from GoodsSiteActivity's layout into the activity's fields, and clears them
 * again. bind first lets the BaseActivity binder fill the inherited fields. It then looks up
 * thirteen views by resource id through the Finder, casts each one to its field's type and assigns
 * it. unbind first clears the inherited fields and then sets the same thirteen fields to null.
 * bind must run before the activity touches any of these fields, and after unbind they are all
 * null.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;

/**
 * The bound on T lets one binder serve GoodsSiteActivity and any subclass, while the superclass
 * binder handles the fields declared in BaseActivity.
 */
public class GoodsSiteActivity$$ViewBinder<T extends GoodsSiteActivity> extends BaseActivity$$ViewBinder<T> {

    
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Runs first so that the fields declared in BaseActivity are bound before this class does
        // its own lookups.
        super.bind(finder, target, source);
        
        View view;

        // Each field takes two steps. findRequiredView fails when the id is absent from source,
        // and castView fails when the view is not of the field's type. The quoted text names the
        // field in the resulting error, so a layout change that drops or retypes one of these ids
        // makes bind fail instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.etSearchKeyword, "field 'etSearchKeyword'");
        target.etSearchKeyword = (CleanableEditText) finder.castView(view, R.id.etSearchKeyword, "field 'etSearchKeyword'");
        view = (View) finder.findRequiredView(source, R.id.showAddrListView, "field 'showAddrListView'");
        target.showAddrListView = (ListView) finder.castView(view, R.id.showAddrListView, "field 'showAddrListView'");
        view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = (Button) finder.castView(view, R.id.submit, "field 'submit'");
        view = (View) finder.findRequiredView(source, R.id.btn_message, "field 'btn_message'");
        target.btn_message = (Button) finder.castView(view, R.id.btn_message, "field 'btn_message'");
        view = (View) finder.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = (EditText) finder.castView(view, R.id.etName, "field 'etName'");
        view = (View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = (EditText) finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = (View) finder.findRequiredView(source, R.id.layoutRemark, "field 'layoutRemark'");
        target.layoutRemark = (LinearLayout) finder.castView(view, R.id.layoutRemark, "field 'layoutRemark'");
        view = (View) finder.findRequiredView(source, R.id.tvRemark1, "field 'tvRemark1'");
        target.tvRemark1 = (TextView) finder.castView(view, R.id.tvRemark1, "field 'tvRemark1'");
        view = (View) finder.findRequiredView(source, R.id.tvRemark2, "field 'tvRemark2'");
        target.tvRemark2 = (TextView) finder.castView(view, R.id.tvRemark2, "field 'tvRemark2'");
        view = (View) finder.findRequiredView(source, R.id.tvpayment, "field 'tvpayment'");
        target.tvpayment = (TextView) finder.castView(view, R.id.tvpayment, "field 'tvpayment'");
        view = (View) finder.findRequiredView(source, R.id.tv_payment, "field 'tv_payment'");
        target.tv_payment = (TextView) finder.castView(view, R.id.tv_payment, "field 'tv_payment'");
        view = (View) finder.findRequiredView(source, R.id.img_linkman_sign, "field 'img_linkman_sign'");
        target.img_linkman_sign = (ImageButton) finder.castView(view, R.id.img_linkman_sign, "field 'img_linkman_sign'");
        view = (View) finder.findRequiredView(source, R.id.img_load_location, "field 'img_load_location'");
        target.img_load_location = (ImageButton) finder.castView(view, R.id.img_load_location, "field 'img_load_location'");
    }

    
    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulls every field that bind assigned, so the activity keeps no view references after
        // unbinding. Any field added to bind needs a matching line here.
        target.etSearchKeyword = null;
        target.showAddrListView = null;
        target.submit = null;
        target.btn_message = null;
        target.etName = null;
        target.etPhone = null;
        target.layoutRemark = null;
        target.tvRemark1 = null;
        target.tvRemark2 = null;
        target.tvpayment = null;
        target.tv_payment = null;
        target.img_linkman_sign = null;
        target.img_load_location = null;
    }
}
