/*
 * Reads stored LocationInfo rows from the local database once the host activity is created, shows
 * them in a list, and passes a tapped entry to a SelectAddressListener. initData fills the his
 * field, which both the item-click handler and isInHistoryAddress read, so isInHistoryAddress
 * returns false until onActivityCreated has run. isInHistoryAddress also writes to the database,
 * completing the province, city and area of a matching stored entry from the caller's data.
 */
package co.braderia.cargo.biz.order.call;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.adapter.ShowAddrAdapter;
import co.braderia.ping.common.DatabaseHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to 30 of the most recently stored addresses, newest first.
 */
public class HistoryAddressFragment extends Fragment {

	private ListView search_history;

	/**
	 * Rows shown by the adapter and searched by isInHistoryAddress; listHis holds the raw query
	 * result they are copied from.
	 */
	private List<LocationInfo> his;

	private ShowAddrAdapter hisAdapter;

	private List<LocationInfo> listHis;

	private SelectAddressListener addressListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_address, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		search_history = (ListView) view.findViewById(R.id.search_history);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		
	}

	private void initData() {
		his = new ArrayList<LocationInfo>();
		try {
			// At most 30 rows are read, the most recently inserted ones, newest first.
			listHis = DatabaseHelper.getInstance(getActivity()).getDatabase()
					.findAll(Selector.from(LocationInfo.class).orderBy("rowid", true).limit(30));

			// With no rows the method returns before creating the adapter or click listener, so
			// the ListView stays unbound and keeps its layout visibility.
			if (listHis == null || listHis.size() == 0) {
				return;
			}

			// newest entries first
			if (listHis.size() >= 1) {
				for (int i = 0; i < listHis.size(); i++) {

					his.add(listHis.get(i));
				}
			}
			search_history.setVisibility(View.VISIBLE);
		} catch (DbException e) {
			// A database error leaves his empty but still falls through to bind an empty adapter
			// without the background.
			e.printStackTrace();
		}
		if(his.size()>0){
			search_history.setBackgroundResource(R.drawable.bg_search_list);
		}
		hisAdapter = new ShowAddrAdapter(getActivity(), his, true,true);
		search_history.setAdapter(hisAdapter);
		search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (addressListener != null) {
					addressListener.onAddressChanged(his.get(position).clone());
				}
			}
		});
	}

	public void setAddressListener(SelectAddressListener addressListener) {
		this.addressListener = addressListener;
	}

	/**
	 * A match needs the stored entry's address and name to be non-null and equal to the caller's.
	 * For example, a stored entry with an empty city and a caller carrying province, city and area
	 * gets all three overwritten and saved. Any exception in the loop, including one from a null
	 * info or a failing save, is swallowed. The method then returns result as it stands, so a
	 * failed save after a match still gives true.
	 */
	public boolean isInHistoryAddress(LocationInfo info) throws DbException {
		boolean result = false;
		if (his != null && !his.isEmpty()) {
			try {
				for (LocationInfo lo : his) {
					if (lo.getAddress() != null && lo.getAddress().equals(info.getAddress())
							&& lo.getAddressName() != null && lo.getAddressName().equals(info.getAddressName())) {
						result = true;
						// fill in missing region data of the stored entry
						if (TextUtils.isEmpty(lo.getProvince()) || TextUtils.isEmpty(lo.getCity()) || TextUtils.isEmpty(lo.getArea())) {

							DbUtils db = DatabaseHelper.getInstance(getActivity()).getDatabase();
							lo.setProvince(info.getProvince());
							lo.setArea(info.getArea());
							lo.setCity(info.getCity());
							db.saveOrUpdate(lo);
						}
						return result;
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

}
