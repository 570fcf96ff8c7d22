/*
 * Loads the user's frequent addresses from the server the first time the fragment becomes visible,
 * and reports a tapped address to a SelectAddressListener. setUserVisibleHint starts
 * requestOrderList. That method builds a fresh list and ShowAddrAdapter, posts the request with
 * the user ID and wires item clicks. The shared callBack then fills that same list on success.
 * isRequestSuccess links the visibility hook and the callback: a success stops later visibility
 * changes from requesting again, while a failure lets the next one retry.
 */
package co.braderia.cargo.biz.order.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.usedaddress.model.AddressBuilder;
import co.braderia.cargo.biz.center.usedaddress.model.AddressListResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.adapter.ShowAddrAdapter;
import co.braderia.cargo.biz.register.model.AddressListDResponse;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressFragment extends BaseFragment {
	private ListView commonHistory;
	private List<LocationInfo> addressList;
	private ShowAddrAdapter hisAdapter;
	private SelectAddressListener addressListener;
	private boolean isRequestSuccess = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible() is false until the fragment is added and shown, so a hint that arrives
		// before the view exists sends nothing; commonHistory, set in onViewCreated, must exist
		// before requestOrderList runs.
		if (isVisibleToUser && isVisible() && !isRequestSuccess) {
			requestOrderList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_address, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		commonHistory = (ListView) view.findViewById(R.id.search_history);
		 
	}
	
	
	private void requestOrderList() {
		// Each request replaces both the list and the adapter, so the click handler and onSuccess
		// work on the list that is currently bound to the ListView.
		addressList = new ArrayList<LocationInfo>();
		hisAdapter = new ShowAddrAdapter(getActivity(), addressList, true,true);
		commonHistory.setAdapter(hisAdapter);
		// Request code 1011 is passed through, but callBack never checks it.
		NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetFreqAddresssList,
				AddressBuilder.getAddressList(new CargoUser(getActivity()).getUserID()), 1011, callBack);
		
		commonHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes addressList directly, which matches the adapter because the
				// adapter was built on this same list object; the listener receives info.clone()
				// rather than the list entry.
				LocationInfo info = addressList.get(position);
				if (addressListener != null) {
					addressListener.onAddressChanged(info.clone());
				}
			}
		});
	}

	public void setAddressListener(SelectAddressListener addressListener) {
		this.addressListener = addressListener;
	}
	
	private ResponseCallBack<String> callBack =new ResponseCallBack<String>(){

		@Override
		public void onStart(int requestCode) {
			showCircleProgressDialog();
		}
		
		@Override
		public void onSuccess(int requestCode, String result) {
			dismissCircleProgressDialog();
			// Set before parsing, so a reply that does not parse or reports failure still counts
			// as done and is not requested again.
			isRequestSuccess = true;
			
			AddressListDResponse response = JsonUtil.fromJson(result, AddressListDResponse.class);
			if (response != null && response.d != null) {
				AddressListResponse resp = response.d;
				if (resp!= null && resp.isSuccess()) {
                    // Clearing before addAll drops earlier rows, and notifyDataSetChanged makes
                    // the ListView redraw from the updated list.
                    addressList.clear();
                    addressList.addAll(resp.Data);
                    hisAdapter.notifyDataSetChanged();
                    // The list background is applied only when at least one address came back.
                    if(resp.Data.size() > 0 ){
                    	commonHistory.setBackgroundResource(R.drawable.bg_search_list);
                    }
				}
			}
		}
		
		@Override
		public void onFailure(int requestCode, int errorCode) {
			dismissCircleProgressDialog();
			isRequestSuccess = false;
		}
	};

}
