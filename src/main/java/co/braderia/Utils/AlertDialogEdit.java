package co.braderia.Utils;

import android.app.Activity;
import android.view.View;

import co.braderia.util.DialogEdit;

/**
 * The old screens' input dialog: co.braderia.util.DialogEdit (layout dialog_edit), whose two
 * buttons are the images pic_left (negative) and pic_right (positive), so the button texts are
 * not shown.
 */
public class AlertDialogEdit extends DialogEdit {

    public AlertDialogEdit(Activity context) {
        super(context);
    }

    @Override
    public AlertDialogEdit builder() {
        super.builder();
        return this;
    }

    public AlertDialogEdit setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(listener);
        return this;
    }

    public AlertDialogEdit setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(listener);
        return this;
    }
}
