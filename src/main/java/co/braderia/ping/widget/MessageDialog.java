/*
 * A bottom-anchored dialog for composing a short message: an edit box plus a grid of six preset
 * phrases. Tapping a grid cell adds that phrase, with a separator, to a set of chosen phrases,
 * then rewrites the edit box from the whole set. Confirm passes the edit box text to the optional
 * OnFinishClickListener and hides the dialog. Cancel only hides it. The hide and showWithAnimation
 * methods play exit and entry animations on the ll_dialog_message container.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.ping.model.GridViewItemBean;
import co.braderia.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageDialog extends BasicDialog {

	MyLogger logger = MyLogger.getLogger("MessageDialog");
	private Context ctx;
	EditText mEditText;

	GridView gridView = null;
	List<GridViewItemBean> list = null;
	GridViewAdapter mGridViewAdapter;
	TextView text ;

	/**
	 * Each chosen phrase, stored with its "  ," suffix; tapping the same cell twice adds it only
	 * once. A HashSet iterates in its own order, not in tap order.
	 */
	Set<String> uniqueKeySet;

	public MessageDialog(Context context) {
		super(context, R.layout.ping_dialog_message, R.style.common_dialog, Gravity.BOTTOM);
		this.ctx = context;
		initView();
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.et_message);
		gridView = (GridView) findViewById(R.id.gridView);
		
		// The adapter reads this list directly, so the grid shows these six entries in this order.
		list = new ArrayList<GridViewItemBean>();
		list.add(new GridViewItemBean("上楼无电梯"));
		list.add(new GridViewItemBean("带小拖车"));
		list.add(new GridViewItemBean("玻璃、瓷器等易碎品"));
		list.add(new GridViewItemBean("帮忙搬运"));
		list.add(new GridViewItemBean("带工具安装"));
		list.add(new GridViewItemBean("大件货物"));
		
		
		mGridViewAdapter = new GridViewAdapter(ctx, list);
		uniqueKeySet = new HashSet<String>();
		gridView.setAdapter(mGridViewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked cell is used directly, so the right text is read at any scroll
				// position.
				View mView=view;
				text=(TextView) mView.findViewById(R.id.textview);
				// Marks the tapped cell as selected; getView later resets selection from clickTemp
				// whenever the cell is rebound, which can override this mark.
				text.setSelected(true);
				// Example: tapping the cell showing 大件货物 yields the set entry "大件货物  ," with two
				// spaces before the comma.
				String s=text.getText().toString()+"  ,";

				uniqueKeySet.add(s);

				// The box is rebuilt from every entry in the set on each tap, so text typed by
				// hand is replaced. Only the last setText in the loop survives, and it holds the
				// full concatenation.
				StringBuffer str = new StringBuffer();
				
				for (String  value: uniqueKeySet){
					str.append(value);
					mEditText.setText(str);
				}
				// Puts the cursor after the last character so further typing appends to the
				// phrases.
				mEditText.setSelection(mEditText.getText().length());

			}

		});

		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without one, confirm just hides the dialog.
				if (onFinishClickListener != null) {
					onFinishClickListener.onFinsh(mEditText.getText().toString());
				}
				hide();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

			}
		});
	}

	@Override
	public void hide() {
		// The exit animation starts on the container before super.hide() runs.
		findViewById(R.id.ll_dialog_message).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		// The dialog is shown first, then the entry animation starts on its container.
		show();
		findViewById(R.id.ll_dialog_message).startAnimation(
				getDefaultAnimation());
	}

	private OnFinishClickListener onFinishClickListener;

	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

	/**
	 * Receives the edit box text at the moment confirm is pressed; the text may be empty.
	 */
	public interface OnFinishClickListener {
		public void onFinsh(String content);
	}
	class ViewHolder{
		public  TextView tv;
	}


	/**
	 * Inflates ping_gridview_item for each cell and caches its TextView in a ViewHolder stored as
	 * the view tag, so recycled cells skip the lookup.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<GridViewItemBean> mlist;
		/**
		 * The position drawn as selected; -1 matches no position, so by default no cell is
		 * selected.
		 */
		private int clickTemp = -1;
		private Context mContext;
		private LayoutInflater inflater;

		public GridViewAdapter(Context context, List<GridViewItemBean> list) {
			mContext = context;
			inflater = LayoutInflater.from(context);
			mlist = list;
		}

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just list positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ping_gridview_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GridViewItemBean bean = mlist.get(position);
			viewHolder.tv.setText(bean.itemContent);
			// Both branches set the state because a recycled view may still carry the selection
			// from its previous position.
			if (clickTemp == position) {
				viewHolder.tv.setSelected(true);
			} else {
				viewHolder.tv.setSelected(false);
			}
			return convertView;
		}

	}
}
