/*
 * Binds SelectCarActivity's truck-type list and confirm button to the views with those ids, after
 * the base binder has bound its own fields. A missing view fails inside findRequiredView, with the
 * field name in the message. unbind clears both fields once the base has cleared its own.
 */
package co.braderia.cargo.biz.order.call;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class SelectCarActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.call.SelectCarActivity>
  extends BaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    super.bind(finder, target, source);
    // The same view variable is reused for each lookup, and each lookup is cast to its field's
    // widget type.
    View view = (View) finder.findRequiredView(source, R.id.lvTruckType, "field 'lvTruckType'");
    target.lvTruckType = ((ListView)finder.castView(view, R.id.lvTruckType, "field 'lvTruckType'"));
    view = (View) finder.findRequiredView(source, R.id.btnCheckOk, "field 'btnCheckOk'");
    target.btnCheckOk = ((Button)finder.castView(view, R.id.btnCheckOk, "field 'btnCheckOk'"));
  }
  
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.lvTruckType = null;
    target.btnCheckOk = null;
  }
}
