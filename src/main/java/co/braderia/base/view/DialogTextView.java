/*
 * A TextView subclass that adds no behaviour; its three constructors pass their arguments straight
 * to TextView, so it can be built from code or XML.
 */
package co.braderia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialogTextView extends TextView {

    public DialogTextView(Context context) {
        super(context);
    }

    public DialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
