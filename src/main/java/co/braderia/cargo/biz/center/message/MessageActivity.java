/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list and opens a tapped message
 * in MsgBrowActivity. Each request goes through NetRequestHelper with a request code from P, and
 * one shared callback routes each reply by that code. A list reply replaces or extends the data
 * depending on currentPage, and a successful mark-all-read reply reloads page one. currentPage,
 * pageSum and list are shared by the click handler, the header and footer triggers and the
 * callback, so the page number moves forward before a request and steps back on failure. The first
 * page is requested from process.
 */
package co.braderia.cargo.biz.center.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.model.MessageDResponse;
import co.braderia.cargo.biz.center.model.MessageListResponse;
import co.braderia.cargo.biz.center.model.MessageListResponse.MessageInfo;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity
{
	XListView listView;
	MessageAdapter adapter;
	/**
	 * 1-based number of the last page requested; a footer load raises it before sending, and a
	 * failed or rejected reply lowers it again.
	 */
	public int currentPage = 1;// 当前页
	MessageListResponse response;
	/**
	 * Set by calcSum from the total record count at ten records per page; the footer loads more
	 * only while this exceeds currentPage.
	 */
	int pageSum = 1;// 总页数
	/**
	 * Backing list for the rows; after page one arrives the adapter holds this same object, so
	 * appended pages land here too and click positions keep matching its indexes.
	 */
	private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();//消息数组
	/**
	 * Set by getMessageList so that onStart knows whether this list request shows the progress
	 * dialog; the reload after mark-all-read passes false and runs without it.
	 */
	boolean reReloadMessageList = false;
	/**
	* 统计时放置相关属性
	*/
	private HashMap<String,String> umengMap;
	@Override
	protected int initPageLayoutID()
	{
		return R.layout.activity_center_message;
	}

	@Override
	protected void initPageView()
	{
		super.initPageView();
		title_bar.setTitle(getString(R.string.center_message));
		title_bar.showLeftNavBack();
		// One map is reused for every click, so each tap overwrites the same two keys before the
		// event is sent.
		umengMap=new HashMap<String, String>();
		listView = (XListView) findViewById(R.id.listView);
		currentPage = 1;
		adapter = new MessageAdapter(this, null);
		listView.setAdapter(adapter);
		listView.showHeader(true);
		listView.getHeader().setState(2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Click positions run one ahead of list indexes and position 0 never maps to an
				// item, so position n reads list.get(n - 1); the bounds check ignores anything
				// outside the loaded items.
				if (position >= 1 && list.size() >= position)
				{
					umengMap.put("_ID",list.get(position-1).ID);
					umengMap.put("_Title",list.get(position-1).Title);
					UmengManager.umengSocialKeyEvent(MessageActivity.this,"HomeMessageList",umengMap);
					// Marks the message read locally, so its new badge disappears when the adapter
					// redraws below.
					list.get(position - 1).IsReaded = true; // 读取一则
					startActivity(new Intent(MessageActivity.this, MsgBrowActivity.class).putExtra("message", list.get(position - 1)));
					adapter.notifyDataSetChanged();
				}
			}
		});
		findViewById(R.id.sethadRead).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UmengManager.umengSocialKeyEvent(MessageActivity.this,"HomeMessageListSetAllRead");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("userid", userId());
				map.put("usertype", 1);
				NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.SetAllRead, JsonUtil.toJson(map), P.SET_ALL_HAVE_READ, callBack);
			}
		});
		listView.setCallback(new XListView.Callback()
		{
			@Override
			public void onHeaderTriggerd()
			{
				// Pull-down always restarts at page one, which makes showData replace the list
				// instead of appending to it.
				currentPage = 1;
				getMessageList(currentPage, true);
			}

			@Override
			public void onFooterTriggerd()
			{
				// Advances only while pages remain; on the last page the trigger does nothing.
				if (pageSum > currentPage)
				{
					currentPage++;
					getMessageList(currentPage, true);
				}
			}
		});
	}

	/** The signed-in user whose messages are listed. */
	protected String userId()
	{
		return new CargoUser(this).getUserID();
	}

	/**
	 * Requests one page. The reload flag only decides whether onStart shows the dialog; whether
	 * the data is replaced or appended follows currentPage.
	 */
	private void getMessageList(int nPagedNo, boolean reload)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId());
		map.put("pageno", nPagedNo);// 读取第1页，以后每次加1
		map.put("usertype", 1);
		reReloadMessageList = reload;
		NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetUserMessage, JsonUtil.toJson(map), P.GET_MESSAGE_LIST, callBack);
	}

	ResponseCallBack<String> callBack = new ResponseCallBack<String>()
	{
		@Override
		public void onStart(int requestCode)
		{
			switch (requestCode)
			{
				case P.GET_MESSAGE_LIST:
					if(reReloadMessageList)
					{	
						showCircleProgressDialog();
					}
					break;
				case P.SET_ALL_HAVE_READ:
					showCircleProgressDialog();
					break;
			}
		}

		@Override
		public void onSuccess(int requestCode, String result)
		{
			// Dismissed on every reply, including silent list reloads that never showed the
			// dialog.
			dismissCircleProgressDialog();
			switch (requestCode)
			{
				case P.GET_MESSAGE_LIST:
					MessageDResponse messageDResponse = JsonUtil.fromJson(result, MessageDResponse.class);
					if (messageDResponse != null && messageDResponse.d != null)
					{
						response = messageDResponse.d;
						if (response.ErrCode == 0 && response.Data != null)
						{
							// The list and footer updates are posted to mHandler rather than run
							// directly inside the callback.
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									/*** 数据显示 在UI上 */
									showData(response.Data);
									calcSum(response.RecordCount);
								}
							});
						}
						else
						{
							// On a server error the refresh header is closed and any footer
							// increment is undone, so the same page can be requested again.
							listView.headerFinished(true);
							if (currentPage > 1)
							{
								currentPage--;
							}
							if (!StringUtils.isEmpty(response.ErrMsg))
							{
								T.showShort(MessageActivity.this, response.ErrMsg);
							}
						}
					}
					break;
				case P.SET_ALL_HAVE_READ:
					BaseDResponse resp = JsonUtil.fromJson(result, BaseDResponse.class);
					if (resp != null && resp.d != null)
					{
						CommonBean commonBean = resp.d;
						if (commonBean.isSuccess())
						{
							// After success the button is disabled, page one is reloaded without a
							// dialog, and currentPage is reset so that reply replaces the list.
							findViewById(R.id.sethadRead).setEnabled(false);
							T.showShort(MessageActivity.this, "已全部标为已读");
							getMessageList(1, false);//更新数据
							currentPage=1;
						}
						else
						{
							T.showShort(MessageActivity.this, "设置失败");
						}
					}
					break;
					
			}
		}
	
		@Override
		public void onFailure(int requestCode, int errorCode)
		{
			dismissCircleProgressDialog();
			T.showShort(MessageActivity.this, getString(R.string.net_exception));
			// A failed list request gets the same header close and page rollback as a server
			// error; a failed mark-all-read only shows the toast.
			if (requestCode == P.GET_MESSAGE_LIST)
			{
				listView.headerFinished(true);
				if (currentPage > 1)
				{
					currentPage--;
				}
			}
		}
	};

	private void calcSum(int recordCount)
	{
		// Ceiling division by ten: 25 records give 25 / 10 + 1 = 3 pages, 30 give exactly 3, and 0
		// give 0.
		pageSum = recordCount % 10 == 0 ? recordCount / 10 : recordCount / 10 + 1;

		// 更新footerView
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listView.headerFinished(true);
				// The footer stays visible only while pages remain beyond currentPage.
				listView.showFooter(pageSum > currentPage);
			}
		});
	}

	private void showData(ArrayList<MessageInfo> data)
	{

		// Later pages are appended through the adapter; page one clears list, refills it and then
		// gives the adapter that same object.
		if (currentPage > 1)
		{
			adapter.addData(data);
		}
		else
		{
			list.clear();
			list.addAll(data);
			adapter.setData(list);
		}
	}

	@Override
	protected void process(Bundle savedInstanceState)
	{
		getMessageList(currentPage, true);
	}

	public class MessageAdapter extends BaseAdapter
	{
		/**
		 * Starts as an empty list of its own and is replaced by the activity's list on the first
		 * setData call.
		 */
		private ArrayList<MessageInfo> mList = new ArrayList<MessageInfo>();
		Context ctx;
		boolean allRead = false;

		public MessageAdapter(Context ctx, ArrayList<MessageInfo> mList)
		{
			this.ctx = ctx;
			// A null argument, as passed by the activity, keeps the empty default so getCount
			// returns 0.
			if (mList != null)
			{
				this.mList = mList;
			}
		}

		public void setData(ArrayList<MessageInfo> list)
		{
			mList = list;
			this.notifyDataSetChanged();
		}

		public void addData(ArrayList<MessageInfo> list)
		{
			mList.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh;
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_message_lst, parent, false);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.show_new = (TextView) convertView.findViewById(R.id.show_new);
				convertView.setTag(vh);

			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}

			/*** 数据显示 */
			MessageInfo item = mList.get(position);
			vh.title.setText(item.Title);
			vh.time.setText(item.CreateDateStr);
			// Once allRead is set the badge shows on every row; otherwise it shows only on rows
			// not yet read.
			vh.show_new.setVisibility(allRead ? View.VISIBLE : item.IsReaded ? View.GONE : View.VISIBLE);
			return convertView;
		}

		public void setAllRead()
		{
			allRead = true;
		}

		class ViewHolder
		{
			TextView title;
			TextView time;
			TextView show_new;
		}
	}

	/**
	 * Request codes sent with each request and handed back to the callback, so replies can be told
	 * apart.
	 */
	public static class P
	{
		public static final int GET_MESSAGE_LIST = 2103;
		public static final int SET_ALL_HAVE_READ = 2105;
	}
}
