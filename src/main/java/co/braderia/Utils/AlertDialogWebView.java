package co.braderia.Utils;

import android.content.Context;

import co.braderia.util.DialogWebView;

/**
 * The old screens' web page dialog: co.braderia.util.DialogWebView in its not-full-screen size.
 */
public class AlertDialogWebView extends DialogWebView {

    public AlertDialogWebView(Context context) {
        super(context);
    }

    public AlertDialogWebView builder() {
        super.builder(false);
        return this;
    }
}
