package co.braderia.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tags of a {@link TagFlowLayout}: one view per data item from getView.
 * notifyDataChanged makes the layout build its tags again.
 */
public abstract class TagAdapter<T> {

	private final List<T> mTagDatas;
	private OnDataChangedListener mOnDataChangedListener;

	interface OnDataChangedListener {
		void onChanged();
	}

	public TagAdapter(List<T> datas) {
		mTagDatas = datas == null ? new ArrayList<T>() : datas;
	}

	public TagAdapter(T[] datas) {
		mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(datas));
	}

	void setOnDataChangedListener(OnDataChangedListener listener) {
		mOnDataChangedListener = listener;
	}

	int getCount() {
		return mTagDatas.size();
	}

	T getItem(int position) {
		return mTagDatas.get(position);
	}

	public void notifyDataChanged() {
		if (mOnDataChangedListener != null) {
			mOnDataChangedListener.onChanged();
		}
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
