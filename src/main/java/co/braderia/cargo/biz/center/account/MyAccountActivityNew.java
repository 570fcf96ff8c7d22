/*
 * Shows an account screen with three tabs (points, balance and coupons) laid out left, centre and
 * right, and a paged list for the tab in the centre. Each tab view's hint holds its key. Tapping
 * the left or right view rotates the hints so the tapped key moves to the centre, and getData then
 * requests that key's page and records it in lastGetData. Every reply comes back through
 * httpDataHandler, which fills the matching adapter, recomputes the page count in calcSum, plays
 * the slide animation and calls changeTitle to relabel the three views from their hints and
 * re-enable them. The submit button and list taps act on whichever key lastGetData holds.
 */
package co.braderia.cargo.biz.center.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewButton;
import co.braderia.base.view.NewEditText;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.adapter.AccountAdapter;
import co.braderia.cargo.biz.center.account.adapter.CouponAdapter;
import co.braderia.cargo.biz.center.account.adapter.PointAdapter;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.center.account.model.CouponResponse;
import co.braderia.cargo.biz.center.account.model.PointResponse;
import co.braderia.cargo.biz.center.account.model.YueResponse;
import co.braderia.cargo.biz.center.bill.BillManagerActivity;
import co.braderia.common.GlobalUser;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class MyAccountActivityNew extends BaseTitleBarActivity {

	/**
	 * Slide animations named by the move they make: lc left to centre, cr centre to right, rl
	 * right to left, rc right to centre, cl centre to left and lr left to right. The three Ani
	 * fields point at whichever ones the last tab tap chose.
	 */
	TranslateAnimation Anicoupon, Anipoint, Aniyue, lc, cr, cl, rc, rl, lr;
	/**
	 * Page currently shown, starting at 1. It is reset to 1 on a tab change or refresh, and onFail
	 * steps it back when a later page fails.
	 */
	int pageno = 1;
	/**
	 * Tab keys compared against the view hints and lastGetData: index 0 is points, 1 is balance
	 * and 2 is coupons.
	 */
	String[] point_yue_coupon = {"point", "yue", "coupon"};
	/**
	 * Intent extra names used to pass the totals to the exchange and withdrawal screens.
	 */
	String[] point_money_sum = {"total_point", "total_money"};
	double total_money;
	double total_point;
	/**
	 * Current hints of the left, centre and right views. The initial strings are overwritten in
	 * initPageView and refreshed by changeTitle after every reply, so a tap handler reads the
	 * layout as it was before its own rotation.
	 */
	String[] lcr = {"lh", "ch", "rh"};
	NewTextView account_detail;
	NewTextView account_coupon;
	NewTextView account_point;
	NewTextView account_yue;
	XListView account_lv;
	ArrayList<YueResponse.YueList.AccountEntity> aList;
	ArrayList<PointResponse.PointEntity> pList;
	ArrayList<CouponEntity> cList;
	AccountAdapter aAdapter;
	PointAdapter pAdapter;
	CouponAdapter cAdapter;
	private boolean coupon_point = false;
	NewButton account_submit;
	/**
	 * One third of the screen width, the distance between neighbouring tab views; on a 1080 px
	 * wide screen each step is 360 px.
	 */
	int px;
	/**
	 * Number of pages for the current tab, ceil(RecordCount / 10) from calcSum; the footer loads
	 * more only while this exceeds pageno.
	 */
	int pageSum = 1;
	/**
	 * Key of the tab whose list is shown. Only getData changes it, and it starts as the centre
	 * view's hint.
	 */
	String lastGetData;
	/**
	 * Last totals from any reply, kept so onFail can redraw the tab labels with them.
	 */
	double TotalPoints;
	double TotalAvailable;
	double TotalCoupons;


	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_center_account;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle(getString(R.string.center_account));
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().showBackIcon();
		px = getResources().getDisplayMetrics().widthPixels / 3;
		aList = new ArrayList<>();
		pList = new ArrayList<>();
		cList = new ArrayList<>();
		account_detail = (NewTextView) findViewById(R.id.account_detail);
		account_coupon = (NewTextView) findViewById(R.id.account_coupon);
		account_point = (NewTextView) findViewById(R.id.account_point);
		account_yue = (NewTextView) findViewById(R.id.account_yue);
		account_lv = (XListView) findViewById(R.id.account_lv);
		account_submit = (NewButton) findViewById(R.id.account_submit);


		// The adapters are created empty and only attached to the list when their tab's first page
		// arrives.
		pAdapter = new PointAdapter(this, null);
		aAdapter = new AccountAdapter(this, null);
		cAdapter = new CouponAdapter(this);

		// Offsets are measured from each view's own position, so +px shifts a view one slot right
		// and -2 * px shifts the right view into the left slot.
		lc = new TranslateAnimation(0, px, 0, 0);
		cr = new TranslateAnimation(0, px, 0, 0);
		rl = new TranslateAnimation(0, -2 * px, 0, 0);
		rc = new TranslateAnimation(0, -px, 0, 0);
		cl = new TranslateAnimation(0, -px, 0, 0);
		lr = new TranslateAnimation(0, 2 * px, 0, 0);

		// The hints act as the tab keys, so these views need hints equal to the strings in
		// point_yue_coupon for any branch in getData or the click handlers to match.
		lcr[0] = account_point.getHint().toString();
		lcr[1] = account_yue.getHint().toString();
		lcr[2] = account_coupon.getHint().toString();
		lastGetData = lcr[1];

		// Tapping a row only shows a hint toast for the current tab. For points and coupons, the
		// position must fall inside the adapter's data and the item must be non-null.
		account_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (lastGetData.equals(point_yue_coupon[0])) {
					if (pAdapter.getpList() != null && pAdapter.getpList().size() > position) {
						if (pAdapter.getpList().get(position) != null) {
							dialogTools.showToast("积分可用于兑换礼品～");
						}
					}
				} else if (lastGetData.equals(point_yue_coupon[2])) {

					if (cAdapter.getmData() != null && cAdapter.getmData().size() > position) {
						if (cAdapter.getmData().get(position) != null) {
							dialogTools.showToast("代金券可用于在下单或支付时抵付等值款项~ ");
						}
					}

				} else if (lastGetData.equals(point_yue_coupon[1])) {
					if (aList != null) {
						dialogTools.showToast("余额可用于支付时抵扣等值款项~");
					}
				}
			}
		});


	}


	/**
	 * Applies the shared timing to one of the preset animations and returns that same instance, so
	 * the six translations are reused across taps rather than rebuilt; z adjustment 1 draws the
	 * moving view on top.
	 */
	private TranslateAnimation setAni(TranslateAnimation translateAnimation) {
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(500);
		translateAnimation.setZAdjustment(1);
		return translateAnimation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the exchange screen and request 2 the withdrawal screen. A matching result
		// code reloads the current tab from page 1.
		if (requestCode == 1 && resultCode == 1) {
			pageno = 1;
			getData(lastGetData);
		}
		// A withdrawal result reloads the same way as an exchange result; otherwise request 1001
		// returning RESULT_OK closes this screen.
		if (requestCode == 2 && resultCode == 2) {
			pageno = 1;
			getData(lastGetData);
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			finish();
		}

	}

	@Override
	protected void initPageViewListener() {
		getSupportActionBar().setRightSubTitle("帐单", getResources().getColor(R.color.yellow));
		getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(BillManagerActivity.getInstance("", "", MyAccountActivityNew.this));
			}
		});
		// The action depends on lastGetData. Points open BrowActivity with both totals, coupons
		// open the binding dialog, and balance opens WithDrawActivity with only total_money.
		account_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastGetData.equals(point_yue_coupon[0])) {
					Intent intent = new Intent(MyAccountActivityNew.this, BrowActivity.class);

					intent.putExtra(point_money_sum[1], total_money);
					intent.putExtra(point_money_sum[0], total_point);
					startActivityForResult(intent, 1);
				} else if (lastGetData.equals(point_yue_coupon[2])) {

					showDialogBang();
				} else if (lastGetData.equals(point_yue_coupon[1])) {
					Intent intent = new Intent();
					intent.putExtra(point_money_sum[1], total_money);
					intent.setClass(MyAccountActivityNew.this, WithDrawActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});

		account_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until changeTitle runs when the request ends, so a second tap cannot
				// start another rotation while this load is pending.
				account_coupon.setEnabled(false);
				pageno = 1;
				pageSum = 1;
				dialogTools.showModelLoadingDialog();
				// Rotates the hints one slot left and loads the new centre key, lcr[2]; from
				// point, yue, coupon (left to right) the layout becomes yue, coupon, point. The
				// animations are only stored here, and startAnimal plays them when the reply
				// arrives.
				account_yue.setHint(lcr[2]);
				account_point.setHint(lcr[1]);
				account_coupon.setHint(lcr[0]);
				getData(lcr[2]);
				coupon_point = true;
				Anipoint = setAni(lr);
				Aniyue = setAni(cl);
				Anicoupon = setAni(rc);

			}
		});
		account_point.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the coupon tap: rotates one slot right so the left key moves to the
				// centre. From point, yue, coupon the layout becomes coupon, point, yue, and
				// lcr[0] is loaded.
				pageno = 1;
				pageSum = 1;
				account_point.setEnabled(false);
				dialogTools.showModelLoadingDialog();
				account_point.setHint(lcr[2]);
				account_coupon.setHint(lcr[1]);
				account_yue.setHint(lcr[0]);
				getData(lcr[0]);
				coupon_point = false;
				Anipoint = setAni(lc);
				Aniyue = setAni(cr);
				Anicoupon = setAni(rl);

			}
		});
		account_yue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the centre view loads nothing; it only flips coupon_point, clearing it
				// two seconds later when it was set.
				if (coupon_point) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							coupon_point = false;
						}
					}, 2000);
				} else {
					coupon_point = true;
				}
			}
		});
		account_lv.setCallback(new XListView.Callback() {
			@Override
			public void onHeaderTriggerd() {
				// Pull-down refresh reloads page 1 of the current tab.
				if (!StringUtils.isEmpty(lastGetData)) {
					pageno = 1;
					getData(lastGetData);
				}
			}

			@Override
			public void onFooterTriggerd() {
				// Loads the next page only while pages remain; because pageno is then above 1, the
				// handler appends the reply instead of replacing the list.
				if (pageSum > pageno) {
					pageno++;
					getData(lastGetData);
				}
			}
		});


	}

	/**
	 * Shows a dialog with one text field. An empty trimmed code keeps the dialog open with a
	 * prompt; otherwise the code is sent and the dialog closes without waiting for the reply.
	 */
	private void showDialogBang() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_coupon, null);
		final NewEditText editContent = (NewEditText) v.findViewById(R.id.edit_content);
		dialogTools.showNoButtonDialogEdit("绑定", this, v, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = editContent.getText().toString().trim();
				if (StringUtils.isEmpty(code)) {
					dialogTools.showToast("请输入兑换码或者邀请码");
				} else {
					check(code);
					dialogTools.dialog.dismiss();
				}

			}
		}, null);
	}

	/**
	 * The reply arrives in httpDataHandler under AccountBuilder.CHECK, which reports the server
	 * message and, on success, offers a reload of the first coupon page.
	 */
	private void check(String code) {
		CargoUser user = new CargoUser(this);
		netHelper.requestNetData(AccountBuilder.CHECK_CODE(user.getUserID(), code));
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		// Every later request goes through this helper, so getData and check depend on it having
		// been created here.
		netHelper = new CommonNetHelper(httpDataHandler);
		// The first load is page 1 of the balance list; its reply fills the list and the three
		// labels.
		netHelper.requestNetData(AccountBuilder.GetYue(GlobalUser.cargoUser.getUserID(), 1));


	}

	/**
	 * Plays the stored rotation only on first-page replies, so loading more pages does not slide
	 * the tabs. Before any tab tap the fields are null and nothing moves; once they are set they
	 * stay set, so every later first-page reply replays the last rotation.
	 */
	private void startAnimal() {
		if (pageno <= 1) {

			if (Anicoupon != null && Anipoint != null && Aniyue != null) {
				account_point.startAnimation(Anipoint);
				account_coupon.startAnimation(Anicoupon);
				account_yue.startAnimation(Aniyue);
			}
		}
	}

	/**
	 * changePoint, changeCoupon and changeTitleView each copy the three totals from their reply
	 * type into the fields onFail reuses, then relabel the tabs.
	 */
	private void changePoint(PointResponse response) {
		TotalPoints = response.d.TotalPoints;
		TotalAvailable = response.d.TotalAvailable;
		TotalCoupons = response.d.TotalCoupons;
		changeTitle(
				TotalPoints,
				TotalAvailable,
				TotalCoupons
		);
	}


	private void changeCoupon(CouponResponse response) {
		TotalPoints = response.d.TotalPoints;
		TotalAvailable = response.d.TotalAvailable;
		TotalCoupons = response.d.TotalCoupons;
		changeTitle(
				TotalPoints,
				TotalAvailable,
				TotalCoupons
		);
	}

	private void changeTitleView(YueResponse response) {
		TotalPoints = response.d.TotalPoints;
		TotalAvailable = response.d.TotalAvailable;
		TotalCoupons = response.d.TotalCoupons;
		changeTitle(
				TotalPoints,
				TotalAvailable,
				TotalCoupons
		);
	}

	private void calcSum(int recordCount) {

		// Pages hold 10 records: 25 records give 25 / 10 + 1 = 3 pages, 20 give exactly 2, and 0
		// give 0, so the footer stays hidden.
		pageSum = recordCount % 10 == 0 ? recordCount / 10 : (recordCount / 10) + 1;
		// The header and footer are updated through mHandler; on page 1 the header is hidden, and
		// after a later page both loading states are finished.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pageno == 1) {
					account_lv.showHeader(false);
					account_lv.computeScroll();
					account_lv.headerFinished(true);
				}
				if (pageSum > pageno) {
					account_lv.showFooter(true);
					if (pageno > 1) {
						account_lv.showHeader(true);
						account_lv.footerFinished();
						account_lv.headerFinished(true);
					}
				} else {
					account_lv.showFooter(false);
					if (pageno > 1) {
						account_lv.showHeader(true);
						account_lv.footerFinished();
						account_lv.headerFinished(true);
					}
				}

			}
		});
	}

	private void changeTitle(double totalPoints, double totalAvailable, double totalCoupons) {
		// The hints are read back first so lcr and the labels follow the rotation the tap just
		// made. Each view then shows the total for the key it holds, with coupons cut to a whole
		// number.
		lcr[0] = account_point.getHint().toString();
		lcr[1] = account_yue.getHint().toString();
		lcr[2] = account_coupon.getHint().toString();
		// Kept for the submit button's intent extras.
		total_money = totalAvailable;
		total_point = totalPoints;
		if (lcr[1].equals(point_yue_coupon[0])) {
			account_yue.setText("积分\n\n" + totalPoints);
		} else if (lcr[1].equals(point_yue_coupon[1])) {
			account_yue.setText("余额\n\n" + totalAvailable);
		} else if (lcr[1].equals(point_yue_coupon[2])) {
			account_yue.setText("代金券\n\n" + (int) totalCoupons);
		}

		if (lcr[0].equals(point_yue_coupon[0])) {
			account_point.setText("积分\n\n" + totalPoints);
		} else if (lcr[0].equals(point_yue_coupon[1])) {
			account_point.setText("余额\n\n" + totalAvailable);
		} else if (lcr[0].equals(point_yue_coupon[2])) {
			account_point.setText("代金券\n\n" + (int) totalCoupons);
		}

		if (lcr[2].equals(point_yue_coupon[0])) {
			account_coupon.setText("积分\n\n" + totalPoints);
		} else if (lcr[2].equals(point_yue_coupon[1])) {
			account_coupon.setText("余额\n\n" + totalAvailable);
		} else if (lcr[2].equals(point_yue_coupon[2])) {
			account_coupon.setText("代金券\n\n" + (int) totalCoupons);
		}
		// Re-enabling the side views here ends the lock the tap handlers set before their request.
		account_coupon.setEnabled(true);
		account_point.setEnabled(true);
	}

	private void getData(String result) {
		// Only a recognised key changes lastGetData, the labels and the request; any other string
		// does nothing. The coupon request passes 0 before the page number.
		if (result.equals(point_yue_coupon[0])) {
			lastGetData = point_yue_coupon[0];
			account_detail.setText("积分明细");
			account_submit.setText("兑换");
			netHelper.requestNetData(AccountBuilder.GetPoint(GlobalUser.cargoUser.getUserID(), pageno));
		} else if (result.equals(point_yue_coupon[2])) {
			lastGetData = point_yue_coupon[2];
			account_submit.setText("绑定");
			account_detail.setText("代金券明细");
			netHelper.requestNetData(AccountBuilder.GetCoupon(GlobalUser.cargoUser.getUserID(), 0, pageno));
		} else if (result.equals(point_yue_coupon[1])) {
			lastGetData = point_yue_coupon[1];
			account_detail.setText("余额明细");
			account_submit.setText("提现");
			netHelper.requestNetData(AccountBuilder.GetYue(GlobalUser.cargoUser.getUserID(), pageno));
		}

	}

	CommonNetHelper netHelper;

	HttpDataHandler httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String result, int requestid) {
			// Each reply first closes the loading dialog and plays any pending rotation, then is
			// parsed by request id; a reply whose d is null changes nothing else.
			dialogTools.dismissLoadingdialog();
			startAnimal();
			if (requestid == AccountBuilder.GET_POINT) {
				final PointResponse p = JsonUtil.fromJson(result, PointResponse.class);
				if (p.d != null) {
					calcSum(p.d.RecordCount);
					if (p.d.isSuccess()) {
						// Page 1 replaces the list and reattaches the adapter; later pages are
						// appended to the adapter.
						if (pageno == 1) {
							pList.clear();
							pList.addAll(p.d.Data);
							pAdapter.setData(pList);
							account_lv.setAdapter(pAdapter);
						} else {
							pAdapter.addData(p.d.Data);
						}
						changePoint(p);
					} else {
						// An unsuccessful reply empties the list and still updates the totals from
						// it.
						pList.clear();
						dialogTools.showToast("暂无积分明细~");
						changePoint(p);
						pAdapter.setData(pList);
						account_lv.setAdapter(pAdapter);
					}
				}
			} else if (requestid == AccountBuilder.GET_YUE) {
				final YueResponse y = JsonUtil.fromJson(result, YueResponse.class);
				if (y.d != null) {
					calcSum(y.d.RecordCount);
					if (y.d.isSuccess()) {
						if (y.d.Data != null) {
							if (pageno == 1) {
								aList.clear();
								aList.addAll(y.d.Data);
								aAdapter.setData(aList);
								account_lv.setAdapter(aAdapter);
							} else {
								aAdapter.addData(y.d.Data);
							}
							// Balance totals are applied through mHandler; when a successful reply
							// has null Data, neither the list nor the totals change.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									changeTitleView(y);
								}
							});
						}
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								changeTitleView(y);
							}
						});
						aList.clear();
						aAdapter.setData(aList);
						account_lv.setAdapter(aAdapter);

					}
				}
			} else if (requestid == AccountBuilder.GET_COUPON) {
				final CouponResponse c = JsonUtil.fromJson(result, CouponResponse.class);
				if (c.d != null) {
					calcSum(c.d.RecordCount);
					if (c.d.isSuccess()) {
						if (c.d.Data != null) {
							// On page 1 the coupon totals are applied twice, once directly and
							// once through mHandler.
							if (pageno == 1) {
								cList.clear();
								cList.addAll(c.d.Data);
								changeCoupon(c);
								cAdapter.setData(cList);
								account_lv.setAdapter(cAdapter);
							} else {
								cAdapter.addList(c.d.Data);
							}
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									changeCoupon(c);
								}
							});

						}
					} else {
						changeCoupon(c);
						cList.clear();
						cAdapter.setData(cList);
						account_lv.setAdapter(cAdapter);
					}
				}
			} else if (requestid == AccountBuilder.CHECK) {
				final YueResponse c = JsonUtil.fromJson(result, YueResponse.class);
				if (c.d != null) {
					if (c.d.isSuccess()) {
						// Success shows the server message in a one-button dialog. Confirming it
						// reloads coupon page 1 directly, without going through getData.
						dialogTools.showOneButtonAlertDialog(c.d.ErrMsg, MyAccountActivityNew.this, "我知道啦", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pageno = 1;
								netHelper.requestNetData(AccountBuilder.GetCoupon(GlobalUser.cargoUser.getUserID(), 0, pageno));

							}
						});
					} else {
						dialogTools.dismissLoadingdialog();
						Toast.makeText(MyAccountActivityNew.this, c.d.ErrMsg, Toast.LENGTH_LONG).show();
					}
				}

			}
		}

		@Override
		public void onFail(int requestid, boolean isDataReqFailed) {
			// A failed page load steps pageno back so the next footer trigger asks for the same
			// page again; failed code checks leave the counter alone.
			if (requestid != AccountBuilder.CHECK && pageno > 1) {
				pageno--;
			}
			dialogTools.dismissLoadingdialog();
			// All three adapters are emptied and the labels redrawn with the last totals, which
			// also re-enables the side tab views after a failed tab switch.
			aAdapter.setData(null);
			pAdapter.setData(null);
			cAdapter.setData(null);
			changeTitle(TotalPoints, TotalAvailable, TotalCoupons);
		}
	};


}
