/*
 * Builds a bottom action sheet entirely in code: a root column holds a white sheet (title over a
 * scrollable item list) and a separate cancel line below it, all set as the content of a Dialog
 * pinned to the bottom-left of the window. addSheetItem and addItem only record items in
 * sheetItemList; show() turns them into views, so items added between builder() and show() all
 * appear. Subclasses pass text with icons through the protected addItem, and may add views to
 * layoutSheet.
 */
package co.braderia.view.dialog.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.braderia.cargo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with an optional title, a list of items and a cancel line. Call builder() before
 * the other setters and show; style, background and cancleTextColor only count before builder().
 * Tapping an item closes the sheet and then calls the item's listener with the item's number,
 * counted from 1.
 */
public class ActionSheetDialog {

	/**
	 * Used for every view created here, for resource lookups and for the dip conversion.
	 */
	protected final Context context;
	/**
	 * Created in builder(); setCancelable, setCanceledOnTouchOutside, show and every click handler
	 * need it, so it must not be called on before builder().
	 */
	protected Dialog dialog;
	/** Vertical column holding the title and the items; subclasses may put a header on top. */
	protected LinearLayout layoutSheet;
	protected TextView txtTitle;
	protected TextView txtCancel;
	/**
	 * The ScrollView's single child; setSheetItems empties and refills it from sheetItemList on
	 * each show().
	 */
	private LinearLayout layoutContent;
	/**
	 * Kept in the order added and duplicates are allowed; an item's list position plus one is the
	 * number its listener receives.
	 */
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	private int style = R.style.ActionSheetDialogStyle;
	/**
	 * A colour resource id; 0 means unset, and builder() then leaves the root without a background
	 * colour.
	 */
	private int backGroundColor;
	/**
	 * A colour resource id; 0 means unset, and the cancel text falls back to the built-in grey.
	 */
	private int cancleTextColor;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog style(int style) {
		this.style = style;
		return this;
	}

	/** Colour resource for the sheet's background. */
	public ActionSheetDialog background(int backGroundColor) {
		this.backGroundColor = backGroundColor;
		return this;
	}

	/** Colour resource for the cancel text. */
	public ActionSheetDialog cancleTextColor(int cancleTextColor) {
		this.cancleTextColor = cancleTextColor;
		return this;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// One padding value reused for the root's padding, the title's side padding and the gap
		// above the cancel line; at density 2, 8 dp gives 16 px.
		int pad = dip(8);
		root.setPadding(pad, pad, pad, pad);
		// Screen width in pixels as the minimum, so the sheet spans the whole window width even
		// when its texts are short.
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		if (backGroundColor != 0) {
			// The field is looked up as a resource id; a raw colour value that is not a valid id
			// makes getColor throw Resources.NotFoundException.
			root.setBackgroundColor(context.getResources().getColor(backGroundColor));
		}

		layoutSheet = new LinearLayout(context);
		layoutSheet.setOrientation(LinearLayout.VERTICAL);
		layoutSheet.setBackgroundColor(Color.WHITE);
		root.addView(layoutSheet, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		txtTitle = new TextView(context);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		txtTitle.setTextColor(Color.parseColor("#8f8f8f"));
		txtTitle.setPadding(pad, dip(12), pad, dip(12));
		// Hidden until setTitle makes it visible; its visibility at show() time also picks the
		// first item's background.
		txtTitle.setVisibility(View.GONE);
		layoutSheet.addView(txtTitle, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The items sit in a ScrollView so a long list scrolls inside the sheet instead of pushing
		// the cancel line off screen.
		ScrollView scroll = new ScrollView(context);
		layoutContent = new LinearLayout(context);
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layoutContent, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutSheet.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		txtCancel = new TextView(context);
		txtCancel.setText("取消");
		txtCancel.setGravity(Gravity.CENTER);
		txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		txtCancel.setTextColor(cancleTextColor != 0
				? context.getResources().getColor(cancleTextColor) : Color.parseColor("#666666"));
		txtCancel.setBackgroundResource(R.drawable.actionsheet_single_selector);
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the sheet; no item listener is called.
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dip(48));
		cancelParams.topMargin = pad;
		root.addView(txtCancel, cancelParams);

		dialog = new Dialog(context, style);
		dialog.setContentView(root);
		Window dialogWindow = dialog.getWindow();
		// Bottom gravity with x and y at 0 puts the window flush with the bottom-left corner; with
		// the full-width minimum the sheet fills the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Call before show(), since the first item's background is chosen from the title's
		// visibility when show() builds the items.
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(title);
		return this;
	}

	public void setWhiteTitleColor() {
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.mSize));
		txtTitle.setTextColor(context.getResources().getColor(R.color.white_0));
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param listener may be null; the item then only closes the sheet
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		// A null colour falls back to Black's string; the text gets no icons.
		addItem(strItem, null, null, Color.parseColor(color == null ? SheetItemColor.Black.getName() : color.getName()), listener);
		return this;
	}

	/** Adds an item with optional icons left and right of its text. */
	protected void addItem(CharSequence text, Drawable left, Drawable right, int color, OnSheetItemClickListener listener) {
		// Only recorded here; the view for it is made in setSheetItems when show() runs.
		sheetItemList.add(new SheetItem(text, left, right, color, listener));
	}

	/** Makes the first item a plain line: tapping it does nothing. Call after show(). */
	public ActionSheetDialog clearChildAtOneListener() {
		// Before show() the list has no children and nothing happens; a later show() rebuilds the
		// items with their listeners, so this must be repeated after every show().
		if (layoutContent != null && layoutContent.getChildCount() > 0) {
			View first = layoutContent.getChildAt(0);
			first.setOnClickListener(null);
			first.setClickable(false);
		}
		return this;
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	private void setSheetItems() {
		// Clearing first means calling show() again does not stack a second copy of the items.
		layoutContent.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Numbers start at 1: the third item (i = 2) reports 3.
			final int index = i + 1;
			final SheetItem item = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(item.color);
			textView.setCompoundDrawablesWithIntrinsicBounds(item.left, null, item.right, null);
			textView.setPadding(dip(12), dip(8), dip(12), dip(8));
			textView.setMinHeight(dip(48));
			// Only the first item, and only when no title is shown above it, gets the top-row
			// selector; every other item gets the middle-row one.
			textView.setBackgroundResource(i == 0 && txtTitle.getVisibility() != View.VISIBLE
					? R.drawable.actionsheet_top_selector : R.drawable.actionsheet_middle_selector);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is dismissed before the listener runs.
					dialog.dismiss();
					if (item.itemClickListener != null) {
						item.itemClickListener.onClick(index);
					}
				}
			});
			layoutContent.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	protected int dip(int dp) {
		// applyDimension gives a float that the cast truncates: 8 dp at density 1.33 is 10.64 and
		// becomes 10 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final CharSequence name;
		final Drawable left;
		final Drawable right;
		final int color;
		final OnSheetItemClickListener itemClickListener;

		SheetItem(CharSequence name, Drawable left, Drawable right, int color, OnSheetItemClickListener listener) {
			this.name = name;
			this.left = left;
			this.right = right;
			this.color = color;
			this.itemClickListener = listener;
		}
	}

	/**
	 * Each constant holds a hex colour string that addSheetItem parses with Color.parseColor.
	 */
	public enum SheetItemColor {
		F3F3FE("#3f3f3f"), Black("#000000"), GREY("#666666"), GREEN("#00a05a");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
