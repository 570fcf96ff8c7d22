/*
 * Screen listing return trucks near the user, with pull-to-refresh and load-more paging.
 * requestOrderList sets the page (1 on refresh, one more on load-more), finds a location and sends
 * the GET_RETURNS request through CommonNetHelper. The shared httpDataHandler passes the reply to
 * refreshUI, or a failure to responseOrderListFailed. pageNo, sumCount and currentRequestMode are
 * shared by these steps, so a reply is handled by the mode of the most recent request. The inner
 * adapter draws each truck and opens the order screen with request code 201; an OK result from it
 * closes this screen.
 */
package co.braderia.cargo.biz.center.backhaul;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.backhaul.model.BackhaulResponse;
import co.braderia.cargo.biz.center.backhaul.model.BackhaulResponse.BackhaulData;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.center.backhaul.model.ReturnsBuilder;
import co.braderia.cargo.biz.order.call.OrderDirectArriveActivity;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.GenericUtil;
import co.braderia.util.ImageHelp;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回程车信息
 */
public class BackhaulActivity extends BaseTitleBarActivity
{
	XListView listView;
	BackhaulAdapter adapter;
	/**
	 * Mirrors the adapter's current list; it is reassigned after each successful reply so both
	 * point at the same list.
	 */
	private List<BackhaulData> list = new ArrayList<BackhaulData>();
	private TextView tvEmpty;
	private CommonNetHelper netHelper;
	/**
	 * Page total from the last successful reply; it stays 0 until one arrives, and the load-more
	 * rollback and end-of-list checks use it.
	 */
	private int sumCount = 0;
	private int pageNo = 0;// 分页从1开始，故默认为0；
	/**
	 * Remembered so the asynchronous reply knows whether to replace the rows or append to them.
	 */
	private RequestMode currentRequestMode;

	@Override
	protected int initPageLayoutID()
	{
		return R.layout.activity_backhaul;
	}

	@Override
	protected void initPageView()
	{
		getSupportActionBar().setTitle("回程车");
		getSupportActionBar().setLeftSubTitle("返回");
		getSupportActionBar().showBackIcon();
		// httpDataHandler is a field initializer, so it already exists when this runs during page
		// setup.
		netHelper = new CommonNetHelper(httpDataHandler);
		listView = (XListView) findViewById(R.id.lv_backhaul);
		tvEmpty = (TextView) findViewById(R.id.emptyView);
		adapter = new BackhaulAdapter(BackhaulActivity.this, list);
		listView.setAdapter(adapter);
		listView.showHeader(true);
		// The footer stays hidden until a reply reports more pages.
		listView.showFooter(false);
		listView.setCallback(new XListView.Callback()
		{
			@Override
			public void onHeaderTriggerd()
			{
				requestOrderList(RequestMode.REFRESH_MODE);
			}

			@Override
			public void onFooterTriggerd()
			{
				requestOrderList(RequestMode.LOAD_MORE_MODE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}

	@Override
	protected void initPageViewListener()
	{
	}

	@Override
	protected void process(Bundle savedInstanceState)
	{
		// The first load is a refresh, which sets pageNo to 1.
		requestOrderList(RequestMode.REFRESH_MODE);
	}

	private HttpDataHandler httpDataHandler = new HttpDataHandler()
	{

		@Override
		public void onResponse(String jsonString, int connectionId)
		{
			dialogTools.dismissLoadingdialog();
			// Only GET_RETURNS replies update the list; any other connection ID just closes the
			// loading dialog.
			if (connectionId == ReturnsBuilder.GET_RETURNS)
			{
				LogsPrinter.debugError("____back=" + jsonString);
				// refreshUI treats a null parsed response as a failure and hands it to
				// responseOrderListFailed.
				refreshUI(currentRequestMode, netHelper.getResponseValue(jsonString, BackhaulResponse.class));
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception)
		{
			dialogTools.dismissLoadingdialog();
			if (connectionId == ReturnsBuilder.GET_RETURNS)
			{
				responseOrderListFailed();
			}
			else
			{
				// Failures of other connections only show the generic network warning.
				dialogTools.showOneButtonAlertDialog(getResources().getString(R.string.net_warning), BackhaulActivity.this, false);
			}
		}
	};

	public int getRealIndex(int position)
	{
		// Converts a list position to a data index by subtracting the header rows; with one
		// header, position 3 maps to 2. Position 0 is returned unchanged.
		return position > 0 ? position - listView.getHeaderViewsCount() : position;
	}

	private void requestOrderList(RequestMode requestMode)
	{
		tvEmpty.setVisibility(View.GONE);
		currentRequestMode = requestMode;
		switch (requestMode)
		{
		case REFRESH_MODE:
			pageNo = 1;
			break;
		case LOAD_MORE_MODE:
			pageNo++;
			break;
		default:
			break;
		}
		// Falls back to the stored location when the live one is missing. With neither, an alert
		// is shown, no request goes out and the failure path runs.
		LocationBean locationBean = BaiduLocationManager.getInstance(this).getLocationInfo();
		if (locationBean == null)
		{
			DataManager dataManager = new DataManager(this);
			locationBean = dataManager.getLocationBean();
		}
		if (locationBean != null)
		{
			dialogTools.showModelessLoadingDialog();
			String userId = new CargoUser(this).getUserID();
			netHelper.requestNetData(ReturnsBuilder.getReturns(userId, pageNo, locationBean));
		}
		else
		{
			dialogTools.showOneButtonAlertDialog("定位失败", this, false);
			responseOrderListFailed();
		}
	}

	private void responseOrderListFailed()
	{
		// A failed first page shows the empty view only when no rows are loaded yet, ends the
		// refresh and hides the footer.
		if (pageNo <= 1)
		{
			if (GenericUtil.isEmpty(list))
			{
				tvEmpty.setVisibility(View.VISIBLE);
			}
			listView.headerFinished(true);
			listView.showFooter(false);
			listView.setFooterDividersEnabled(false);
		}
		// A failed later page rolls pageNo back so the next load-more asks for it again. With
		// pageNo 3 and sumCount 5, pageNo becomes 2 and the next request is page 3.
		if (pageNo > 1 && pageNo <= sumCount)
		{
			pageNo--;
		}
		// Once pageNo has reached the known total the list is marked as ended; with sumCount 2 and
		// pageNo 2, load-more stops.
		if (pageNo >= sumCount && sumCount > 0)
		{
			listView.showFooter(false);
			listView.reachEnd();
			listView.setFooterDividersEnabled(true);
		}
		listView.footerFinished();
		listView.showHeader(true);
		listView.setVisibility(View.VISIBLE);
	}

	private void refreshUI(RequestMode requestMode, BackhaulResponse baseBackhaulResponse)
	{
		if (baseBackhaulResponse == null)
		{
			responseOrderListFailed();
		}
		else
		{
			// sumCount is updated before the checks below so a later failure can compare pageNo
			// against it.
			sumCount = baseBackhaulResponse.getSum();
			listView.setVisibility(View.VISIBLE);
			boolean hasMore = baseBackhaulResponse.hasMore(pageNo);
			if (hasMore)
			{
				listView.showFooter(hasMore);
			}
			else
			{
				// With no further pages, an empty Data list shows the empty view; otherwise the
				// footer is switched to its end state.
				if (GenericUtil.isEmpty(baseBackhaulResponse.Data))
				{
					tvEmpty.setVisibility(View.VISIBLE);
					listView.showFooter(false);
				}
				else
				{
					listView.reachEnd();
				}
			}
			switch (requestMode)
			{
			case REFRESH_MODE:
				// A refresh replaces the rows with the reply's list object; load-more appends
				// through the adapter.
				list = baseBackhaulResponse.Data;
				listView.headerFinished(true);
				adapter.setList(baseBackhaulResponse.Data);
				break;
			case LOAD_MORE_MODE:
				listView.footerFinished();
				adapter.addList(baseBackhaulResponse.Data);
				break;
			default:
				break;
			}
			// addList may adopt the reply's list when the adapter had none, so list is synced to
			// whatever the adapter now holds.
			list = adapter.getList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 201 comes from the phone icon in a row; an OK result from that screen closes
		// this one too.
		if (requestCode == 201 && resultCode == RESULT_OK)
		{
			onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the truck rows and renders one inflated row per BackhaulData, reusing recycled rows
	 * through a tagged ViewHolder.
	 */
	class BackhaulAdapter extends BaseAdapter
	{
		private List<BackhaulData> list;
		private Context context;

		public BackhaulAdapter(Context ctx, List<BackhaulData> list)
		{
			this.context = ctx;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			// Reports zero rows whenever GenericUtil.isEmpty says the list is empty.
			return GenericUtil.isEmpty(list) ? 0 : list.size();
		}

		public List<BackhaulData> getList()
		{
			return list;
		}

		@Override
		public Object getItem(int position)
		{
			return !GenericUtil.isEmpty(list) ? list.get(position) : null;
		}

		public void setList(List<BackhaulData> data)
		{
			this.list = data;
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Empty input is ignored. If the adapter has no rows, the incoming list itself becomes its
		 * list; otherwise the items are appended in place.
		 */
		public void addList(List<BackhaulData> data)
		{
			if (!GenericUtil.isEmpty(data))
			{
				if (GenericUtil.isEmpty(list))
				{
					setList(data);
				}
				else
				{
					list.addAll(data);
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_backhaul, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!GenericUtil.isEmpty(list))
			{
				final BackhaulData item = list.get(position);
				if (item != null)
				{
					viewHolder.tvAddress.setText(item.getBackhaulInfo());
					viewHolder.tvTime.setText(DateUtilsMine.getShortStringDate(item.ReturnTimeTick));
					viewHolder.tvTruckInfo.setText(item.Name + "    距您" + item.Distance + "公里");
					viewHolder.tvTruckType.setText(item.TruckType);
					// The default discount icon is set first so a recycled row never keeps the
					// previous truck's badge. Discount values 4 to 9 each pick their own icon, and
					// other values keep the default.
					viewHolder.ivDiscount.setImageResource(R.drawable.ic_backhaul_discount);
					if (item.Discount > 0)
					{
						if (item.Discount == 4)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_4);
						}
						else if (item.Discount == 5)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_5);
						}
						else if (item.Discount == 6)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_6);
						}
						else if (item.Discount == 7)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_7);
						}
						else if (item.Discount == 8)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_8);
						}
						else if (item.Discount == 9)
						{
							viewHolder.ivDiscount.setImageResource(R.drawable.ic_discount_9);
						}
					}
					ImageHelp.getInstance();
					// The avatar URL is the server image base joined with the driver photo path,
					// with ic_default_truck passed as the fallback drawable.
					ImageHelp.display(viewHolder.ivAvatar, ServerUrl.getImageUrl() + item.getDriverPhoto(),
							R.drawable.ic_default_truck);
					// Tapping the phone icon opens the direct order screen for this truck with
					// request code 201, which onActivityResult watches for.
					viewHolder.ivPhone.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							startActivityForResult(OrderDirectArriveActivity.returnOrder(BackhaulActivity.this, item, true),
									201);
						}
					});
					// The rating widget is re-initialised for every bind, so recycled rows show
					// the current truck's stars.
					viewHolder.rlRatingBar.initData(item.StarRating);
				}
			}
			return convertView;
		}

		class ViewHolder
		{
			ImageView ivAvatar;
			ImageView ivPhone;
			TextView tvAddress;
			TextView tvTime;
			TextView tvTruckInfo;
			TextView tvTruckType;
			ImageView ivDiscount;
			RatingBarRelativeLayout rlRatingBar;

			ViewHolder(View view)
			{
				ivAvatar = (ImageView) view.findViewById(R.id.iv_backhaul_avatar);
				ivPhone = (ImageView) view.findViewById(R.id.iv_backhaul_phone);
				tvAddress = (TextView) view.findViewById(R.id.tv_backhaul_address);
				tvTime = (TextView) view.findViewById(R.id.tv_backhaul_time);
				tvTruckInfo = (TextView) view.findViewById(R.id.tv_truck_info);
				tvTruckType = (TextView) view.findViewById(R.id.tv_truck_type);
				ivDiscount = (ImageView) view.findViewById(R.id.iv_discount);
				rlRatingBar = (RatingBarRelativeLayout) view.findViewById(R.id.rlRatingBar);
			}

		}
	}
}
