/*
 * Connects each view field of DirectArriveNewActivity to the view with the matching id in its
 * layout, and clears those same fields again on unbind. bind runs the superclass binding first and
 * then, for each field, looks the view up and casts it to the field's type. unbind clears the
 * superclass fields and then each field this class set. The two field lists must be kept in step
 * when a view is added to or removed from the page.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

/**
 * T is bounded to the activity so the field writes below compile against its package-visible
 * fields.
 */
public class DirectArriveNewActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.zhida.DirectArriveNewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Binds the fields declared by BaseActivity before this page's own fields.
        super.bind(finder, target, source);
        // findRequiredView throws IllegalStateException, with the quoted field description in the
        // message, when the id is absent from the source. A layout without any of these ids
        // therefore fails at bind time rather than at first use.
        View view = (View)finder.findRequiredView(source, R.id.btnZhiDaSubmt, "field \'btnZhiDaSubmt\'");
        (target).btnZhiDaSubmt = (Button)finder.castView(view, R.id.btnZhiDaSubmt, "field \'btnZhiDaSubmt\'");
        view = (View)finder.findRequiredView(source, R.id.tvSendMessage, "field \'tvSendMessage\'");
        (target).tvSendMessage = (TextView)finder.castView(view, R.id.tvSendMessage, "field \'tvSendMessage\'");
        view = (View)finder.findRequiredView(source, R.id.tvTruckTypeHint, "field \'tvTruckTypeHint\'");
        (target).tvTruckTypeHint = (TextView)finder.castView(view, R.id.tvTruckTypeHint, "field \'tvTruckTypeHint\'");
        view = (View)finder.findRequiredView(source, R.id.tvTruckType, "field \'tvTruckType\'");
        (target).tvTruckType = (TextView)finder.castView(view, R.id.tvTruckType, "field \'tvTruckType\'");
        view = (View)finder.findRequiredView(source, R.id.tvOrderTime, "field \'tvOrderTime\'");
        (target).tvOrderTime = (TextView)finder.castView(view, R.id.tvOrderTime, "field \'tvOrderTime\'");
        view = (View)finder.findRequiredView(source, R.id.tvOrderTimeHint, "field \'tvOrderTimeHint\'");
        (target).tvOrderTimeHint = (TextView)finder.castView(view, R.id.tvOrderTimeHint, "field \'tvOrderTimeHint\'");
        view = (View)finder.findRequiredView(source, R.id.tvOrderTimeValue, "field \'tvOrderTimeValue\'");
        (target).tvOrderTimeValue = (TextView)finder.castView(view, R.id.tvOrderTimeValue, "field \'tvOrderTimeValue\'");
        view = (View)finder.findRequiredView(source, R.id.tvTotalPrice, "field \'tvTotalPrice\'");
        (target).tvTotalPrice = (TextView)finder.castView(view, R.id.tvTotalPrice, "field \'tvTotalPrice\'");
        view = (View)finder.findRequiredView(source, R.id.tvCouponInfo, "field \'tvCouponInfo\'");
        (target).tvCouponInfo = (TextView)finder.castView(view, R.id.tvCouponInfo, "field \'tvCouponInfo\'");
        view = (View)finder.findRequiredView(source, R.id.tvOrderDetail, "field \'tvOrderDetail\'");
        (target).tvOrderDetail = (TextView)finder.castView(view, R.id.tvOrderDetail, "field \'tvOrderDetail\'");
        // The start and end address fields are cast to TextView, so any TextView subclass at these
        // ids is accepted.
        view = (View)finder.findRequiredView(source, R.id.etStartAddress, "field \'etStartAddress\'");
        (target).etStartAddress = (TextView)finder.castView(view, R.id.etStartAddress, "field \'etStartAddress\'");
        view = (View)finder.findRequiredView(source, R.id.tvStartPerson, "field \'tvStartPerson\'");
        (target).tvStartPerson = (TextView)finder.castView(view, R.id.tvStartPerson, "field \'tvStartPerson\'");
        view = (View)finder.findRequiredView(source, R.id.etEndAddress, "field \'etEndAddress\'");
        (target).etEndAddress = (TextView)finder.castView(view, R.id.etEndAddress, "field \'etEndAddress\'");
        view = (View)finder.findRequiredView(source, R.id.tvEndPerson, "field \'tvEndPerson\'");
        (target).tvEndPerson = (TextView)finder.castView(view, R.id.tvEndPerson, "field \'tvEndPerson\'");
        // The one field here that is a LinearLayout rather than a TextView.
        view = (View)finder.findRequiredView(source, R.id.layoutPayInfo, "field \'layoutPayInfo\'");
        (target).layoutPayInfo = (LinearLayout)finder.castView(view, R.id.layoutPayInfo, "field \'layoutPayInfo\'");
        view = (View)finder.findRequiredView(source, R.id.tvNonData, "field \'tvNonData\'");
        (target).tvNonData = (TextView)finder.castView(view, R.id.tvNonData, "field \'tvNonData\'");
        // Last lookup. Each of the seventeen fields assigned here has a matching null assignment
        // in unbind.
        view = (View)finder.findRequiredView(source, R.id.tvOtherRequire, "field \'tvOtherRequire\'");
        (target).tvOtherRequire = (TextView)finder.castView(view, R.id.tvOtherRequire, "field \'tvOtherRequire\'");
    }

    @Override
    public void unbind(T target) {
        // The superclass clears its own fields first, mirroring the order in bind.
        super.unbind(target);
        (target).btnZhiDaSubmt = null;
        (target).tvSendMessage = null;
        (target).tvTruckTypeHint = null;
        (target).tvTruckType = null;
        (target).tvOrderTime = null;
        (target).tvOrderTimeHint = null;
        (target).tvOrderTimeValue = null;
        (target).tvTotalPrice = null;
        (target).tvCouponInfo = null;
        (target).tvOrderDetail = null;
        (target).etStartAddress = null;
        (target).tvStartPerson = null;
        (target).etEndAddress = null;
        (target).tvEndPerson = null;
        (target).layoutPayInfo = null;
        (target).tvNonData = null;
        (target).tvOtherRequire = null;
    }
}
