/*
 * Shows a bottom-anchored dialog that lists five fixed reason strings and reports the one the user
 * picked. Tapping a row copies that row's text into s and gives the adapter its position. The
 * adapter then redraws so that only that row is in the selected state. Confirm hands s to the
 * registered listener, if there is one, and hides; cancel only hides. Both hide paths and
 * showWithAnimation animate the same message container, so showWithAnimation is the call that
 * pairs with hide.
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
import android.widget.ListView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.ListViewOpenBean;
import co.braderia.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class OpenOrderDialog extends BasicDialog {
	private OnFinishClickListener onFinishClickListener;
	EditText mEditText;
	ListViewAdapter mListViewAdapter;
	ListView mlistView = null;
	List<ListViewOpenBean> list = null;
	/**
	 * Text of the last tapped row. It stays null until a row is tapped, and confirm passes it on
	 * unchanged.
	 */
	String s;
	private Context ctx;

	public OpenOrderDialog(Context context) {
		super(context, R.layout.ping_dialog_open_order, R.style.common_dialog,
				Gravity.BOTTOM);
		ctx = context;
		initView();
	}

	/**
	 * Runs from the constructor after the base dialog has set the layout, so every findViewById
	 * here resolves against ping_dialog_open_order.
	 */
	private void initView() {
		mlistView = (ListView) findViewById(R.id.ll_open_order);
		list = new ArrayList<ListViewOpenBean>();
		list.add(new ListViewOpenBean("联系不上司机"));
		list.add(new ListViewOpenBean("费用未谈拢"));
		list.add(new ListViewOpenBean("司机来不了"));
		list.add(new ListViewOpenBean("我不发货了"));
		list.add(new ListViewOpenBean("其他"));
		mListViewAdapter = new ListViewAdapter(ctx, list);
		mlistView.setAdapter(mListViewAdapter);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the clicked row view; child indices differ from positions once the list scrolls
				TextView tv = (TextView) view.findViewById(R.id.textview);
				s = tv.getText().toString();
				// Storing the position and then redrawing lets getView clear the highlight on the
				// row picked before and set it on this one.
				mListViewAdapter.setSeclection(position);
				mListViewAdapter.notifyDataSetChanged();

			}
		});

		Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onFinishClickListener != null) {

					onFinishClickListener.onFinsh(s);
				}
				hide();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	@Override
	public void hide() {
		// Starts the exit animation on the container, then hides the dialog at once through the
		// base class.
		findViewById(R.id.ll_dialog_message).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		show();
		findViewById(R.id.ll_dialog_message).startAnimation(
				getDefaultAnimation());
	}

	public interface OnFinishClickListener {
		void onFinsh(String r);
	}

	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

	class ViewHolder {
		public TextView tv;
	}

	class ListViewAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<ListViewOpenBean> mlist;
		/**
		 * Position of the highlighted row; -1 matches no position, so no row is highlighted until
		 * the first tap.
		 */
		private int clickTemp = -1;

		public ListViewAdapter(Context context, List<ListViewOpenBean> list) {
			mContext = context;
			inflater = LayoutInflater.from(context);
			mlist = list;
		}

		public void setSeclection(int positon) {
			clickTemp = positon;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row keeps its ViewHolder in the tag, so the TextView lookup runs only
			// when a new row is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ping_listview_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ListViewOpenBean jsonobject = mlist.get(position);

			viewHolder.tv.setText(jsonobject.itemContent);
			// Both branches set the state because a recycled row may still carry the highlight
			// from the position it showed before.
			if (clickTemp == position) {
				viewHolder.tv.setSelected(true);
			} else {
				viewHolder.tv.setSelected(false);
			}

			return convertView;
		}
	}
}
