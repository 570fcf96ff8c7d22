/*
 * Looks up each of the six row views in the holder's view tree by resource id through the supplied
 * Finder, casts the text and rating views to their declared types, and stores every view on the
 * holder's matching field. The quoted field name in each call is the description ButterKnife uses
 * when a required id is missing. unbind clears the same six fields, so only bind and unbind touch
 * these fields.
 */
package co.braderia.cargo.biz.center.freqtruck.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.view.RatingBarRelativeLayout;

public class TruckRateAdapter$ViewHolder$$ViewBinder<T extends TruckRateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up once; plain View fields take the result as is, while typed fields go
   * through castView, which reports the field name if the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.LineTop, "field 'lineTop'");
    target.lineTop = view;
    view = finder.findRequiredView(source, R.id.lineTopSecond, "field 'lineTopSecond'");
    target.lineTopSecond = view;
    view = finder.findRequiredView(source, R.id.rate_list_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.rate_list_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.rate_list_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.rate_list_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.layoutRate, "field 'layoutRate'");
    target.layoutRate = (RatingBarRelativeLayout) finder.castView(view, R.id.layoutRate, "field 'layoutRate'");
    view = finder.findRequiredView(source, R.id.LineBottom, "field 'lineBottom'");
    target.lineBottom = view;
  }

  /**
   * Nulls each reference so the holder stops pointing at the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lineTop = null;
    target.lineTopSecond = null;
    target.content = null;
    target.time = null;
    target.layoutRate = null;
    target.lineBottom = null;
  }
}
