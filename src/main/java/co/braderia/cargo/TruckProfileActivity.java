/*
 * Shows a truck user's profile, passed in as a serialized "file" extra, with photos, verification
 * badges and a paged list of ratings from CargoService.GetCargoRateContent. onCreate has to run
 * initView, then initData, then the first fetch, because initData fills views that initView finds
 * and the fetch needs the chosen user's id. pageIndex and rateList are shared by the
 * pull-to-refresh and load-more paths: a refresh resets both, and each successful page is appended
 * to rateList and advances pageIndex.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.adapter.TruckProfileAdapter;
import co.braderia.model.RateContentEntity;
import co.braderia.model.TruckUserFile;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.truckno_view.RefreshListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruckProfileActivity extends BaseCargoActivity implements RefreshListView.IXListViewListener {

	TextView trucker_detail;
	TruckUserFile chosenUser;
	RefreshListView truck_rate_content;
	TruckProfileAdapter adapter;
	ArrayList<RateContentEntity> rateList;
	ImageView ic_truck_photo, ic_trucker_photo;
	/**
	 * pageIndex is the next page to request, starting at 1; pageSum is recomputed from every
	 * reply.
	 */
	int pageIndex = 1, pageSum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_profile);
		initView();
		initData();
		getTruckerRate(true);
	}

	/**
	 * flag true replaces the adapter contents with all of rateList; flag false appends only the
	 * page just read.
	 */
	private void getTruckerRate(final boolean flag) {
		dialogTools.showModelessLoadingDialog();
		CargoService.GetCargoRateContent(this, pageIndex,
				chosenUser.getTruckUserId(), -1).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						try {
							// A null payload ends the call without touching the list or the
							// indicators.
							if (postContext.data == null)
								return true;
							JSONObject json = (JSONObject) postContext.data;
							if (json.has("ErrCode")
									&& 0 == json.getInt("ErrCode")) {
								// Ceiling division at 10 records a page: 25 records give 25/10+1 =
								// 3 pages, while 30 give exactly 3.
								pageSum = json.getInt("RecordCount") % 10 == 0 ? json
										.getInt("RecordCount") / 10 : json
										.getInt("RecordCount") / 10 + 1;
								// Load more stays enabled only while pages remain past the current
								// one; with pageIndex 3 and pageSum 3 it is switched off.
								if (pageIndex < pageSum) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {

											truck_rate_content
													.setPullLoadEnable(true);
										}
									});
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											truck_rate_content
													.setPullLoadEnable(false);

										}
									});

								}
								JSONArray js = json.getJSONArray("Data");
								final ArrayList<RateContentEntity> page = new ArrayList<RateContentEntity>();
								for (int i = 0; i < js.length(); i++) {
									RateContentEntity entity = new RateContentEntity();
									JSONObject job = (JSONObject) js.get(i);
									entity.setPhone(job
											.getString("PhoneNumber"));
									entity.setBadOrGood(job.getInt("RateType"));
									entity.setRateContent(job
											.getString("RateContent"));
									entity.setTimeStamp(job
											.getString("CreateDate"));

									// Each entry goes into rateList, the running total used on
									// refresh, and into page, used on load more.
									rateList.add(entity);
									page.add(entity);
								}

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										stopLoad();
										if (flag) {
											adapter.refreshData(rateList);
										} else
											adapter.loadMoreData(page);
										// pageIndex advances only after the page has been handed
										// to the adapter on the handler.
										pageIndex++;
									}
								});

							}

						} catch (JSONException e) {
							// A parse error stops the indicators but leaves pageIndex unchanged,
							// so the next load more asks for the same page again.
							e.printStackTrace();
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									stopLoad();
								}
							});
						}

						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								stopLoad();
							}
						});
						return false;
					}
				});

	}

	/**
	 * Ends both the pull-down and pull-up indicators, whichever one is running.
	 */
	private void stopLoad() {
		truck_rate_content.stopRefresh();
		truck_rate_content.stopLoadMore();
	}

	private void initData() {
		// Default used when the intent carries no "file" extra.
		chosenUser = new TruckUserFile();
		rateList = new ArrayList<RateContentEntity>();

		adapter = new TruckProfileAdapter(this);
		truck_rate_content.setAdapter(adapter);

		Intent intent = getIntent();
		if (intent.hasExtra("file")) {
			chosenUser = (TruckUserFile) intent
					.getSerializableExtra("file");
		}
		trucker_detail
				.setText(chosenUser.getTruckUserName()
						+ "："
						+ chosenUser.getTruckUserType()
						+ "("
						+ chosenUser.getTruckUserTruckNo()
						+ ")"
						+ "\n　好评数："
						+ chosenUser.getBadOrGood()
						);

		// Swaps "small" for "middle" in both photo paths so the larger image is requested, then
		// routes each path through ServerUrl.
		String mPath = chosenUser.getTruckerPhotoPath().replace("small",
				"middle");
		String mPath_er = chosenUser.getTruckPhotoPath().replace("small",
				"middle");
		ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(mPath), ic_trucker_photo);
		ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(mPath_er), ic_truck_photo);
		// Badges change only for verified users; otherwise the layout's default images stay.
		if (chosenUser.isTruck_verified()) {// 已认证
			ic_verify_driver.setImageResource(R.drawable.ic_authentic_driver);
			ic_verify_idcard.setImageResource(R.drawable.ic_authentic_idcard);
			ic_verify_transport
					.setImageResource(R.drawable.ic_authentic_transport);
			ic_verify_driving.setImageResource(R.drawable.ic_authentic_driver);
		}
	}

	ImageView ic_verify_driver, ic_verify_driving, ic_verify_transport,ic_verify_idcard;
	private void initView() {
		truck_rate_content = (RefreshListView) findViewById(R.id.truck_rate_content);
		truck_rate_content.setXListViewListener(this);
		trucker_detail = (TextView) findViewById(R.id.trucker_detail);
		ic_truck_photo = (ImageView) findViewById(R.id.ic_truck_photo);
		ic_trucker_photo = (ImageView) findViewById(R.id.ic_trucker_photo);
		ic_verify_driving = (ImageView) findViewById(R.id.ic_verify_driving);
		ic_verify_transport = (ImageView) findViewById(R.id.ic_verify_transport);
		ic_verify_driver = (ImageView) findViewById(R.id.ic_verify_driver);
		ic_verify_idcard = (ImageView) findViewById(R.id.ic_verify_idcard);
	}

	@Override
	public void onRefresh() {
		// Starts again from page 1 with an empty list, so refreshData receives only freshly
		// fetched entries.
		pageIndex = 1;
		rateList.clear();
		getTruckerRate(true);
	}

	@Override
	public void onLoadMore() {
		getTruckerRate(false);
	}

}
