/*
 * Lets the user toggle extra option rows, pick a paper and/or electronic receipt, and enter an
 * amount and a free-text message. Each choice is kept in a HashMap<Integer, RowModel> keyed 0 to
 * 6. process reads an earlier map from the "intomap" extra and restores the views' selected flags
 * and texts from it. onClick then adds or removes entries as rows are tapped. Confirm writes the
 * amount and message as keys 4 and 5 and returns the map with RESULT_OK. A TextWatcher on etMoney
 * keeps the amount marker in step with the text and adjusts the field's maximum length.
 */
package co.braderia.ping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.ping.model.RowModel;
import co.braderia.ping.model.SerializableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Selection state lives in two places, the views' selected flags and map. onClick decides each
 * toggle by reading a view's flag, so the two must agree.
 */
public class ReQuirementActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.rl_zhung_xie)
	RelativeLayout rl_zhung_xie;    // 装卸货
	@Bind(R.id.rl_receipt)
	RelativeLayout rl_receipt;    //回单
	@Bind(R.id.rl_foreign)
	RelativeLayout rl_foreign;   // 异型车

	@Bind(R.id.load_unload)
	ImageView load_unload;   //底层的  装卸货 那个图
	@Bind(R.id.img_load_unload)
	ImageView img_load_unload;    //第一个图标

	@Bind(R.id.img_receipt)
	ImageView img_receipt;    		//底层图
	@Bind(R.id.img_receipt_sign)
	ImageView img_receipt_sign;		//第一个图标

	@Bind(R.id.linkman_name)
	ImageView linkman_name;    //底层图
	@Bind(R.id.paperreceipt)
	Button paperreceipt;   //纸质回单
	@Bind(R.id.electtonreceipt)
	Button electtonreceipt; //电子回单


	@Bind(R.id.img_foreign)
	ImageView img_foreign;    //底层图
	@Bind(R.id.img_go_foreign)
	ImageView img_go_foreign;   //第一个图标


	@Bind(R.id.linkman_money)   //给多少信息费
	ImageView linkman_money;

	@Bind(R.id.btnConfirm)
	Button btnConfirm;

	@Bind(R.id.btnCancel)
	Button btnCancel;

	@Bind(R.id.etMessage)
	EditText etMessage;    // 发货信息

	@Bind(R.id.etMoney)
	EditText etMoney;    // 金额


	/**
	 * Keys 0, 1 and 3 are plain toggled rows holding only a drawable; 2 and 6 are receipt entries;
	 * 4 holds the amount text and 5 the message text. map is created in process, so onClick relies
	 * on process having run first.
	 */
	HashMap<Integer, RowModel> map;

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_require;
	}

	@Override
	protected void initPageView() {
		super.initPageView();

		title_bar.showLeftNavBack("");
		title_bar.setTitle("额外要求");

		rl_zhung_xie.setOnClickListener(this);
		rl_receipt.setOnClickListener(this);
		rl_foreign.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		etMessage.setOnClickListener(this);

		//选择的回单
		paperreceipt.setOnClickListener(this);
		electtonreceipt.setOnClickListener(this);
	}


	@Override
	protected void process(Bundle savedInstanceState) {


		Intent intent = getIntent();

		// The extra is optional; when it is absent, map stays null until the fallback below
		// creates an empty map.
		if (intent.hasExtra("intomap")) {
			map = (HashMap<Integer, RowModel>) intent.getSerializableExtra("intomap");
		}

		//这是防止 第一次点击 ，传入的map是空的 ，后面的会报错
		if (map == null) {
			map = new HashMap<Integer, RowModel>();
		}


		// Only keys 0 to 6 change the screen; any other key in the incoming map is kept but
		// ignored.
		Set<Integer> keys = map.keySet();

		//这里是做一个回显功能
		if (keys != null) {

			Iterator<Integer> iterator = keys.iterator();

			while (iterator.hasNext()) {

				Integer key = iterator.next();

				//设置 key ：0 的状态
				if (key == 0) {
					// Key 0 marks both the background image and the icon of the rl_zhung_xie row.
					load_unload.setSelected(true);
					img_load_unload.setSelected(true);
				}

				//key ： 1
				if (key == 1) {
					img_receipt.setSelected(true);
					img_receipt_sign.setSelected(true);

				}

				//key : 2      回单
				if (key == 2) {
					linkman_name.setSelected(true);
				}


				//key : 3       异型车
				if (key == 3) {
					img_foreign.setSelected(true);
					img_go_foreign.setSelected(true);
				}


				//key : 4   给多少钱的信息费
				if (key == 4) {
					RowModel rm = map.get(key);
					// The amount is restored only when its text parses to a value above zero. A
					// stored "0" leaves both the field and the marker empty.
					if (rm != null && Float.valueOf(rm.text) > 0) {
						linkman_money.setSelected(true);
						if (!TextUtils.isEmpty(rm.text)) {
							// For a stored text " 120.50 ", the trim and the cut at the dot give
							// "120"; that goes into etMoney with the cursor placed after it.
							String s = new String(rm.text.trim());
							//去掉小数点，只要整数
							int i = s.indexOf(".");
							if (i != -1) {
								s = s.substring(0, i);
							}
							etMoney.setText(s);
							etMoney.setSelection(s.length());
						}
					}

				}

				//key : 5  其他要求 。   显示到edit
				if (key == 5) {
					RowModel rm = map.get(key);
					if (rm != null) {
						etMessage.setText(rm.text);
					}
				}

				//key : 6 回单时 的要求
				if (key == 6) {
					RowModel rm = map.get(key);
					if (rm != null) {
						logger.e("=======number" + rm.number);
						// Numbers 1, 2 and 3 select paper, electronic or both buttons. Any other
						// number selects neither, and linkman_name is then left as it was.
						if (rm.number == 1) {   //纸质回单
							paperreceipt.setSelected(true);
						} else if (rm.number == 2) {   //电子回单
							electtonreceipt.setSelected(true);
						} else if (rm.number == 3) {   //两种回单要求都选上了
							paperreceipt.setSelected(true);
							electtonreceipt.setSelected(true);
						}

						//如果 选择了 纸质回单 或者 电子回单 ，就选中  回单
						if (paperreceipt.isSelected() || electtonreceipt.isSelected()) {
							linkman_name.setSelected(true);
						}
					}
				}

			}
		}

		//如果有输入，就选中收款
		etMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The marker follows whether the field has text, so clearing the field deselects a
				// restored amount row as well.
				if (s.length() > 0) {
					linkman_money.setSelected(true);
				} else {
					linkman_money.setSelected(false);
				}

				//需要对长度进行 设置
				if (s.length() == 1 && Integer.valueOf(s.toString()) > 5) {   //当输入为大于5的时候 只能显示3位数

					// The limit is set again on every change and replaces whatever filters etMoney
					// had. A first digit above 5 caps the length at 3, so "6" allows at most
					// "699". A first digit of 5 or less allows 4 characters, so "4" allows up to
					// "4999".
					InputFilter[] filters = {new InputFilter.LengthFilter(3)};
					etMoney.setFilters(filters);

				} else if (s.length() == 1 && Integer.valueOf(s.toString()) <= 5) {  //当输入小于等于5的时候，可以显示4位数

					InputFilter[] filters = {new InputFilter.LengthFilter(4)};
					etMoney.setFilters(filters);

				} else if (s.length() == 3 && Integer.valueOf(s.toString()) > 500) {  //当输入的是 大于500的数时，就会超过5000 不能显示

					// Three digits above 500, such as "501", cut the limit to 3, so no fourth
					// digit can be added.
					InputFilter[] filters = {new InputFilter.LengthFilter(3)};
					etMoney.setFilters(filters);
				} else {  //默认都是4
					// All other lengths, including 2 and 4 characters, go back to the 4-character
					// limit.
					InputFilter[] filters = {new InputFilter.LengthFilter(4)};
					etMoney.setFilters(filters);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Places the cursor after any restored amount.
		etMoney.setSelection(etMoney.getText().length());
	}

	//过滤器
	public class LengthFilter implements InputFilter {

//		CharSequence source,  new 得到的字符串
//		int start,   source的开始  （0）
//		int end,     source的末尾
//		Spanned dest,   已经存在的字符串
//		int dstart,  已经存在的字符串的开始
//		int dend    已经存在的字符串的末尾

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {


			logger.e("======= dest: " + dest + " source: " + source + "  value  =" + dest.toString() + source);

			// value is the existing text plus the incoming characters. For example, dest "499"
			// with source "9" gives "4999", which is below 5000, so the insertion is kept. Dest
			// "500" with source "0" gives "5000", and the insertion is replaced by "".
			String value = "";   // 上一个值 和当前 值的  和

			if (dest.length() > 0) {   //如果已有内容不为空

				if (dest.length() < 4) {
					value = dest.toString() + source;
				}

				//如果传入的值为空，需要删掉一位
				if (TextUtils.isEmpty(source) && value.length() > 1) {
					// An empty source means a deletion, so the last character is dropped to
					// approximate the text after removal.
					value = value.substring(0, value.length() - 1);
				}


				if (Integer.valueOf(value) >= 5000) {
					source = "";
					return source;
				} else {
					return source;
				}
			}


			// Typing into an empty field is always accepted.
			return source;

		}
	}

	@Override
	public void onClick(View v) {

		// Every row toggle reads its own view's selected flag to choose between adding and
		// removing its map entry. Each put replaces any earlier entry under that key.
		switch (v.getId()) {

			//装卸货
			case R.id.rl_zhung_xie:

				if (load_unload.isSelected()) {

					load_unload.setSelected(false);
					img_load_unload.setSelected(false);
					map.remove(0);

				} else {

					load_unload.setSelected(true);
					img_load_unload.setSelected(true);

					RowModel row0 = new RowModel();
					row0.resId = R.drawable.ping_newgenche;
					map.put(0, row0);
				}

				break;

			// 回单
			case R.id.rl_receipt:

				if (img_receipt.isSelected()) {

					img_receipt.setSelected(false);
					img_receipt_sign.setSelected(false);
					map.remove(1);

				} else {

					img_receipt.setSelected(true);
					img_receipt_sign.setSelected(true);

					RowModel row1 = new RowModel();
					row1.resId = R.drawable.ping_newbanyun;
					map.put(1, row1);
				}

				break;

			//异型车
			case R.id.rl_foreign:

				if (img_foreign.isSelected()) {

					img_foreign.setSelected(false);
					img_go_foreign.setSelected(false);

					map.remove(3);

				} else {

					img_foreign.setSelected(true);
					img_go_foreign.setSelected(true);

					RowModel row3 = new RowModel();
					row3.resId = R.drawable.ping_newyixing;
					map.put(3, row3);
				}

				break;

			//取消
			case R.id.btnCancel:
				// Finishes without setting a result, so the caller receives none of the changes
				// made to map on this screen.
				finish();
				break;


			//回单
			case R.id.rl_name:
				// Toggles key 2, using linkman_name as its selected marker.
				if (linkman_name.isSelected()) {
					linkman_name.setSelected(false);
					map.remove(2);
				} else {
					linkman_name.setSelected(true);
					RowModel row2 = new RowModel();
					row2.resId = R.drawable.ping_newhuidan;
					map.put(2, row2);
				}
				break;

			//提交
			case R.id.btnConfirm:

				//判断值是否为空  为空就删除掉，不为空就写入map
				String tvmoney = etMoney.getText().toString();

				// An empty amount removes key 4. Otherwise the raw text is stored as typed, so
				// "12.5" stays "12.5" and is only cut to an integer when the screen is restored.
				if (!TextUtils.isEmpty(tvmoney)) {

					// An amount above 5000 stops confirm with a toast and keeps the screen open,
					// while row toggles already made stay in map. Exactly 5000 passes.
					if (Float.valueOf(tvmoney) > 5000) {
						showShortToast("不能超过5000元");
						return;
					}

					RowModel row4 = new RowModel();

					row4.text = tvmoney;
					row4.resId = R.drawable.ping_newshoukuan;

					map.put(4, row4);
				} else {
					if (map.get(4) != null) {
						map.remove(4);
					}
				}


				//判断值是否为空  为空就删除掉，不为空就写入map
				String etmessage = etMessage.getText().toString();
				if (!TextUtils.isEmpty(etmessage)) {
					RowModel row5 = new RowModel();
					row5.resId = R.drawable.ping_newqita;

					row5.text = etmessage;
					map.put(5, row5);
				} else {
					if (map.get(5) != null) {
						map.remove(5);
					}
				}


				//返回数据
				Intent intent = new Intent();

				// The result goes back wrapped in a SerializableMap under "map". That is a
				// different key and shape from the "intomap" extra read in process, so the caller
				// must read this key.
				SerializableMap mymap = new SerializableMap();
				mymap.setMap(map);

				Bundle bundle = new Bundle();
				bundle.putSerializable("map", mymap);

				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;

			//回单 中的纸质回单
			case R.id.paperreceipt:
				// Tapping one receipt button rewrites key 6 from the other button's state. From
				// both selected (3), deselecting paper leaves number 2; from neither selected,
				// selecting paper gives 1. When both end up off, key 6 is removed and linkman_name
				// is cleared.
				if (paperreceipt.isSelected()) {//选中，就去掉

					paperreceipt.setSelected(false);

					//纸质回单取消掉后，如果电子回单是选中状态，就保留
					if (electtonreceipt.isSelected()) {
						RowModel row6 = new RowModel();
						row6.resId = R.drawable.ping_newhuidan;
						row6.number = 2;    //电子回单
						map.put(6, row6);
					} else {
						linkman_name.setSelected(false);
						map.remove(6);
					}

				} else {
					paperreceipt.setSelected(true);

					linkman_name.setSelected(true);

					RowModel row6 = new RowModel();
					row6.resId = R.drawable.ping_newhuidan;

					//如果 电子回单是选中状态，number =3
					if (electtonreceipt.isSelected()) {
						row6.number = 3;
					} else {
						row6.number = 1;    //纸质回单
					}
					map.put(6, row6);

				}
				break;

			case R.id.electtonreceipt:
				// Mirrors the paper branch with 1 and 2 swapped: deselecting electronic while
				// paper stays selected leaves number 1, and selecting it while paper is on gives
				// 3.
				if (electtonreceipt.isSelected()) {//选中，就去掉

					electtonreceipt.setSelected(false);

					//电子回单取消掉后，如果纸质回单是选中状态，就保留
					if (paperreceipt.isSelected()) {
						RowModel row6 = new RowModel();
						row6.resId = R.drawable.ping_newhuidan;

						row6.number = 1;    //number =1 为纸质回单

						map.put(6, row6);
					} else {
						linkman_name.setSelected(false);
						map.remove(6);
					}

				} else {
					electtonreceipt.setSelected(true);

					linkman_name.setSelected(true);

					RowModel row6 = new RowModel();
					row6.resId = R.drawable.ping_newhuidan;

					//如果 纸质回单是选中状态，number =3
					if (paperreceipt.isSelected()) {
						row6.number = 3;
					} else {
						row6.number = 2;    //number =2 为电子回单
					}
					map.put(6, row6);

				}
				break;
		}

	}
}
