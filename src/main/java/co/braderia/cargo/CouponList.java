/*
 * Shows the user's coupons in a pull-to-refresh list, loaded a page at a time from
 * CargoService.GetPagedCoupon, and returns a tapped coupon to the caller when its status is 1.
 * getPagedCoupon replaces coupon, feeds the adapter and recomputes pagenoSum. onRefresh goes
 * through refreshData to reset pageIndex to 1, and onLoadMore advances pageIndex while it is below
 * pagenoSum. Response callbacks post their view changes through mHandler, and onLoad stops both
 * list animations after every response, whether it succeeded or failed.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixnevex.ping.utils.DateUtil;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.adapter.CouponAdapter;
import co.braderia.model.CouponEntity;
import co.braderia.model.PagedCoupon;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Utils;
import co.braderia.truckno_view.RefreshListView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponList extends BaseCargoActivity implements co.braderia.truckno_view.RefreshListView.IXListViewListener{
	RefreshListView list_coupon;
	CouponAdapter adapter;
	PagedCoupon coupon;
	/**
	 * Page count from the most recent response, computed at 10 records per page.
	 */
	private int pagenoSum = 1;
	private boolean isRefresh = false;
	private boolean isComplete = false;
	private int pageIndex = 1;
	private boolean isLoad = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_page);
		list_coupon=(RefreshListView)findViewById(R.id.list_coupon);
		adapter=new CouponAdapter(CouponList.this);
		list_coupon.setAdapter(adapter);
		list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// coupon is set only by a response with ErrCode 0, and each such response replaces
				// it, so the tapped position is looked up in the most recently loaded page.
				final CouponEntity cpEntity=coupon.getCpList().get(position-1);//因为adapter不是传统的adapter
				// Only status 1 is accepted; any other status shows a toast and keeps the screen
				// open.
				if(cpEntity.getStatus()!=1){
					ToastUtils.show(CouponList.this, "代金券不可使用，请重新选择~");
				}else{
					CouponList.this.setResult(126370,
							new Intent().putExtra("coupon", cpEntity));
					CouponList.this.finish();
				}
			}
		});
		getPagedCoupon(1);
	}
	private void getPagedCoupon(int i) {
		CargoService.GetPagedCoupon(CouponList.this, 1,
				i)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						onLoad();
						JSONObject object = (JSONObject) postContext.data;
						int total_count = 0;
						int totalPage = 0;
						try {
							total_count = object.getInt("RecordCount");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Rounds up to whole pages of 10: RecordCount 25 gives 3 pages and 20
						// gives 2. If RecordCount is missing, total_count stays 0, totalPage is 0,
						// and pull-to-load is switched off.
						if (total_count % 10 == 0) {
							totalPage = total_count / 10;
						} else {
							totalPage = total_count / 10 + 1;
						}
						pagenoSum = totalPage;
						// Once the current page is the last one or beyond it, isComplete is set
						// and pull-to-load is disabled; otherwise pull-to-load is enabled again.
						// Both changes run on the handler.
						if (totalPage <= pageIndex) {
							isComplete = true;
							mHandler.post(new Runnable() {
								public void run() {
									list_coupon.setPullLoadEnable(false);
								}
							});
						} else {
							mHandler.post(new Runnable() {
								public void run() {
									list_coupon.setPullLoadEnable(true);
								}
							});
						}
						try {
							// The list is replaced only when ErrCode is present and equals 0.
							// Other responses still update the page count above but leave the
							// shown coupons unchanged.
							if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
								coupon=new PagedCoupon();
								coupon.fromJson(object);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										adapter.setData(coupon.getCpList());
										adapter.notifyDataSetChanged();
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						onLoad();
						return false;
					}

				});
	}

	@Override
	public void onRefresh() {
		// Runs the network check 10 ms later on the handler; refreshData checks the network once
		// more before reloading page 1.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (Utils.checkNet(CouponList.this)) {
					refreshData();
				} else {
					mHandler.post(new Runnable() {
						public void run() {
							dataManager
									.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		}, 10);
	}

	private void onLoad() {
		mHandler.post(new Runnable() {
			public void run() {
				list_coupon.stopRefresh();
				list_coupon.stopLoadMore();
				list_coupon.setRefreshTime(DateUtil.dateToString(
						"HH:mm", new Date()));
			}
		});

	}

	private void refreshData() {
		mHandler.post(new Runnable() {
			public void run() {
				if (Utils.checkNet(CouponList.this)) {
					isRefresh = true;
					isComplete = false;
					// Refresh always restarts from page 1, so a later load-more continues from
					// page 2.
					pageIndex = 1;
					getPagedCoupon(pageIndex);
				} else {
					mHandler.post(new Runnable() {
						public void run() {
							dataManager
									.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		});

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (Utils.checkNet(CouponList.this)) {
					if (!isLoad) {
						// pagenoSum holds the page count from the latest response; once pageIndex
						// reaches it, this branch shows the "no more data" toast.
						if (pageIndex < pagenoSum) {
							pageIndex++;
							getPagedCoupon(pageIndex);
						} else {
							Toast.makeText(CouponList.this, "没有更多数据",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					mHandler.post(new Runnable() {
						public void run() {
							dataManager
									.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		}, 10);

	}
}
