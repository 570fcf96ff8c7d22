/*
 * Wires the views in ReQuirementActivity's layout into that activity's fields through
 * ButterKnife's Finder, and lets them go again. bind first lets BaseActivity$$ViewBinder fill the
 * fields declared in the base class. It then looks up each of seventeen view ids in source and
 * casts each view into the field of the same name. unbind keeps the same base-then-own order and
 * clears those seventeen fields to null. bind must run before the activity reads any of these
 * fields.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

/**
 * Generic over T so the same lookups serve any subclass of ReQuirementActivity; fields declared in
 * BaseActivity are left to the parent binder.
 */
public class ReQuirementActivity$$ViewBinder<T extends ReQuirementActivity> extends BaseActivity$$ViewBinder<T> {

	/**
	 * Every view here is required: findRequiredView fails with the quoted field text when the id
	 * is not under source, and castView fails the same way when the view's class does not fit the
	 * field. A layout that drops or retypes one of these ids therefore breaks at bind time, not at
	 * first use.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Runs first so fields declared in BaseActivity are bound before this class's own.
		super.bind(finder, target, source);

		// A single local is reused for every lookup; it holds each found view only until that view
		// is cast into its field.
		View view;
		view = finder.findRequiredView(source, R.id.rl_zhung_xie, "field 'rl_zhung_xie'");
		target.rl_zhung_xie = finder.castView(view, R.id.rl_zhung_xie, "field 'rl_zhung_xie'");
		view = finder.findRequiredView(source, R.id.rl_receipt, "field 'rl_receipt'");
		target.rl_receipt = finder.castView(view, R.id.rl_receipt, "field 'rl_receipt'");
		view = finder.findRequiredView(source, R.id.rl_foreign, "field 'rl_foreign'");
		target.rl_foreign = finder.castView(view, R.id.rl_foreign, "field 'rl_foreign'");
		view = finder.findRequiredView(source, R.id.load_unload, "field 'load_unload'");
		target.load_unload = finder.castView(view, R.id.load_unload, "field 'load_unload'");
		view = finder.findRequiredView(source, R.id.img_load_unload, "field 'img_load_unload'");
		target.img_load_unload = finder.castView(view, R.id.img_load_unload, "field 'img_load_unload'");
		view = finder.findRequiredView(source, R.id.img_receipt, "field 'img_receipt'");
		target.img_receipt = finder.castView(view, R.id.img_receipt, "field 'img_receipt'");
		view = finder.findRequiredView(source, R.id.img_receipt_sign, "field 'img_receipt_sign'");
		target.img_receipt_sign = finder.castView(view, R.id.img_receipt_sign, "field 'img_receipt_sign'");
		view = finder.findRequiredView(source, R.id.linkman_name, "field 'linkman_name'");
		target.linkman_name = finder.castView(view, R.id.linkman_name, "field 'linkman_name'");
		view = finder.findRequiredView(source, R.id.paperreceipt, "field 'paperreceipt'");
		target.paperreceipt = finder.castView(view, R.id.paperreceipt, "field 'paperreceipt'");
		view = finder.findRequiredView(source, R.id.electtonreceipt, "field 'electtonreceipt'");
		target.electtonreceipt = finder.castView(view, R.id.electtonreceipt, "field 'electtonreceipt'");
		view = finder.findRequiredView(source, R.id.img_foreign, "field 'img_foreign'");
		target.img_foreign = finder.castView(view, R.id.img_foreign, "field 'img_foreign'");
		view = finder.findRequiredView(source, R.id.img_go_foreign, "field 'img_go_foreign'");
		target.img_go_foreign = finder.castView(view, R.id.img_go_foreign, "field 'img_go_foreign'");
		view = finder.findRequiredView(source, R.id.linkman_money, "field 'linkman_money'");
		target.linkman_money = finder.castView(view, R.id.linkman_money, "field 'linkman_money'");
		view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
		target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
		view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
		target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
		view = finder.findRequiredView(source, R.id.etMessage, "field 'etMessage'");
		target.etMessage = finder.castView(view, R.id.etMessage, "field 'etMessage'");
		view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
		target.etMoney = finder.castView(view, R.id.etMoney, "field 'etMoney'");
	}

	@Override public void unbind(T target) {
		// The base class's fields are cleared first, then this class's own, matching the order
		// used in bind.
		super.unbind(target);

		// Nulling each field drops the activity's references to the view hierarchy, so any code
		// that touches these fields after unbind sees null.
		target.rl_zhung_xie = null;
		target.rl_receipt = null;
		target.rl_foreign = null;
		target.load_unload = null;
		target.img_load_unload = null;
		target.img_receipt = null;
		target.img_receipt_sign = null;
		target.linkman_name = null;
		target.paperreceipt = null;
		target.electtonreceipt = null;
		target.img_foreign = null;
		target.img_go_foreign = null;
		target.linkman_money = null;
		target.btnConfirm = null;
		target.btnCancel = null;
		target.etMessage = null;
		target.etMoney = null;
	}
}
