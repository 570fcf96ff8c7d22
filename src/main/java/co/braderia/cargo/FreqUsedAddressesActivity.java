/*
 * Lists the frequently used addresses stored in the local LitePal table and lets a long press
 * delete one. onCreate binds the list to a MapHContent adapter and calls load. Each confirmed
 * deletion removes the row by its id and calls load again, which rereads every row, replaces
 * freqs, refreshes the adapter and shows the empty view only when no rows remain.
 */
package co.braderia.cargo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.braderia.cargo.adapter.MapHContent;
import co.braderia.model.AddressFreq;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;

/**
 * 常用地址（旧版用户中心）：列出下单时记下的地址，最近记下的在最上面；长按一项可删除。
 */
public class FreqUsedAddressesActivity extends BaseCargoActivity {

	ListView listAddress;
	View textEmpty;
	MapHContent adapter;
	/**
	 * Rows as stored; the adapter shows them in reverse, so row i on screen is
	 * freqs.get(freqs.size() - 1 - i).
	 */
	ArrayList<AddressFreq> freqs;

	/**
	 * Builds the plain intent that opens this screen; it takes no extras.
	 */
	public static Intent newIntent(Context thisActivity) {
		return new Intent(thisActivity, FreqUsedAddressesActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freq_used_addresses);
		setTitleBarText("常用地址");
		listAddress = (ListView) findViewById(R.id.list_freq_address);
		textEmpty = findViewById(R.id.text_freq_address_empty);
		adapter = new MapHContent(this);
		listAddress.setAdapter(adapter);
		listAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(FreqUsedAddressesActivity.this).setMessage("确定删除该常用地址吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// This maps the screen position back to the stored row. With three
								// rows, position 0 deletes freqs.get(2). load then rereads the
								// table, so freqs and the list agree again before the next long
								// press.
								DataSupport.delete(AddressFreq.class, freqs.get(freqs.size() - 1 - position).getId());
								load();
							}
						}).show();
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		load();
	}

	void load() {
		// Copies the query result into a new list, so freqs is a fresh object after every load.
		freqs = new ArrayList<AddressFreq>(DataSupport.findAll(AddressFreq.class));
		adapter.setPoiInfos(freqs);
		adapter.notifyDataSetChanged();
		// The empty hint is recomputed on each load, so deleting the last address shows it at
		// once.
		textEmpty.setVisibility(freqs.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
