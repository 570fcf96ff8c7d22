/*
 * Presents a fixed list of three payment methods as single-choice rows: WeChat (id 4), Alipay (id
 * 3) and cash (id 1), in that order. The constructor builds the PayTypeBean list once. getView
 * binds each row through initializeViews, which draws the bean's isCheck flag as the row's
 * selected state. The setter methods change those flags and then refresh the list.
 * getSelectPosition turns the current choice back into a method id.
 */
package co.braderia.cargo.wxapi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the three beans added in the constructor. List position is not the same as the payment
	 * id.
	 */
	private List<PayTypeBean> objects = new ArrayList<PayTypeBean>();
	boolean isEnable = true;

	public PayAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

		PayTypeBean payBean = new PayTypeBean();
		payBean.id = 4;
		payBean.name = "微信支付";
		payBean.drawLeft = R.drawable.ic_pay_weixin;
		objects.add(payBean);

		payBean = new PayTypeBean();
		payBean.id = 3;
		payBean.name = "支付宝支付";
		payBean.drawLeft = R.drawable.ic_pay_alipay;
		objects.add(payBean);

		payBean = new PayTypeBean();
		payBean.id = 1;
		payBean.name = "现金支付";
		payBean.drawLeft = R.drawable.ic_pay_cash;
		objects.add(payBean);

	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public PayTypeBean getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not the payment ids held in the beans.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		// A view is inflated only when there is none to recycle. The holder is stored as the tag
		// so a recycled row reuses its TextView.
		if (convertView == null) {

			view = layoutInflater.inflate(R.layout.listitem_pay_type, null);

			holder = new ViewHolder();
			holder.tvPayName = (TextView) view.findViewById(R.id.tvPayName);

			view.setTag(holder);
		}

		holder = (ViewHolder) view.getTag();
		initializeViews(position, holder);

		return view;
	}

	protected class ViewHolder {
		private TextView tvPayName;
	}

	private void initializeViews(int position, ViewHolder holder) {
		PayTypeBean object = getItem(position);
		if (object != null) {
			holder.tvPayName.setText(object.name);
			// The bean's icon goes on the left and the check selector on the right. The selected
			// state set below chooses which state of the selector is drawn.
			holder.tvPayName.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(object.drawLeft), null, context.getResources()
					.getDrawable(R.drawable.solid_check_selector), null);
			
			holder.tvPayName.setSelected(object.isCheck);
		}

	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Clears every flag first, so at most one method is checked at a time. Throws if position is
	 * not 0 to 2.
	 */
	public void setChecked(int position) {
		setAllUnCheck();
		objects.get(position).isCheck = true;
		notifyDataSetChanged(); // update the view
	}
	
	/**
	 * Returns the payment id of the first checked bean, not its position, and 0 if none is
	 * checked. Example: Alipay at position 1 is checked, so the result is 3.
	 */
	public int getSelectPosition(){
		int selectPosition=0;
		for (int i = 0; i < getCount(); i++) {
			if (objects.get(i).isCheck) {
				selectPosition = objects.get(i).id;
				return selectPosition;
			}
		}
		return selectPosition;
	}

	/**
	 * Because every flag is cleared first, the result is no selection at all, whatever position is
	 * passed.
	 */
	public void setUnChecked(int position) {
		setAllUnCheck();
		objects.get(position).isCheck = false;
		notifyDataSetChanged(); // update the view
	}

	/**
	 * Changes only the flags. Callers must call notifyDataSetChanged themselves to redraw.
	 */
	public void setAllUnCheck() {
		for (int i = 0; i < getCount(); i++) {
			objects.get(i).isCheck = false;
		}
	}

	public void setAllUnEnable() {
		setAllUnCheck();
		notifyDataSetChanged(); // update the view
	}



	public class PayTypeBean {
		public int drawLeft;
		public boolean isCheck = false;
		public String name;
		public int id;
	}
}
