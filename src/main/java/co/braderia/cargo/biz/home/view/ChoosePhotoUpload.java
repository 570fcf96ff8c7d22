/*
 * Extends ActionSheetDialog with the avatar image and a chosen cancel text. builder has to come
 * first: it runs the parent's builder before touching layoutSheet and txtCancel, and it returns
 * this so addSheetItem calls can be chained after it. addSheetItem turns a SheetItemColor into a
 * color int for the parent's addItem.
 */
package co.braderia.cargo.biz.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.braderia.view.dialog.order.ActionSheetDialog;

/**
 * Avatar sheet: an {@link ActionSheetDialog} that shows the current avatar above its title, with
 * a chosen cancel text.
 */
public class ChoosePhotoUpload extends ActionSheetDialog {

	private final Bitmap photo;

	public ChoosePhotoUpload(Context context, Bitmap photo) {
		super(context);
		this.photo = photo;
	}

	public ChoosePhotoUpload builder(String title, String cancelText) {
		super.builder();
		// A null photo leaves the sheet without an image; the title and cancel text are still set.
		if (photo != null) {
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(photo);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dip(80));
			lp.topMargin = dip(12);
			layoutSheet.addView(imageView, 0, lp);
		}
		setTitle(title);
		txtCancel.setText(cancelText);
		return this;
	}

	public ChoosePhotoUpload addSheetItem(String strItem, Drawable left, Drawable right, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// Example: GREEN gives Color.parseColor("#00a05a").
		addItem(strItem, left, right, Color.parseColor(color.getName()), listener);
		return this;
	}

	/**
	 * Adds no methods; it exists so callers can name the listener through this class.
	 */
	public interface OnSheetItemClickListener extends ActionSheetDialog.OnSheetItemClickListener {
	}

	public enum SheetItemColor {
		GREEN("#00a05a");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
