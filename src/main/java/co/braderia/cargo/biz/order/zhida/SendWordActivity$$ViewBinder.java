/*
 * Looks up the five views the send-word screen uses in the given source, casts each to its field
 * type and stores it on the target activity, after the base binder has bound its own views.
 * Unbinding runs the base unbind first and then sets the same five fields back to null.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.xlistvieswipe.SwipeMenuListView;

public class SendWordActivity$$ViewBinder<T extends SendWordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is a required one, so a layout without this id makes the finder fail, and the
    // quoted text names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.tvTotalWordCount, "field 'tvTotalWordCount'");
    target.tvTotalWordCount = (TextView) finder.castView(view, R.id.tvTotalWordCount, "field 'tvTotalWordCount'");
    view = finder.findRequiredView(source, R.id.tvWordCount, "field 'tvWordCount'");
    target.tvWordCount = (TextView) finder.castView(view, R.id.tvWordCount, "field 'tvWordCount'");
    view = finder.findRequiredView(source, R.id.lvWord, "field 'lvWord'");
    target.lvWord = (SwipeMenuListView) finder.castView(view, R.id.lvWord, "field 'lvWord'");
    view = finder.findRequiredView(source, R.id.etWords, "field 'etWords'");
    target.etWords = (EditText) finder.castView(view, R.id.etWords, "field 'etWords'");
    view = finder.findRequiredView(source, R.id.btnSendWordSubmit, "field 'btnSendWordSubmit'");
    target.btnSendWordSubmit = (Button) finder.castView(view, R.id.btnSendWordSubmit, "field 'btnSendWordSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTotalWordCount = null;
    target.tvWordCount = null;
    target.lvWord = null;
    target.etWords = null;
    target.btnSendWordSubmit = null;
  }
}
