package co.braderia.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link FlowLayout} of tags from a {@link TagAdapter}. Tapping a tag toggles it between
 * selected and not (a Checkable tag view is also checked) and then tells the
 * {@link OnTagClickListener}. getSelectedList gives the selected positions; a new adapter, a
 * data change or remove() clears the selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private TagAdapter mTagAdapter;
	private OnTagClickListener mOnTagClickListener;
	private final Set<Integer> mSelectedView = new HashSet<Integer>();

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setAdapter(TagAdapter adapter) {
		if (mTagAdapter != null) {
			mTagAdapter.setOnDataChangedListener(null);
		}
		mTagAdapter = adapter;
		if (adapter != null) {
			adapter.setOnDataChangedListener(this);
		}
		changeAdapter();
	}

	/** Removes every tag and the selection. */
	public void remove() {
		mSelectedView.clear();
		removeAllViews();
	}

	public Set<Integer> getSelectedList() {
		return new HashSet<Integer>(mSelectedView);
	}

	@Override
	public void onChanged() {
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		remove();
		if (mTagAdapter == null) {
			return;
		}
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			final int position = i;
			final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTagSelected(tagView, position, !mSelectedView.contains(position));
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}

	private void setTagSelected(View tagView, int position, boolean selected) {
		if (selected) {
			mSelectedView.add(position);
		} else {
			mSelectedView.remove(position);
		}
		tagView.setSelected(selected);
		if (tagView instanceof Checkable) {
			((Checkable) tagView).setChecked(selected);
		}
	}
}
