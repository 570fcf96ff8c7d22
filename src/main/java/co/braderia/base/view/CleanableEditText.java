package co.braderia.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right. The icon shows while the field has focus and holds
 * text; tapping it empties the field. The icon is the right compound drawable from the layout,
 * or the system clear icon when the layout gives none.
 */
public class CleanableEditText extends EditText {

	private Drawable mClearDrawable;
	/** With auto clean off the icon never shows, so the text is only changed by code or typing. */
	private boolean mAutoClean = true;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			// Square icon as high as the text.
			int size = (int) (getTextSize() * 1.2f);
			mClearDrawable.setBounds(0, 0, size, size);
		} else if (mClearDrawable.getBounds().isEmpty()) {
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearDrawable();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateClearDrawable();
	}

	public void setAutoClean(boolean autoClean) {
		mAutoClean = autoClean;
		updateClearDrawable();
	}

	public void setClearDrawableVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible && mAutoClean ? mClearDrawable : null, drawables[3]);
	}

	private void updateClearDrawable() {
		// Focus or text can change while the parent constructor runs, before init sets the icon.
		if (mClearDrawable == null) {
			return;
		}
		setClearDrawableVisible(hasFocus() && getText().length() > 0);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearDrawable();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
