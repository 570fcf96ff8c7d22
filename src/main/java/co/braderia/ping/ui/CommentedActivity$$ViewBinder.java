/*
 * Connects CommentedActivity's rbStars and tvContent fields to their views. bind runs the parent
 * binder first, then looks up each view by id as required and casts it to the field's type. unbind
 * clears the parent's fields first and then sets both fields back to null.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class CommentedActivity$$ViewBinder<T extends CommentedActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rb_stars, "field 'rbStars'");
    target.rbStars = finder.castView(view, R.id.rb_stars, "field 'rbStars'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rbStars = null;
    target.tvContent = null;
  }
}
