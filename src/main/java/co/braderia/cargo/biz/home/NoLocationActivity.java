/*
 * City picker shown when the app lacks a usable location. process fills the city label from the
 * saved location, falls back to the checked location, and otherwise asks LocationMapUtil for a
 * fresh fix. It then posts a request for the open-city list with request code 100. A good reply
 * fills CityItemAdapter and is cached in shared preferences as a fallback for failed requests.
 * Tapping the label or a grid city records the choice in LocationPreference, sets RESULT_OK and
 * finishes, first starting CargoMainActivity when isWelcome is set. Back navigation leaves only
 * once a local city is known.
 */
package co.braderia.cargo.biz.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.AnimationUtil;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.home.model.GetOpenCitiesResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.T;
import co.braderia.view.SodukuGridView;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoLocationActivity extends BaseActivity
{

    CityItemAdapter adapter;
    String selectItemTypeName;
    @Bind(R.id.gvCityItem)
    SodukuGridView gvCityItem;
    @Bind(R.id.tvCity)
    TextView tvCity;
    @Bind(R.id.tvRefresh)
    ImageView tvRefresh;
    @Bind(R.id.layoutLocationFail)
    LinearLayout layoutLocationFail;
    /**
     * Read from the isWelcome intent extra in initPageView; when true, leaving by choosing a city
     * starts CargoMainActivity first.
     */
    boolean isWelcome = false;

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_no_location;
    }

    @Override
    protected void initPageView()
    {
        super.initPageView();
        title_bar.setTitle("当前城市");
        title_bar.showLeftNavBack();
        // Starts with an empty list; the grid fills once requestOpenCities returns or the cached
        // list is used.
        adapter = new CityItemAdapter(this, new ArrayList<LocationInfo>());
        gvCityItem.setAdapter(adapter);
        gvCityItem.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The bounds check ignores taps at positions past the adapter's items.
                if ( position < adapter.getCount() ) {
                    LocationInfo item = adapter.getItem(position);
                    if ( item != null ) {
                        // The pick is saved only when a stored location exists. A different city
                        // is saved as the checked location, and the same city clears it to null.
                        // Example: stored city A, tap B saves B; tap A saves null. With no stored
                        // location nothing is saved, but RESULT_OK is still set.
                        LocationInfo locationInfo = LocationPreference.getLocationInfo(NoLocationActivity.this);
                        if ( locationInfo != null ) {
                            if ( !TextUtils.equals(locationInfo.getCity(), item.getCity()) ) {
                                LocationPreference.saveCheckTruckLocatingValues(NoLocationActivity.this, item);
                            } else {
                                LocationPreference.saveCheckTruckLocatingValues(NoLocationActivity.this, null);
                            }
                        }

                    }
                    setResult(RESULT_OK);
                    if ( isWelcome ) {
                        startActivity(new Intent(NoLocationActivity.this, CargoMainActivity.class));
                    }
                    finish();
                }
            }
        });
        layoutLocationFail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts a refresh-icon animation and cancels it 1000 ms later through mHandler.
                // Meanwhile it locates again and reloads the cities if the grid is empty.
                final ObjectAnimator animator = AnimationUtil.lockWise(tvRefresh, 1000, 360f);
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animator.cancel();
                    }
                }, 1000);
                location();
                reLoadCities();
            }
        });
        // Read after the listeners are attached; they read it only when clicked, so this order
        // works.
        isWelcome = getIntent().getBooleanExtra("isWelcome", false);
        // The title back button goes through onBackPressed so the same city check applies.
        title_bar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Keeping the shown city clears any checked city in LocationPreference.
                LocationPreference.saveCheckTruckLocatingValues(NoLocationActivity.this, null);
                setResult(RESULT_OK);
                if ( isWelcome ) {
                    startActivity(new Intent(NoLocationActivity.this, CargoMainActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Leaving needs a local city that is non-empty and not the literal string "null".
        // Otherwise the page stays open and refetches the city list if the grid is empty.
        LocationInfo localLocation = LocationPreference.getLocalLocation(this);
        if ( localLocation != null && !TextUtils.isEmpty(localLocation.getCity()) && !TextUtils.equals("null", localLocation.getCity()) ) {
            // Callers that pass from="999" get RESULT_OK and no main-activity launch. Other
            // callers leave with the default result, and with isWelcome set CargoMainActivity
            // starts.
            if ( TextUtils.equals("999", getIntent().getStringExtra("from")) ) {
                setResult(RESULT_OK);
                super.onBackPressed();
            } else {
                if ( isWelcome ) {
                    startActivity(new Intent(this, CargoMainActivity.class));
                }
                super.onBackPressed();
            }

        } else {
            reLoadCities();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // Tries the saved location first, then the checked location; only when neither has a city
        // is a fresh fix requested. The city list is requested in every case.
        LocationInfo locationInfo = LocationPreference.getLocationInfo(this);
        if ( locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity()) ) {
            setCity(locationInfo);
        } else {
            locationInfo = LocationPreference.getCheckLocationInfo(this);
            if ( locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity()) ) {
                setCity(locationInfo);
            } else {
                location();
            }
        }
        requestOpenCities();
    }

    private void reLoadCities()
    {
        // Refetches only when the grid holds nothing, so a loaded list is not requested again.
        if ( adapter.getCount() <= 0 ) {
            requestOpenCities();
        }
    }

    private void requestOpenCities()
    {
        Map<String, String> params = new HashMap<>();
        // The user id is sent as JSON under the key userid.
        String token = new CargoUser(this).getUserID();
        params.put("userid", token);
        // Request code 100 routes the reply through the case 100 branches of callBack.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.MasterSvc.GetOpenCities, JsonUtil.toJson(params), 100, callBack);
    }

    ResponseCallBack callBack = new ResponseCallBack<String>()
    {
        @Override
        public void onStart(int requestCode)
        {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result)
        {
            dismissCircleProgressDialog();
            switch (requestCode)
            {
                case 100:
                    GetOpenCitiesResponse response = JsonUtil.fromJson(result, GetOpenCitiesResponse.class);
                    // On success the whole d entity is cached under _openCities, which fail reads
                    // back as GetOpenCitiesDEntity. The grid shows getData().
                    if ( response.isSuccess() ) {
                        SharePreferenceUtil.setObject(NoLocationActivity.this, "_openCities", response.d);
                        adapter.setList(response.getData());
                    } else {
                        fail();
                    }
                    break;

            }
        }

        @Override
        public void onFailure(int requestCode, int code)
        {
            // If the activity is finishing, the UI work is skipped entirely.
            if ( isFinishing() ) {
                return;
            }
            dismissCircleProgressDialog();
            switch (requestCode)
            {
                case 100:
                    fail();
                    break;
            }
        }
    };

    private void fail()
    {
        // Falls back to the last cached city list. The failure toast shows only when there is no
        // cache or its Data is empty.
        GetOpenCitiesResponse.GetOpenCitiesDEntity openCities = SharePreferenceUtil.getObject(this, "_openCities", GetOpenCitiesResponse.GetOpenCitiesDEntity.class);
        if ( openCities != null && !GenericUtil.isEmpty(openCities.Data) ) {
            adapter.setList(openCities.Data);
        } else {
            T.showLong(this, "获取开通城市列表失败");
        }
    }

    class CityItemAdapter extends BaseAdapter
    {
        private List<LocationInfo> objects;
        private LayoutInflater layoutInflater;

        public CityItemAdapter(Context context, List<LocationInfo> objects)
        {

            this.objects = objects;
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the reference without copying; a null or empty list makes getCount return 0.
         */
        public void setList(List<LocationInfo> objects)
        {
            this.objects = objects;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return GenericUtil.isEmpty(objects) ? 0 : objects.size();
        }

        @Override
        public LocationInfo getItem(int position)
        {
            // Callers pass only positions below getCount, which is 0 for a null list, so a null
            // list is never indexed.
            return objects.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if ( convertView == null ) {
                convertView = layoutInflater.inflate(R.layout.listitem_industry_item2, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            initializeViews(position, holder);
            return convertView;
        }

        private void initializeViews(int position, ViewHolder holder)
        {
            LocationInfo object = getItem(position);
            if ( object != null ) {
                holder.tvItem.setText(object.getCity());
                // A cell shows as selected when its city equals selectItemTypeName.
                holder.tvItem.setSelected(TextUtils.equals(selectItemTypeName, object.getCity()));
            }

        }

        protected class ViewHolder
        {
            private TextView tvItem;
        }
    }

    /*****************************
     * 城市定位
     *********************************************/
    private void location()
    {
        // Takes the first source with a non-empty city: the fresh fix, then the saved location,
        // then the checked location. setCity handles a final miss.
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener()
        {
            @Override
            public void onLocationChangerListener(LocationInfo location)
            {
                if ( location == null || TextUtils.isEmpty(location.getCity()) ) {
                    location = LocationPreference.getLocationInfo(NoLocationActivity.this);
                }
                if ( location == null || TextUtils.isEmpty(location.getCity()) ) {
                    location = LocationPreference.getCheckLocationInfo(NoLocationActivity.this);
                }
                setCity(location);
            }
        });
    }

    private void setCity(LocationInfo locationInfo)
    {
        // The literal city "null" counts as missing. A miss shows the fail layout, whose tap
        // locates again.
        if ( locationInfo == null || TextUtils.isEmpty(locationInfo.getCity()) || TextUtils.equals("null", (locationInfo.getCity())) ) {
            layoutLocationFail.setVisibility(View.VISIBLE);
        } else {
            // The label is enabled only once a real city is shown, since tapping it keeps that
            // city.
            tvCity.setEnabled(true);
            tvCity.setText(locationInfo.getCity());
            layoutLocationFail.setVisibility(View.GONE);
        }
    }

}
