/*
 * Lets the user pick a province and then a city from a region list stored as a raw JSON resource,
 * and posts the choice as a BankCityEvent on the default EventBus before it finishes. initPageView
 * reads any preselected province and city from the Intent, parses the resource with readJson and
 * fills the province list. It then fills the city list for the matching province, and getCityList
 * leaves in cityP the index to highlight. Tapping a province rebuilds the city list, and tapping a
 * city posts the event.
 */
package co.braderia.cargo.biz.center.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.adapter.CityProvinceAdapter;
import co.braderia.cargo.biz.center.account.entity.CityJson;
import co.braderia.cargo.biz.center.account.entity.ProvinceJson;
import co.braderia.cargo.biz.center.account.model.BankCityEvent;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.ping.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity {
    ListView city_list,province_list;
    StringBuilder pro_city = new StringBuilder();
	String province;
	String city;
	/**
	 * provinceP starts at 0, so the first province is selected when none matches.
	 */
	int provinceP;
	int cityP;
	List<Map<String, String>> proList,cityList;
	CityProvinceAdapter adapterP;
	CityProvinceAdapter adapterC;
	ArrayList<ProvinceJson> list;
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_city_list;
		
	}
	
	@Override
	protected void initPageView() {
		
		title_bar.setTitle("选择省市");
		title_bar.showLeftNavBack();
		title_bar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both extras are optional, and a missing one leaves its field null.
		if(getIntent().hasExtra("city"))
		city = getIntent().getStringExtra("city");
		if(getIntent().hasExtra("province")){
		province = getIntent().getStringExtra("province");
		}
		city_list = (ListView) findViewById(R.id.city_list);
		province_list = (ListView) findViewById(R.id.province_list);
		list = readJson(this);
		proList = new ArrayList<Map<String, String>>();
		for(int i = 0;i<list.size();i++){
			Map<String, String> mapP = new HashMap<String, String>();
			mapP.put("province", list.get(i).getProvinceName());
			proList.add(mapP);
			// equals with a null province is false. With duplicate names, the last match sets
			// provinceP.
			if(list.get(i).getProvinceName().equals(province)){
				provinceP = i;
				pro_city.append(province);
			}
		}
		adapterP = new CityProvinceAdapter(this, proList, provinceP, true);
		province_list.setAdapter(adapterP);
		// This call has to come before adapterC is built, because getCityList sets the cityP it
		// uses.
		cityList = getCityList(list.get(provinceP));
		adapterC = new CityProvinceAdapter(this, cityList, cityP, false);
		city_list.setAdapter(adapterC);
		// When no province was passed or none matched, province takes the name at provinceP. The
		// posted event therefore always holds a province taken from the list.
		if(TextUtils.isEmpty(province) || !list.get(provinceP).getProvinceName().equals(province)){
		province = list.get(provinceP).getProvinceName();
		}
		
		province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new builder discards the text of the previously tapped province.
				pro_city = new StringBuilder();
				province = list.get(position).getProvinceName();
				pro_city.append(proList.get(position).get("province"));
				// cityList is replaced here, so the city click handler indexes the cities of the
				// province tapped last.
				cityList = getCityList(list.get(position));
				adapterP.setData(proList, position);
				adapterC.setData(cityList, 10000);
				
				
			}
		});

		
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = cityList.get(position).get("city");
				pro_city.append(cityList.get(position).get("city"));
				// The event carries the names of the current province and the tapped city, and the
				// activity closes right after posting it.
				EventBus.getDefault().post(new BankCityEvent(province,city));
				finish();
				
			}
		});

		
	}

	/**
	 * Builds one single-entry map per city under the key "city". cityP is set to the last index
	 * whose name equals the passed-in city or the value stored under "area", and it keeps its old
	 * value when nothing matches.
	 */
	private List<Map<String, String>> getCityList(ProvinceJson cityJson) {
		List<Map<String, String>> listC = new ArrayList<Map<String,String>>();
		for(int i=0;i<cityJson.getCityList().size();i++){
			Map<String, String> mapC = new HashMap<String, String>();
			mapC.put("city", cityJson.getCityList().get(i).getCityName());
			listC.add(mapC);
			// A DataManager is created and "area" is read again on each pass of the loop.
			DataManager dataManager = new DataManager(this);
			// Preselect the passed-in city or the one stored under "area"
			if(cityJson.getCityList().get(i).getCityName().equals(city) || cityJson.getCityList().get(i).getCityName().equals(dataManager.readUnencryptData("area"))){
				cityP = i;
			}
		}
		return listC;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		
	}

	/**
	 * Reads the whole region resource into a buffer sized by available(), decodes it as UTF-8 and
	 * parses it as a JSON array of provinces. If decoding or parsing the array fails, the method
	 * returns null. A failure on a later element returns the provinces already parsed.
	 */
	private ArrayList<ProvinceJson> readJson(Context context){
		ArrayList<ProvinceJson> cityJsons = null;
		byte[] buffer; 
		InputStream is = context.getResources().openRawResource(R.raw.region);
		buffer = new byte[0];
		try {
			buffer = new byte[is.available()];
			is.read(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				// The finally block closes the stream whether or not the read threw.
				is.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} 
		  String jsonStr;
		try {
			jsonStr = new String(buffer,"UTF-8");
			JSONArray array = new JSONArray(jsonStr);
			cityJsons = new ArrayList<ProvinceJson>();

			for(int i = 0;i<array.length();i++){
				ProvinceJson json1 = new ProvinceJson();
				JSONObject object = (JSONObject) array.get(i);
				json1 = JsonUtil.fromJson(object.toString(),ProvinceJson.class);
				// Each province's "CityList" array is parsed item by item into CityJson objects.
				// setCityList then replaces whatever JsonUtil had mapped for that field.
				JSONArray city_array = object.getJSONArray("CityList");
				ArrayList<CityJson> list =new ArrayList<CityJson>();
				for(int j = 0;j<city_array.length();j++){
					CityJson cityJson = JsonUtil.fromJson(city_array.get(j).toString(), CityJson.class);
					list.add(cityJson);
				}
				json1.setCityList(list);
				cityJsons.add(json1);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return cityJsons;
		
		
	}
}
