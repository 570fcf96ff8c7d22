package co.braderia.view.dialog.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Truck type sheet: an {@link ActionSheetDialog} whose items are HTML text (name and size line)
 * with a truck icon on the left and a mark on the right.
 */
public class ChooseTruckTypeDialog extends ActionSheetDialog {

	public ChooseTruckTypeDialog(Context context) {
		super(context);
	}

	@Override
	public ChooseTruckTypeDialog builder() {
		super.builder();
		return this;
	}

	@Override
	public ChooseTruckTypeDialog setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	public ChooseTruckTypeDialog addSheetItem(String html, Drawable left, Drawable right, SheetItemColor color,
			OnSheetItemClickListener listener) {
		addItem(Html.fromHtml(html), left, right, Color.parseColor(color.getName()), listener);
		return this;
	}

	public interface OnSheetItemClickListener extends ActionSheetDialog.OnSheetItemClickListener {
	}

	public enum SheetItemColor {
		Black("#000000");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
