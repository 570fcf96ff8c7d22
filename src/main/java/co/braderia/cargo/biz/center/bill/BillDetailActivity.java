/*
 * Shows the order-level rows behind one payment source of a monthly bill, and opens an order's
 * detail page when a row is tapped. A caller builds the launch Intent with getInstance. process
 * then reads those extras, titles the page with the payment source, and posts a single request
 * built from the user ID, fakeId, date string and payType. The shared callBack shows a progress
 * dialog while the request runs. On success it loads the parsed rows into BillDetailAdapter; when
 * parsing, the server or the network fails, it shows a warning dialog and the empty-view text.
 * process and the callback both use the list view and adapter that initPageView creates, so
 * initPageView has to run first.
 */
package co.braderia.cargo.biz.center.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.bill.model.BillBuilder;
import co.braderia.cargo.biz.center.bill.model.BillDResponse;
import co.braderia.cargo.biz.center.bill.model.BillDResponse.BillDetailDEntity.BillDetail;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.DataUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity
{

    /**
     * These four values are read from the launch extras in process and used for the request and
     * the title; payType falls back to 0 when its extra is absent.
     */
    private int payType;
    private String fakeId;
    private String dateStr;
    private ListView lvBillDetail;
    private BillDetailAdapter adapter;
    private String paySource;
    /**
     * This page sends one request, and this callback handles it; requestCode picks the branch, and
     * replies with any other code are ignored.
     */
    final ResponseCallBack<String> callBack=new ResponseCallBack<String>()
    {
        @Override
        public void onStart( int requestCode )
        {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess( int requestCode, String result )
        {
            dismissCircleProgressDialog();
            switch(requestCode){
                case BillBuilder.GET_TRUCK_USER_BILL_DETAIL:
                    BillDResponse response=JsonUtil.fromJson(result,BillDResponse.class);
                    // A body that fails to parse, or that has no d wrapper, is treated like a
                    // network error: the warning dialog is shown and the list is left as it was.
                    if(response==null||response.d==null){
                        dataNone();
                    }else if(response.isSuccess()){
                        // showEmptyView runs after setList, so an empty or null row list replaces
                        // the list view with the empty text.
                        adapter.setList(response.getData());
                        showEmptyView();
                    }else{
                        // The server's own error message is shown, and the empty text appears if
                        // no rows have been loaded.
                        TipsDialog.showOneButtonDialog(BillDetailActivity.this, response.getErrMsg(), null);
                        showEmptyView();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure( int requestCode, int errorCode )
        {
            dismissCircleProgressDialog();
            if(requestCode== BillBuilder.GET_TRUCK_USER_BILL_DETAIL){
                dataNone();
                showEmptyView();
            }
        }

    };

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_bill_detail;
    }

    /**
     * Each value goes under the key that process reads, so these keys must stay in step with the
     * getIntExtra and getStringExtra calls there.
     */
    public static Intent getInstance(int payType,String fakeId,String dateStr,String paySource,Context context){
        Intent intent = new Intent(context,BillDetailActivity.class);
        intent.putExtra("payType",payType);
        intent.putExtra("fakeId",fakeId);
        intent.putExtra("dateStr",dateStr);
        intent.putExtra("paySource",paySource);
        return intent;

    }
    @Override
    protected void initPageView()
    {
        super.initPageView();
        title_bar.showLeftNavBack();
        lvBillDetail = (ListView)findViewById(R.id.lv_bill_detail);
        adapter = new BillDetailAdapter(this);
        lvBillDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
              // The tapped position indexes the adapter's own list, which is the list backing the
              // ListView.
              BillDetail detail=  adapter.getList().get(position);
                if(detail!=null)
                {
                    DetailBean detailBean = new DetailBean();
                    detailBean.orderId = detail.OrderID;
                    Intent intent = new Intent(BillDetailActivity.this, OrderDetailNewActivity.class);
                    // The detail page receives the order ID and a fixed orderFrom value of 3.
                    intent.putExtra("orderId", detail.OrderID);
                    intent.putExtra("orderFrom",3);
                    startActivity(intent);
                }
            }
        });
        lvBillDetail.setAdapter(adapter);
    }

    @Override
    protected void process( Bundle savedInstanceState )
    {
        payType=getIntent().getIntExtra("payType",0);
        fakeId=getIntent().getStringExtra("fakeId");
        dateStr=getIntent().getStringExtra("dateStr");
        paySource=getIntent().getStringExtra("paySource");
        // The list is shown again before loading, because showEmptyView can hide the list but
        // never makes it visible.
        findViewById(R.id.tv_bill_detail_empty).setVisibility(View.GONE);
        lvBillDetail.setVisibility(View.VISIBLE);
        title_bar.setTitle(paySource+"详情");
        // The reply arrives in callBack under GET_TRUCK_USER_BILL_DETAIL.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetTruckUserDetailBill,new BillBuilder().getCargoUserBillDetail(new CargoUser(this).getUserID(),fakeId,dateStr,payType),BillBuilder.GET_TRUCK_USER_BILL_DETAIL,callBack);
    }

    private void dataNone(){
        TipsDialog.showOneButtonDialog(this, getResources().getString(R.string.net_warning), null);
    }
    /**
     * This only switches to the empty text; when the list has rows, visibility stays as process
     * set it.
     */
    private void showEmptyView(){
        if(GenericUtil.isEmpty(adapter.getList())){
            lvBillDetail.setVisibility(View.GONE);
            findViewById(R.id.tv_bill_detail_empty).setVisibility(View.VISIBLE);
        }
    }
    public class BillDetailAdapter extends BaseAdapter
    {
        private List<BillDetail> objects = new ArrayList<BillDetail>();
        private Context context;
        private LayoutInflater layoutInflater;


        public BillDetailAdapter(Context context)
        {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }


        public List<BillDetail> getList() { return objects; }
        /**
         * The list reference itself is stored, not copied, so getList returns exactly what the
         * response supplied, and that can be null.
         */
        public void setList(List<BillDetail> list)
        {
            this.objects = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() { return GenericUtil.isEmpty(objects) ? 0 : objects.size(); }

        @Override
        public BillDetail getItem(int position) { return objects.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView==null){
                // Rows are inflated without a parent; the ViewHolder stored in the tag lets a
                // recycled row skip the findViewById lookups.
                convertView=layoutInflater.inflate(R.layout.listitem_bill_detail,null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvOrderId=(TextView)convertView.findViewById(R.id.tv_order_id);
                viewHolder.tvFakeName=(TextView)convertView.findViewById(R.id.tv_fake_name);
                viewHolder.tvOrderValue=(TextView)convertView.findViewById(R.id.tv_order_value);
                viewHolder.tvPayType=(TextView)convertView.findViewById(R.id.tv_pay_type);
                convertView.setTag(viewHolder);
            }
            initializeViews(getItem(position),(ViewHolder)convertView.getTag());
            return convertView;
        }

        private void initializeViews( BillDetail object, ViewHolder holder )
        {
            if (object != null)
            {
                holder.tvFakeName.setText(object.TruckName);
                holder.tvOrderId.setText("订单时间:"+object.OrderDate);
                holder.tvOrderValue.setText("订单金额:"+ DataUtil.format(object.OrderMoney)+"元");
                // PayMoney is wrapped in a red font tag and the whole string goes through
                // Html.fromHtml, so any markup in PaySource is interpreted as HTML as well.
                holder.tvPayType.setText(Html.fromHtml(object.PaySource+"<font color='#ff0000'>"+DataUtil.format(object.PayMoney)+"</font>元"));

            }
        }

        protected class ViewHolder
        {
            private TextView tvFakeName;
            private TextView tvOrderId;
            private TextView tvOrderValue;
            private TextView tvPayType;
        }
    }

}
