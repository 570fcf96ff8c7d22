/*
 * Shows the user's frequently used trucks in a list, loads them from the cargo web service when
 * the screen opens, and loads them again whenever the add screen returns. The adapter is built
 * around the `datas` list, so `refreshList` clears and refills that same list in place and then
 * notifies the adapter. Network success is posted through `mHandler` before the list is touched. A
 * separate toggle switches the adapter into or out of delete mode.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import co.braderia.cargo.adapter.UsedTrucksAdapter;
import co.braderia.model.TruckUserProfile;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Diagnostic;

import java.util.ArrayList;

import org.json.JSONArray;

public class FreqUsedTrucksActivity extends BaseCargoActivity {

    public static final String Extras_OrderSpecified  = "OrderSpecified";

    public static Intent newIntent(Context thisActivity){
        return new Intent(thisActivity, FreqUsedTrucksActivity.class);
    }
    private ListView      listView;
    private ArrayList<TruckUserProfile> datas;
    private UsedTrucksAdapter usedTrucksAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freq_used_trucks);

        this.listView   = (ListView) findViewById(R.id.list_trucks);
        this.datas      = new ArrayList<>();

        // The adapter keeps a reference to `datas`, so the in-place refills done by `refreshList`
        // appear after `notifyDataSetChanged`. Assigning a new list to `datas` would leave the
        // adapter showing the old one. `mHandler` is also handed to the adapter.
        this.usedTrucksAdapter = new UsedTrucksAdapter(this, R.layout.used_truck_item, datas, mHandler);
        this.listView.setAdapter(this.usedTrucksAdapter);

        // 初次加载. 以后只刷新
        makeListData();
    }

    private void makeListData() {

        // On success the response is handed to `refreshList` through `mHandler`, so the list and
        // adapter are changed on the handler's thread rather than inside the callback.
        CargoService.loadFreqTrucksWithLocation(this).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(final AppService.PostContext postContext) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i("makeListData", postContext.jsonResp.toString());
                        refreshList(postContext);
                    }});
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // On failure nothing is posted, so the list keeps whatever it showed before.
                return false;
            }
        });
    }

    private void refreshList(AppService.PostContext postContext) {

        Log.i("refreshList", postContext.jsonResp.toString());
        // The list is cleared before parsing. A response whose data is not a JSONArray leaves it
        // empty, and a parse error partway keeps only the earlier items: for example, if item 3
        // throws, items 0 to 2 stay listed.
        datas.clear();
        try {
            if (postContext.data instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) postContext.data;

                for (int i = 0; i < jsonArray.length(); i ++){
                    TruckUserProfile truckProfile = new TruckUserProfile();
                    truckProfile.fromJson(jsonArray.getJSONObject(i));
                    datas.add(truckProfile);
                }
            }

        }catch (Exception e){
            Diagnostic.onException(e, "onloadlist");
        }
        usedTrucksAdapter.notifyDataSetChanged();
    }


    public void onClick_add(View v) {

        // The result comes back to `onActivityResult` under `RequestCodes.FreqTruckAdd`.
        startActivityForResult(new Intent(this, FreqSearchUsedTrucksActivity.class), RequestCodes.FreqTruckAdd);
    }

    public void onClick_delete(View v){
        // Each press flips the adapter's delete flag, and the redraw that follows lets rows show
        // or hide their delete state.
        if(usedTrucksAdapter.getIsDelete()){
            usedTrucksAdapter.setIsDelete(false);
        }else{
            usedTrucksAdapter.setIsDelete(true);
        }
        usedTrucksAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for this request code whatever the result code is, so backing out
        // of the add screen also triggers a reload.
        if(requestCode == RequestCodes.FreqTruckAdd){
            makeListData();
        }
    }
}
