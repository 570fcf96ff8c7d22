/*
 * Binds the six view fields of AddAddressActivity after the base binder has bound its own, and
 * clears them again on unbind. bind looks up each view by id in source, casts it to the field's
 * declared type and assigns it to the target. unbind first lets the base class clear its fields,
 * then sets the same six fields to null.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base class's fields are bound before the fields declared
    // here.
    super.bind(finder, target, source);

    View view;
    // The quoted field description is passed with each lookup and cast, so ButterKnife can name
    // the field when a required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.search_keyword, "field 'searchKeyword'");
    target.searchKeyword = (CleanableEditText) finder.castView(view, R.id.search_keyword, "field 'searchKeyword'");
    view = finder.findRequiredView(source, R.id.search_contact_name, "field 'searchContactName'");
    target.searchContactName = (CleanableEditText) finder.castView(view, R.id.search_contact_name, "field 'searchContactName'");
    view = finder.findRequiredView(source, R.id.search_contact_phone, "field 'searchContactPhone'");
    target.searchContactPhone = (CleanableEditText) finder.castView(view, R.id.search_contact_phone, "field 'searchContactPhone'");
    view = finder.findRequiredView(source, R.id.search_address_submit, "field 'searchAddressSubmit'");
    target.searchAddressSubmit = (Button) finder.castView(view, R.id.search_address_submit, "field 'searchAddressSubmit'");
    view = finder.findRequiredView(source, R.id.lvUsedAddress, "field 'lvUsedAddress'");
    target.lvUsedAddress = (ListView) finder.castView(view, R.id.lvUsedAddress, "field 'lvUsedAddress'");
    view = finder.findRequiredView(source, R.id.tvHistoryAddress, "field 'tvHistoryAddress'");
    target.tvHistoryAddress = (TextView) finder.castView(view, R.id.tvHistoryAddress, "field 'tvHistoryAddress'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields means the activity holds no references to the views after unbinding.
    target.searchKeyword = null;
    target.searchContactName = null;
    target.searchContactPhone = null;
    target.searchAddressSubmit = null;
    target.lvUsedAddress = null;
    target.tvHistoryAddress = null;
  }
}
