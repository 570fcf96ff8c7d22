/*
 * Binds the views of the registration screen into the fields of a RegisterActivity target. bind
 * first runs the parent binder, then looks up each view by layout id and casts it into its field;
 * unbind runs the parent and then clears the same fields.
 */
package co.braderia.cargo.biz.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the base screen's views first, so the title bar and other inherited fields
    // are ready before the fields below are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field
    // description is used in that error; castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.tv_regisit_login, "field 'tvRegisterLogin'");
    target.tvRegisterLogin = finder.castView(view, R.id.tv_regisit_login, "field 'tvRegisterLogin'");
    view = finder.findRequiredView(source, R.id.btn_regist_submit, "field 'btnRegisterSubmit'");
    target.btnRegisterSubmit = finder.castView(view, R.id.btn_regist_submit, "field 'btnRegisterSubmit'");
    view = finder.findRequiredView(source, R.id.btn_regist_vcode, "field 'btnVCode'");
    target.btnVCode = finder.castView(view, R.id.btn_regist_vcode, "field 'btnVCode'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'etVCode'");
    target.etVCode = finder.castView(view, R.id.et_vcode, "field 'etVCode'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view = finder.findRequiredView(source, R.id.et_recommend_phone, "field 'etRecommendPhone'");
    target.etRecommendPhone = finder.castView(view, R.id.et_recommend_phone, "field 'etRecommendPhone'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every field bound above drops the view references once the screen is unbound, so
    // none of these fields may be used after this point.
    target.tvRegisterLogin = null;
    target.btnRegisterSubmit = null;
    target.btnVCode = null;
    target.etPhone = null;
    target.etPwd = null;
    target.etVCode = null;
    target.etName = null;
    target.etCompany = null;
    target.etRecommendPhone = null;
  }
}
