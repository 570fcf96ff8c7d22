/*
 * Lets the user build two editable lists of contact rows, one for sending goods and one for
 * receiving, switched by a tab in the title bar. The sending list gets two rows when the page view
 * is set up. The receiving list gets its two rows the first time that tab is chosen. Tapping a row
 * opens GoodsSiteActivity for a result, and onActivityResult writes the returned name, phone and
 * address into the row remembered in mClickRowView. Tapping a row's icon adds a row if it is the
 * list's first row and removes the row otherwise. All rows draw tags from the shared counter
 * mTagValue.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.ping.utils.AppUtils;
import co.braderia.ping.widget.MessageDialog;
import co.braderia.ping.widget.VehicleWheelDialogGoods;

public class GoodsInfoCommitActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for GoodsSiteActivity; onActivityResult acts only on results carrying this
	 * code.
	 */
	public static int FOR_RESULT_CONTACT = 100;
	
	MyLogger logger = MyLogger.getLogger("GoodsInfoCommitActivity");
	@Bind(R.id.layoutSendGoodsSite) LinearLayout layoutSendGoodsSite;// 发货地址容器
	@Bind(R.id.layoutGetGoodsSite) LinearLayout layoutGetGoodsSite;// 收货地址容器
	
	@Bind(R.id.layoutRowTime) RelativeLayout layoutRowTime;
	@Bind(R.id.incXieGoods) RelativeLayout incXieGoods;
	@Bind(R.id.incZhuangGoods) RelativeLayout incZhuangGoods;
	@Bind(R.id.layoutRowLiuYan) RelativeLayout layoutRowLiuYan;

	@Bind(R.id.layoutRootSendGoodsSite) LinearLayout layoutRootSendGoodsSite;
	@Bind(R.id.layoutRootGetGoodsSite) LinearLayout layoutRootGetGoodsSite;
	
	VehicleWheelDialogGoods mVehicleWheelDialogGoods;
	RelativeLayout mClickRowView;

	/**
	 * Tag of the last row tapped through the default branch of onClick, written and logged there.
	 */
	int mClickRowContactViewTag = 0;
	/**
	 * One layout params object given to every added row: full width and 50 dp high.
	 */
	RelativeLayout.LayoutParams params = null;

	/**
	 * Next tag to hand out. Both lists draw from it and it only grows, so tags are not reused
	 * after a row is removed. It is 2 after initSendGoodsView.
	 */
	int mTagValue = 0;
	
	/**
	 * Tag of the first sending row, whose icon adds rows. It is 0 because mTagValue is still 0
	 * when fields are set, and that matches the first row initSendGoodsView tags.
	 */
	int mSendTagValue = mTagValue;
	/**
	 * Tag of the first receiving row, set by initGetGoodsView to the counter at that moment, e.g.
	 * 2 if no sending rows were added before.
	 */
	int mGetTagValue = 0;
	/**
	 * Limits initGetGoodsView to the first selection of the receiving tab, so switching back and
	 * forth does not keep adding rows.
	 */
	boolean mIsFirtInitGetGoodsView = true;
	
	int mCurLableTab = 0;//当前选择的tab 是 发货还是收货   默认发货0  收货是1

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_goods_info_commit;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		// params must exist before initSendGoodsView, which passes it to addView for each row.
		params = new RelativeLayout.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this, 50));
		
		title_bar.showLableTab();
		title_bar.getLableTab().setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		initSendGoodsView();

		layoutRowTime.setOnClickListener(this);
		incZhuangGoods.setOnClickListener(this);
		incXieGoods.setOnClickListener(this);
		layoutRowLiuYan.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		
		View imgView = null;
		
		int id = v.getId();
		switch (id) {
		case R.id.layoutRowTime:
			// A new wheel dialog is built on each tap of the time row.
			mVehicleWheelDialogGoods = new VehicleWheelDialogGoods(this);
			mVehicleWheelDialogGoods.setOutTouch(true);
			mVehicleWheelDialogGoods.showWithAnimation();
			break;
		case R.id.incZhuangGoods:
			
			// The tapped row is remembered so onActivityResult knows which row gets the chosen
			// contact.
			mClickRowView = (RelativeLayout)v;
			
			gotoGoodsSiteActivity();
			
			break;
		case R.id.incXieGoods:
			
			mClickRowView = (RelativeLayout)v;
			gotoGoodsSiteActivity();
			
			break;
		case R.id.layoutRowLiuYan:
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setOutTouch(true);
			messageDialog.showWithAnimation();
			break;
		case R.id.imgBtnClickIcon:

			// The icon's parent is taken as the row root, whose Integer tag was set when the row
			// was created.
			RelativeLayout layout = (RelativeLayout) v.getParent();
			int tag = (Integer) layout.getTag();

			logger.e("======= tag: " + tag);

			// The current tab decides which list is changed. Example: after setup the sending rows
			// have tags 0 and 1. Tapping the icon in row 0, which equals mSendTagValue, appends a
			// row tagged 2 and mTagValue becomes 3. Tapping the icon in row 1 removes that row.
			if (mCurLableTab == 0) {

				if (tag == mSendTagValue) {
					// 添加
					View vv = getLayoutInflater().inflate(
							R.layout.ping_row_zhuang_contact, null);
					vv.setBackgroundResource(R.drawable.transparent);
					vv.setOnClickListener(this);
					
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setVisibility(View.VISIBLE);
					imgView = vv.findViewById(R.id.line);
					imgView.setVisibility(View.VISIBLE);
					
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setVisibility(View.VISIBLE);
					imgView = vv.findViewById(R.id.line);
					imgView.setVisibility(View.VISIBLE);
					
					ImageView imgLeftIcon = (ImageView) vv.findViewById(R.id.imgLeftIcon);
					imgLeftIcon.setImageResource(R.drawable.ping_shouhuo);
					ImageButton imgBtnClickIcon = (ImageButton)vv.findViewById(R.id.imgBtnClickIcon);
					imgBtnClickIcon.setImageResource(R.drawable.ping_dizhi);
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setOnClickListener(this);
					// The new row takes the next tag, so a tap on its icon is told apart from the
					// first row and leads to removal.
					vv.setTag(mTagValue);
					layoutSendGoodsSite.addView(vv, params);

					mTagValue++;
				} else {
					// The first row is never removed here, because its tag always leads to the add
					// branch.
					layoutSendGoodsSite.removeView(layout);
				}
			} else {

				// Same as the sending branch, but compared with mGetTagValue, and the new row
				// keeps the layout's own left icon.
				if (tag == mGetTagValue) {
					// 添加
					View vv = getLayoutInflater().inflate(
							R.layout.ping_row_zhuang_contact, null);
					vv.setBackgroundResource(R.drawable.transparent);
					vv.setOnClickListener(this);
					
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setVisibility(View.VISIBLE);
					
					imgView = vv.findViewById(R.id.line);
					imgView.setVisibility(View.VISIBLE);
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setVisibility(View.VISIBLE);
					imgView = vv.findViewById(R.id.line);
					imgView.setVisibility(View.VISIBLE);
					
					ImageButton imgBtnClickIcon = (ImageButton)vv.findViewById(R.id.imgBtnClickIcon);
					imgBtnClickIcon.setImageResource(R.drawable.ping_dizhi);
					imgView = vv.findViewById(R.id.imgBtnClickIcon);
					imgView.setOnClickListener(this);

					vv.setTag(mTagValue);
					layoutGetGoodsSite.addView(vv, params);

					mTagValue++;
				} else {
					layoutGetGoodsSite.removeView(layout);
				}
			}

			break;
		// Inflated rows carry a tag, so a tap on one of them lands here; views without a tag are
		// ignored.
		default:// 其他的都是Tag值
			Object object = v.getTag();
			if (object != null) {
				mClickRowView = (RelativeLayout)v;
				mClickRowContactViewTag = (Integer)object;
				logger.e("======= mClickRowContactViewTag: " + mClickRowContactViewTag);
				gotoGoodsSiteActivity();
			}
			break;
		}

	}

	private void gotoGoodsSiteActivity() {
		Intent intent = new Intent(GoodsInfoCommitActivity.this,
				GoodsSiteActivity.class);
		// Passes the current tab to GoodsSiteActivity: 0 for sending, 1 for receiving.
		intent.putExtra("CurLableTab", mCurLableTab);
		startActivityForResult(intent, FOR_RESULT_CONTACT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// With no returned intent nothing is written, and a result code other than RESULT_OK is
		// ignored as well.
		if(data == null){
			return;
		}
		
		if (requestCode == FOR_RESULT_CONTACT) {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String phone = data.getStringExtra("phone");
				String adress = data.getStringExtra("address");
				
				// Fills the row stored by onClick, showing the contact as name(phone) with the
				// address below it.
				TextView  tvContact = (TextView)mClickRowView.findViewById(R.id.tvContact);
				tvContact.setVisibility(View.VISIBLE);
				tvContact.setText(name + "(" + phone + ")");
				
				TextView tvAddress =  (TextView)mClickRowView.findViewById(R.id.tvAddress);
				tvAddress.setVisibility(View.VISIBLE);
				tvAddress.setText(adress);
			}
		} 
	}
	
	RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbSendTab:
				mCurLableTab = 0;
				swithSendGoodsView();
				break;
			case R.id.rbGetTab:
				mCurLableTab = 1;
				swithGetGoodsView();
				// The receiving list is shown first, and its rows are added only on the first
				// selection.
				if(mIsFirtInitGetGoodsView){
					mIsFirtInitGetGoodsView = false;
					initGetGoodsView();
				}	
				break;
			default:
				break;
			}
		}
	};
	
	private void swithGetGoodsView(){
		layoutRootSendGoodsSite.setVisibility(View.GONE);
		layoutRootGetGoodsSite.setVisibility(View.VISIBLE);
		
	}
	
	private void initGetGoodsView(){
		
		// The first receiving row's tag is recorded before the counter moves on, so the add branch
		// in onClick recognises this row.
		mGetTagValue = mTagValue;
		
		View.OnClickListener mL = this;
		View imgView = null;
		
		// The first row keeps the layout's default icons; only the second row gets ping_dizhi on
		// its button.
		View v1 = getLayoutInflater().inflate(R.layout.ping_row_zhuang_contact,
				null);
		v1.setBackgroundResource(R.drawable.transparent);
		v1.setOnClickListener(mL);
		
		imgView = v1.findViewById(R.id.imgBtnClickIcon); 
		imgView.setVisibility(View.VISIBLE);
		imgView = v1.findViewById(R.id.line);
		imgView.setVisibility(View.VISIBLE);

		imgView = v1.findViewById(R.id.imgBtnClickIcon);
		imgView.setOnClickListener(mL);

		v1.setTag(mTagValue);
		layoutGetGoodsSite.addView(v1, params);

		mTagValue++;

		View v2 = getLayoutInflater().inflate(R.layout.ping_row_zhuang_contact,
				null);
		v2.setBackgroundResource(R.drawable.transparent);
		v2.setOnClickListener(mL);
		
		ImageButton imgBtnClickIcon = (ImageButton)v2.findViewById(R.id.imgBtnClickIcon);
		imgBtnClickIcon.setImageResource(R.drawable.ping_dizhi);
		
		imgView = v2.findViewById(R.id.imgBtnClickIcon); 
		imgView.setVisibility(View.VISIBLE);	
		imgView = v2.findViewById(R.id.line);
		imgView.setVisibility(View.VISIBLE);

		imgView = v2.findViewById(R.id.imgBtnClickIcon);
		imgView.setOnClickListener(mL);

		v2.setTag(mTagValue);
		layoutGetGoodsSite.addView(v2, params);
		mTagValue++;
	}
	
	private void swithSendGoodsView(){
		layoutRootSendGoodsSite.setVisibility(View.VISIBLE);
		layoutRootGetGoodsSite.setVisibility(View.GONE);
	}
	
	/**
	 * Adds the two starting sending rows, tagged 0 and 1 since mTagValue starts at 0, each with
	 * the ping_shouhuo left icon. The second row also gets ping_dizhi on its button. It runs once,
	 * from initPageView, so the first row's tag equals mSendTagValue.
	 */
	private void initSendGoodsView(){
		
		View.OnClickListener mL = this;
		View imgView = null;

		View v1 = getLayoutInflater().inflate(R.layout.ping_row_zhuang_contact,
				null);
		v1.setBackgroundResource(R.drawable.transparent);
		v1.setOnClickListener(mL);

		imgView = v1.findViewById(R.id.imgBtnClickIcon);
		imgView.setVisibility(View.VISIBLE);		
		imgView = v1.findViewById(R.id.line);
		imgView.setVisibility(View.VISIBLE);
		
		ImageView imgLeftIcon = (ImageView)v1.findViewById(R.id.imgLeftIcon);
		imgLeftIcon.setImageResource(R.drawable.ping_shouhuo);
		
		imgView = v1.findViewById(R.id.imgBtnClickIcon);
		imgView.setOnClickListener(mL);

		v1.setTag(mTagValue);
		layoutSendGoodsSite.addView(v1, params);

		mTagValue++;

		View v2 = getLayoutInflater().inflate(R.layout.ping_row_zhuang_contact,
				null);
		v2.setBackgroundResource(R.drawable.transparent);
		v2.setOnClickListener(mL);
		
		imgView = v2.findViewById(R.id.imgBtnClickIcon);
		imgView.setVisibility(View.VISIBLE);	
		imgView = v2.findViewById(R.id.line);
		imgView.setVisibility(View.VISIBLE);

		imgLeftIcon = (ImageView)v2.findViewById(R.id.imgLeftIcon);
		imgLeftIcon.setImageResource(R.drawable.ping_shouhuo);
		
		ImageButton imgBtnClickIcon = (ImageButton) v2.findViewById(R.id.imgBtnClickIcon);
		imgBtnClickIcon.setImageResource(R.drawable.ping_dizhi);
			
		imgView = v2.findViewById(R.id.imgBtnClickIcon);
		imgView.setOnClickListener(mL);

		v2.setTag(mTagValue);
		layoutSendGoodsSite.addView(v2, params);
		mTagValue++;
		
	}
}
