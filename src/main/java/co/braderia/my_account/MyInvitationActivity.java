/*
 * Paged list of friends the user invited, with the last week's, this week's and total bonus
 * amounts. requestInviteList sets pageIndex for a refresh or a load-more and calls requestList.
 * requestList fetches that page from CargoService, parses its "d" object into an
 * InvitePersionResponse and posts SUCCESS or FAILED to mHandler. The handler then updates the
 * amounts and the list, or rolls back the refresh or load-more state. resp and currenMode are
 * shared between the network callback and the handler, and each new request overwrites them.
 */
package co.braderia.my_account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.LogUtil;
import co.braderia.cargo.R;
import co.braderia.cargo.base.BaseTitleBarActivity;
import co.braderia.my_account.adapter.InvitationAdapter;
import co.braderia.my_account.bean.InvitePersionResponse;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.util.GenericUtil;
import co.braderia.view.refreshlistview.RefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyInvitationActivity extends BaseTitleBarActivity {
	final String TAG = "MyInvitationActivity";
	/**
	 * Total page count, recomputed from the record count on each success; starts at 1.
	 */
	private int pagenoSum = 1;
	/* 每页显示数量 */
	private int pagenoSize = 10;
	/* 当前页面 */
	private int pageIndex = 1;
	/**
	 * Mode of the latest request. The handler reads it to choose between replacing and appending,
	 * and to pick which indicator to finish.
	 */
	private RequestMode currenMode;
	private InvitationAdapter adapter;
	private RefreshListView mList;
	private List<InvitePersionResponse.InvitationPersonBean> mData = new ArrayList<InvitePersionResponse.InvitationPersonBean>();
	/**
	 * Written by the network callback and read in the handler's SUCCESS branch.
	 */
	private InvitePersionResponse resp = null;
	final int SUCCESS = 101;
	final int FAILED = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		// 我邀请的朋友
		getSupportActionBar().setTitle("我邀请的朋友");

		adapter = new InvitationAdapter(mData, this);
		mList = (RefreshListView) findViewById(R.id.listView);
		mList.setAdapter(adapter);
		mList.showHeader(true);
		mList.showFooter(false);
		mList.setCallback(new RefreshListView.Callback() {
			@Override
			public void onHeaderTriggerd() {
				requestInviteList(RequestMode.REFRESH_MODE);
			}

			@Override
			public void onFooterTriggerd() {
				requestInviteList(RequestMode.LOAD_MORE_MODE);
			}
		});
		// The first load is a refresh, so it fetches page 1.
		requestInviteList(RequestMode.REFRESH_MODE);
	}

	private void requestInviteList(RequestMode mode) {
		currenMode = mode;
		switch (mode) {
			case REFRESH_MODE:
				pageIndex = 1;
				break;
			case LOAD_MORE_MODE:
				// Load-more advances the page before the request. onRequestFailed steps it back,
				// so a failed page is asked for again next time.
				pageIndex ++;
				break;
		}
		requestList();
	}

	private void requestList() {
		dialogTools.showModelessLoadingDialog();
		CargoService.GetPagedRecommendUser(this, pageIndex).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext ctx) {
				try {
					dialogTools.dismissLoadingdialog();
					// Cleared first so that a parse failure leaves null, which is reported as
					// FAILED with no message.
					resp = null;
					String data = ctx.jsonResp.getJSONObject("d").toString();
					LogUtil.i(TAG, "response data:" + ctx.toString());
					resp = JSON.parseObject(data, InvitePersionResponse.class);
				}catch (Exception e){
					e.printStackTrace();
					LogUtil.i(TAG, "exception:" + e.toString());
				}
				// UI work is handed to mHandler. Any failure sends FAILED, with the error message if present.
				Message msg = Message.obtain();
				if (resp != null) {
					if (resp.isSuccess()) {
						msg.what = SUCCESS;
						mHandler.sendMessage(msg);
					}else{
						msg.what = FAILED;
						msg.obj = resp.getErrMsg();
						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = FAILED;
					mHandler.sendMessage(msg);
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				dialogTools.dismissLoadingdialog();
				mHandler.sendEmptyMessage(FAILED);
				return true;
			}
		});
	}

	/**
	 * The FAILED case falls through to default, which only breaks.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case SUCCESS:
					updateUI(resp);
					break;
				case FAILED:
					if (msg.obj != null) {
						Toast.makeText(MyInvitationActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					onRequestFailed();
				default:
					break;
			}
			return false;
		}
	});

	private void updateUI(InvitePersionResponse resp) {
		if (resp != null){

			/* 总页面 */
			int totalNum = resp.getRecordCount();
			// Ceiling division: 25 records at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages;
			// 20 records gives exactly 2.
			pagenoSum = (totalNum % pagenoSize == 0) ? (totalNum / pagenoSize) : (totalNum / pagenoSize + 1);
			LogUtil.i(TAG, "pageSum:" + pagenoSum + " :currentPageNo="+pageIndex);

			//list[0] = 上周奖金，list[1] = 本周奖金,list[2] = 累计奖金
			String[] list = resp.getErrMsg().split(",");
			LogUtil.i(TAG, "list length :" + list.length + " list=" + list.toString());

			if (!GenericUtil.isEmpty(list) && list.length > 2){
				((TextView)findViewById(R.id.tv_last_week_award)).setText("¥" + list[0]);
				((TextView)findViewById(R.id.tv_this_week_award)).setText("¥" + list[1]);
				((TextView)findViewById(R.id.tv_total_award)).setText("¥" + list[2]);
			}
			updateListView(resp.getData());
		}
	}

	/**
	 * A refresh ends its header with false. A load-more restores pageIndex and ends the footer.
	 */
	private void onRequestFailed() {
		switch (currenMode) {
			case REFRESH_MODE:
				mList.headerFinished(false);
				break;
			case LOAD_MORE_MODE:
				pageIndex --;
				mList.footerFinished();
				break;
		}
	}

	private void updateListView(List<InvitePersionResponse.InvitationPersonBean> list){
		// A non-empty page is shuffled, so the order of items within a page varies between loads.
		if (!GenericUtil.isEmpty(list)){
			Collections.shuffle(list);
		}
		// The footer shows while more pages remain; with pageIndex 2 and pagenoSum 3 it stays
		// visible. On the last page, items mark the end and an empty page hides the footer.
		boolean isLoadingMore = (pageIndex < pagenoSum) ? true : false;
		LogUtil.i("+++", "loading data:"+isLoadingMore);
		if (isLoadingMore) {
			mList.showFooter(isLoadingMore);
		} else if (GenericUtil.isEmpty(list)) {
			mList.showFooter(false);
		} else {
			mList.reachEnd();
		}

		// A refresh replaces the adapter's list, while a load-more appends to it.
		switch (currenMode) {
			case REFRESH_MODE:
				mList.headerFinished(true);
				adapter.setList(list);
				break;
			case LOAD_MORE_MODE:
				mList.footerFinished();
				adapter.addList(list);
				break;
		}
	}

	public enum RequestMode {
		REFRESH_MODE, LOAD_MORE_MODE
	};
}
