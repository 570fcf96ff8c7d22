/*
 * Shows a fixed list of information categories. When one is tapped, it fetches that category's
 * stored data from the server and opens the matching edit screen with it. process fills the
 * ListView through InfoAdapter, whose items come from InfoType.getList(). A tap passes the item's
 * id to requestData, which posts the user id and that id; on success it starts the intent InfoType
 * builds, using the id as the request code. When that screen returns RESULT_OK, its result is
 * passed up unchanged and this screen closes.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndividualInfoActivity extends BaseActivity {
    @Bind(R.id.lvInfo)
    ListView lvInfo;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_individual_info;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("请选择");
        title_bar.showLeftNavBack();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Read before the list is wired up so every later tap forwards the same flag; it defaults
        // to false when the caller omits the extra.
        savedData = getIntent().getBooleanExtra("savedData", false);

        final InfoAdapter infoAdapter = new InfoAdapter(this);
        lvInfo.setAdapter(infoAdapter);
        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the adapter's list, so the null check only skips
                // entries that InfoType itself left null.
                InfoType.InfoBean bean = infoAdapter.getItem(position);
                if (bean != null) {
                    requestData(bean.id);
                }
            }
        });
    }

    boolean savedData = false;
    /**
     * Tags the network request passed to sendOAuthHttpPost; the anonymous callback below serves
     * only this one request.
     */
    final int GET_CARGO_INFO_BY_ID = 110;

    /**
     * type is the tapped InfoBean id. It goes into the JSON body as a string and is reused as the
     * request code of the edit screen, so onActivityResult receives that screen's result.
     */
    protected void requestData(final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", "" + type);

        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                // The progress dialog opened here is dismissed in both onSuccess and onFailure, so
                // it closes whichever way the request ends.
                showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                // Parsing, reading resp.d and building the intent all sit inside the try, so any
                // exception there is only printed and the user sees no message.
                try {
                    GetCargoByIdResponse resp = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            // resp.d.Data is the raw record handed to the edit screen, and
                            // InfoType.getIntent picks the target screen from type.
                            startActivityForResult(new InfoType().getIntent(IndividualInfoActivity.this, type, resp.d.Data, savedData ? false : savedData), type);
                        } else {
                            // A reply that parsed but reports failure shows the server's error
                            // text; a reply that parses to null shows nothing.
                            T.showShort(IndividualInfoActivity.this, resp.d.ErrMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                // The errorCode of a network failure is not shown to the user.
                T.showShort(IndividualInfoActivity.this, "获取个人信息失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK propagates: the edit screen's data becomes this screen's result and it
        // finishes, so the list's caller gets the edit screen's extras directly. Any other result
        // leaves the list open for another choice.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            MyLogger.getLogger("___").d("____type2="+data.toString());
            finish();
        }
    }

    /**
     * Adapter over a fixed list built once in the constructor; item ids equal positions.
     */
    class InfoAdapter extends BaseAdapter {

        List<InfoType.InfoBean> list;
        Context context;

        public InfoAdapter(Context context) {
            this.context = context;
            list = new InfoType().getList();

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public InfoType.InfoBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Rows are inflated only when no recycled view is given. A recycled view already
            // carries its ViewHolder as tag, so both paths read the holder from the tag below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_individual, null);
                holder = new ViewHolder();

                holder.tvIndividualInfo = (TextView) convertView.findViewById(R.id.tvIndividualInfo);
                holder.layoutIndividual = (LinearLayout) convertView.findViewById(R.id.layoutIndividual);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();


            initializeViews(position, holder);
            return convertView;
        }

        private void initializeViews(int position, ViewHolder holder) {

            InfoType.InfoBean object = getItem(position);

            if (object != null) {

                holder.tvIndividualInfo.setText(object.name);
                // The left drawable is the item's own icon from resId and the right one a shared
                // arrow; both use intrinsic bounds, so no size is set here.
                holder.tvIndividualInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(object.resId), null, getResources().getDrawable(R.drawable.home_menu_ic_back), null);
            }
        }

        /**
         * Caches the row's view lookups on the row itself so findViewById runs only when a row is
         * first inflated.
         */
        protected class ViewHolder {
            private TextView tvIndividualInfo;

            private LinearLayout layoutIndividual;
        }

    }

}
