package co.braderia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Pop-up that shows a content view just below an anchor view.
 */
public class BelowView {

	private final PopupWindow popupWindow;

	public BelowView(Context context, View contentView) {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is needed for touches outside to reach the window and close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * @param cancelable true lets a touch outside or Back close the pop-up
	 */
	public void showBelowView(View anchor, boolean cancelable, int xOffset, int yOffset) {
		popupWindow.setFocusable(cancelable);
		popupWindow.setOutsideTouchable(cancelable);
		popupWindow.showAsDropDown(anchor, xOffset, yOffset);
	}

	public void dismissBelowView() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
