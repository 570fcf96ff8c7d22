/*
 * Shows a two-pane picker of provinces and their cities built from the data returned by
 * FileUtils.readJson, and hands the chosen city and province back to the calling screen. onCreate
 * marks the incoming province as selected and builds its city list through getCityList, which also
 * marks a matching city. The province click handler rebuilds cityList for the tapped province, and
 * the city click handler finishes with both names as result extras. The handlers share list,
 * proList, cityList and province, so cityList has to be rebuilt whenever province changes.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.FileUtils;
import co.braderia.cargo.adapter.CityListAdapter;
import co.braderia.model.CityJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseCargoActivity {
    ListView city_list;
    ListView province_list;
    CityListAdapter adapterP;
    CityListAdapter adapterC;
    List<Map<String,String>> proList;
    List<Map<String,String>> cityList;
    StringBuilder pro_city = new StringBuilder();
    String city,province;
    ArrayList<CityJson> list;
    /**
     * Index in list of the incoming province; it stays 0 when the province extra is absent or
     * matches no name, so the first province is shown by default.
     */
    int provinceP;
    int cityP;
    
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        if(getIntent().hasExtra("city"))
        	city = getIntent().getStringExtra("city");
        if(getIntent().hasExtra("province"))
        	province = getIntent().getStringExtra("province");
        this.city_list = (ListView)this.findViewById(R.id.city_list);
        this.province_list = (ListView)this.findViewById(R.id.province_list);

	    list = FileUtils.readJson(CityListActivity.this);
	    proList = new ArrayList<Map<String, String>>();
        for(int i=0;i<list.size();i++){
            Map<String,String> mapP = new HashMap<String,String>();
            mapP.put("province",list.get(i).getProvinceName());
            proList.add(mapP);
            // If several entries share the province name, the last one wins, and pro_city gets the
            // name appended once per match.
            if(list.get(i).getProvinceName().equals(province)){
                provinceP=i;
                pro_city.append(province);
            }
        }
        adapterP = new CityListAdapter(CityListActivity.this, proList,provinceP,true);
        this.province_list.setAdapter(adapterP);
        // list.get(provinceP) needs list to be non-empty; it runs after the loop so that provinceP
        // is final by then.
        cityList = getCityList(list.get(provinceP));
        adapterC = new CityListAdapter(CityListActivity.this, cityList,cityP,false);
        this.city_list.setAdapter(adapterC);
        initListener();
    };
    private void initListener() {
        province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pro_city = new StringBuilder();
                province=list.get(position).getProvinceName();
                pro_city.append(proList.get(position).get("province"));
                cityList=getCityList(list.get(position));
                adapterP.setData(proList, position);
                // After a province tap the city adapter gets 10000 instead of cityP, so a city
                // that getCityList matched is not passed to the adapter here.
                adapterC.setData(cityList,10000);
            }});
        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city=cityList.get(position).get("city");
                pro_city.append(cityList.get(position).get("city"));
                // The caller receives result code 73621 with city and province extras; province is
                // either the incoming extra or the last tapped province.
                CityListActivity.this.setResult(73621,
                        new Intent().putExtra("city",city)
                                .putExtra("province",province));
                CityListActivity.this.finish();
            }
        });
    }
    private List<Map<String,String>> getCityList(CityJson cityJson){
        List<Map<String,String>> listC = new ArrayList<Map<String,String>>();
        for(int i=0;i<cityJson.getList().size();i++){
            Map<String,String> mapC = new HashMap<String,String>();
            mapC.put("city",cityJson.getList().get(i).getCityName());
            listC.add(mapC);
            DataManager dataManager=new DataManager(this);
            // A city matches if it equals the incoming city extra or the value stored under
            // current_area; with several matches the last index is kept, and with none cityP keeps
            // its previous value.
            if(cityJson.getList().get(i).getCityName().equals(city)||cityJson.getList().get(i).getCityName().equals(dataManager.readUnencryptData("current_area")))
                cityP=i;
        }
        return listC;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
