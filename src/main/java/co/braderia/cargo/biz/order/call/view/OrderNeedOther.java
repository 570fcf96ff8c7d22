/*
 * Shows a bottom-anchored input dialog for an order's extra requests, writing each change straight
 * into shared state. Four toggle labels flip flags in the static OrderContants.GBCH_boolean array.
 * Three text fields write into public fields of the hosting OrderDirectArriveActivity. Each view
 * is pre-filled from that same state, so the choices survive when the dialog is closed and opened
 * again. Callers must construct the dialog, call builder(), optionally call setSubmitClick(), and
 * then call show(); the layout and the inner Dialog only exist once builder() has run.
 */
package co.braderia.cargo.biz.order.call.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.OrderDirectArriveActivity;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.util.BaiduEvent;
import co.braderia.util.CommonUtil;

import com.ta.utdid2.android.utils.StringUtils;

import java.math.BigDecimal;

public class OrderNeedOther extends Dialog{

	/**
	 * Must be an OrderDirectArriveActivity at run time, because initView() and every text watcher
	 * cast it to that class to read and write DAISHOUKUAN, OWNERPRICE and OTHERBEIZHU.
	 */
	private Activity context;
	 private EditText other,daishouhuokuan,cargo_price;//备注、代收货款
	private LinearLayout lLayout_bg;
	private TextView tvLength;
	private String textStr;
	private Display display;
	private Dialog dialog;
	private Button submit;
	private TextView genche,huidan,chaizhuang,banyun;
	private LinearLayout layout_resize;
	/**
	 * Stays null until builder() inflates the layout; initView() and setSubmitClick() do nothing
	 * while it is null.
	 */
	View view = null;
	/**
	 * Screen position of layout_resize recorded on the first click of the daishouhuokuan field,
	 * used as the baseline for later clicks.
	 */
	private int[] resizeAgo;
	private boolean flag = false;

	public OrderNeedOther(Activity context) {
		super(context);
		this.context =context;
        WindowManager windowManager = (WindowManager)context. getSystemService( Context.WINDOW_SERVICE );
        display = windowManager.getDefaultDisplay();
        // Applies to this outer Dialog's window; builder() sets the same mode on the inner dialog,
        // which is the one actually shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//自动弹出软键盘
	}
	public OrderNeedOther builder() {
	        // 获取Dialog布局
	        view = LayoutInflater.from(context).inflate(R.layout.dialog_order_other, null);
	        // Must follow the inflate above, since initView() looks every view up inside view.
	        initView();
	        lLayout_bg = (LinearLayout) view.findViewById(R.id.ll_order_type);//控制显示位置
	        layout_resize = (LinearLayout) view.findViewById(R.id.layout_resize);//主界面
	        // 定义Dialog布局和参数
	        dialog = new Dialog(context, R.style.AlertDialogStyle);
	        dialog.setContentView(view);
	        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//自动弹出软键盘

	        // 调整dialog背景大小
	        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
	                .getWidth() * 0.95), display.getHeight() * 1));
	        lLayout_bg.setGravity(Gravity.BOTTOM);
	        return this;
	    }
	 private void initView() {
		 if( view!=null){
			 huidan = (TextView) view.findViewById(R.id.huidan);
			 genche = (TextView) view.findViewById(R.id.genche);
		     tvLength = (TextView) findViewById(R.id.text_length);
			 banyun = (TextView) view.findViewById(R.id.banyun);
			 chaizhuang = (TextView) view.findViewById(R.id.chaizhuang);
			other = (EditText) view.findViewById(R.id.other);
			daishouhuokuan = (EditText) view.findViewById(R.id.daishoukuan);
			cargo_price = (EditText) view.findViewById(R.id.cargo_price);
			// Index 3 is huidan, 1 banyun, 0 genche and 2 chaizhuang, matching the click listeners
			// below.
			if(OrderContants.GBCH_boolean[3])//回单
				huidan.setSelected(true);
			if(OrderContants.GBCH_boolean[1])//搬运
				banyun.setSelected(true);
			if(OrderContants.GBCH_boolean[0])//跟车
				genche.setSelected(true);
			if(OrderContants.GBCH_boolean[2])//拆装
				chaizhuang.setSelected(true);
			// A stored amount of 0 leaves the field blank rather than showing "0.0".
			if(((OrderDirectArriveActivity)context).DAISHOUKUAN!=0)
				daishouhuokuan.setText(((OrderDirectArriveActivity)context).DAISHOUKUAN+"");
			if(((OrderDirectArriveActivity)context).OWNERPRICE!=0)
				cargo_price.setText(((OrderDirectArriveActivity)context).OWNERPRICE+"");
			if(!StringUtils.isEmpty(((OrderDirectArriveActivity)context).OTHERBEIZHU))
				((EditText)view.findViewById(R.id.other)).setText(((OrderDirectArriveActivity)context).OTHERBEIZHU);

			//回单
			huidan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaiduEvent.onEvent(context, "extra_request_huidan","回单");
					boolean huidanSel = huidan.isSelected();
					if(huidanSel) {
						huidan.setSelected(false);
						OrderContants.GBCH_boolean[3]=false;
					} else {
						huidan.setSelected(true);
						OrderContants.GBCH_boolean[3]=true;
					}
				}
			});
			//搬运
			banyun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaiduEvent.onEvent(context, "extra_request_banyun","搬运");
					boolean huidanSel = banyun.isSelected();
					if(huidanSel) {
						banyun.setSelected(false);
						OrderContants.GBCH_boolean[1]=false;
					} else {
						banyun.setSelected(true);
						OrderContants.GBCH_boolean[1]=true;
					}
				}
			});
			//跟车
			genche.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaiduEvent.onEvent(context, "extra_request_genche","跟车");
					boolean huidanSel = genche.isSelected();
					if(huidanSel) {
						genche.setSelected(false);
						OrderContants.GBCH_boolean[0]=false;
					} else {
						genche.setSelected(true);
						OrderContants.GBCH_boolean[0]=true;
					}
				}
			});
			//拆装
			chaizhuang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaiduEvent.onEvent(context, "extra_request_chaizhuang","拆装");
					boolean huidanSel = chaizhuang.isSelected();
					if(huidanSel) {
						chaizhuang.setSelected(false);
						OrderContants.GBCH_boolean[2]=false;
					} else {
						chaizhuang.setSelected(true);
						OrderContants.GBCH_boolean[2]=true;
					}
				}
			});
			//代收货款
			daishouhuokuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaiduEvent.onEvent(context, "extra_request_daishouhk","代收货款");
					// On the first click it only records the layout's screen position. On later
					// clicks, if the layout's y coordinate still equals that first value, focus
					// moves to the remark field.
					int[] resize = new int[2];
					layout_resize.getLocationOnScreen(resize);
					if (resizeAgo==null){
						resizeAgo=resize;
					}else{
						if (resize[1]==resizeAgo[1]){
							other.requestFocus();
						}
					}
				}
			});
			//代收货款监听
			daishouhuokuan.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// The substring runs from the point up to, but not including, the last
					// character, so it exceeds 2 only with three or more decimals: "1.234" gives
					// ".23" (length 3) and is rewritten with a toast, while "1.23" gives ".2" and
					// is stored. Empty text stores 0.0.
					String text = daishouhuokuan.getText().toString().trim();
					if (!StringUtils.isEmpty(text)){
                       if (text.contains(".")&&text.substring(text.indexOf("."),text.length()-1).length()>2){
                           daishouhuokuan.setText(BigDecimal.valueOf(CommonUtil.strToDouble(text)).toPlainString());
                       	   Toast.makeText(context, "请输入准确的款项",Toast.LENGTH_LONG).show();
                       }else if (CommonUtil.strToDouble(text)>100000){
                            ((OrderDirectArriveActivity)context).DAISHOUKUAN = 100000;
                            // setText re-enters this watcher; "100000" then takes the last branch
                            // and stores 100000 again.
                            daishouhuokuan.setText("100000");
                       }else{
						   ((OrderDirectArriveActivity)context).DAISHOUKUAN = CommonUtil.strToDouble(text);
					   }
					}else{
						((OrderDirectArriveActivity)context).DAISHOUKUAN = 0.0;
					}
						
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			//货款监听
			cargo_price.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// Same decimal rule as the daishouhuokuan watcher, but with no upper limit on
					// the amount.
					String text = cargo_price.getText().toString().trim();
					if (!StringUtils.isEmpty(text)){
						if (text.contains(".")&&text.substring(text.indexOf("."),text.length()-1).length()>2){
							cargo_price.setText(BigDecimal.valueOf(CommonUtil.strToDouble(text)).toPlainString());
							Toast.makeText(context, "请输入准确的款项", Toast.LENGTH_LONG).show();
						}else{
							((OrderDirectArriveActivity)context).OWNERPRICE = CommonUtil.strToDouble(text);
						}
					}else{
						((OrderDirectArriveActivity)context).OWNERPRICE = 0.0;
					}

				}
				@Override
				public void afterTextChanged(Editable s) {

				}
			});



			//备注监听
			 other.addTextChangedListener(new TextWatcher() {
				 @Override
				 public void beforeTextChanged(CharSequence s, int start, int count,
											   int after) {


				 }

		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		            // Stores the untrimmed text, so whitespace-only remarks are kept as typed.
		            String text = other.getText().toString();
					((OrderDirectArriveActivity)context).OTHERBEIZHU = text;
		        }

		        @Override
		        public void afterTextChanged(Editable s) {
					// Fires an analytics event after every edit that leaves the field non-empty,
					// not just once per dialog.
					if(!TextUtils.isEmpty(other.getText())){
						BaiduEvent.onEvent(context, "extra_request_remark","备注");
					}
		        }
		    });
	 }
	 }
	public void show() {
		// builder() must have been called first, since dialog is only created there.
		dialog.show();
	}

	/**
	 * Only wires the button if builder() has already inflated the view; returns this so calls can
	 * be chained.
	 */
	public OrderNeedOther setSubmitClick(View.OnClickListener click) {

		if( view!=null){
			view.findViewById(R.id.order_other_submit).setOnClickListener(click);
		}
		return this;
	}
	/**
	 * Closes the inner dialog; values already typed stay in the activity and OrderContants.
	 */
	public void dissMiss() {
		dialog.dismiss();
	}
}
