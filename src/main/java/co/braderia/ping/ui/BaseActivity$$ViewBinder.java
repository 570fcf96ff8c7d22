package co.braderia.ping.ui;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

/**
 * Binds the title bar that most page layouts hold; a layout without one leaves title_bar null.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.title_bar = finder.castView(finder.findOptionalView(source, R.id.title_bar, null), R.id.title_bar, "field 'title_bar'");
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
  }
}
