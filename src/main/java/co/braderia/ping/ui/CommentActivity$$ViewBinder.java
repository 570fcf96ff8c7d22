/*
 * Butter Knife binder for CommentActivity. After the base binding, bind finds the submit button,
 * message field and star rating bar by ID and casts them into the target's fields; unbind runs the
 * base unbind and clears all three.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required: if the inflated layout lacks the ID, binding fails with an error
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.rb_stars, "field 'rb_stars'");
    target.rb_stars = finder.castView(view, R.id.rb_stars, "field 'rb_stars'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnSubmit = null;
    target.et_message = null;
    target.rb_stars = null;
  }
}
