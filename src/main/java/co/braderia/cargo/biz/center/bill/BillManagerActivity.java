/*
 * Shows one user's bill for a chosen month, with a total and one row per payment source, and lets
 * the user step between months and open the order-level detail of any source. process reads fakeId
 * and fakeName from the launch Intent, sets the title, and requests the month the page opened on.
 * The previous and next month tabs move dateUtilsMine, relabel the tabs through setDataTab, and
 * request again. Each request disables both tabs and the shared callBack re-enables them, so the
 * tabs cannot start another load until a reply or a failure arrives. On success, the total, the
 * row list and billDateStr are replaced together.
 */
package co.braderia.cargo.biz.center.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.bill.model.BillBuilder;
import co.braderia.cargo.biz.center.bill.model.BillManagerDResponse;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.DataUtil;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class BillManagerActivity extends BaseActivity
{
    private ListView         lvBillType;
    private BillTypeAdapter  billTypeAdapter;
    /**
     * Holds the month being viewed; its getYear and getMonth build currentDateStr.
     */
    private DateUtilsMine    dateUtilsMine;
    /**
     * The month the page opened on, read once in initPageView; setUnableStatus uses it as the
     * upper bound for the next tab.
     */
    private int              currentMonth;
    /**
     * A copy of the viewed month, taken in setDataTab and compared in the next-tab click.
     */
    private int              currentSelectedMonth;
    private TextView tvLastMonth;
    private TextView tvThisMonth;
    private TextView tvNextMonth;
    private TextView tvSum;
    /**
     * The year and month sent by request, joined with a dash and not zero-padded, so month 3 gives
     * "<year>-3".
     */
    private String           currentDateStr;
    /**
     * Month of the rows currently held in billList, set when they are loaded.
     */
    private String           billDateStr;
    private String           fakeId;
    private String           userId;
    private String fakeName;
    /**
     * Item clicks index this list directly, so it has to be the same list that was handed to
     * billTypeAdapter.
     */
    private List<BillManagerDResponse.BillResponse.BillBean> billList=new ArrayList<BillManagerDResponse.BillResponse.BillBean>();

    /**
     * The keys must match the getStringExtra calls in process.
     */
    public static Intent getInstance(String fakeId,String fakeName,Context context){
        Intent intent = new Intent(context,BillManagerActivity.class);
        intent.putExtra("fakeId",fakeId);
        intent.putExtra("fakeName",fakeName);
        return intent;
    }
    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_bill_manager;
    }

    @Override
    protected void initPageView()
    {
        super.initPageView();
        title_bar.showLeftNavBack();
        tvLastMonth=(TextView)findViewById(R.id.tv_last_month);
        tvThisMonth=(TextView)findViewById(R.id.tv_this_month);
        tvNextMonth=(TextView)findViewById(R.id.tv_next_month);
        tvSum=(TextView)findViewById(R.id.tv_sum);
        lvBillType = (ListView)findViewById(R.id.lv_bill_type);
        billTypeAdapter=new BillTypeAdapter(this);
        lvBillType.setAdapter(billTypeAdapter);
        lvBillType.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                 // billDateStr is passed on so the detail page queries the month of the rows shown
                 // here.
                 startActivity(BillDetailActivity.getInstance(billList.get(position).PayType,fakeId,billDateStr,billList.get(position).PaySource,BillManagerActivity.this));
            }
        });
        userId=new CargoUser(this).getUserID();
        dateUtilsMine = new DateUtilsMine(this);
        // This is captured before any tab moves dateUtilsMine, so it keeps the month the page
        // opened on.
        currentMonth=dateUtilsMine.getMonth();
        setDataTab();
        initPageViewListener();
    }

    protected void initPageViewListener()
    {
        tvLastMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                LogsPrinter.debugError("_____1_="+dateUtilsMine.getMonth());
                // A step back happens only while the viewed month is above 1, so the tabs never
                // cross into the previous year; in month 1 this click does nothing.
                if((dateUtilsMine.getMonth()-1)>=1){
                    // step back to the previous month
                    dateUtilsMine.setCalenderMonth(1);
                    setDataTab();
                    // currentDateStr is rebuilt from the moved calendar before it is sent, so the
                    // request asks for the newly selected month.
                    currentDateStr=dateUtilsMine.getYear()+"-"+dateUtilsMine.getMonth();
                    request();
                }
            }
        });
        tvNextMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                LogsPrinter.debugError("______="+dateUtilsMine.getMonth()+","+currentMonth);
                if(dateUtilsMine.getMonth()<=currentSelectedMonth){
                    // step forward to the next month
                    dateUtilsMine.setCalenderMonth(0);
                    setDataTab();
                    currentDateStr=dateUtilsMine.getYear()+"-"+dateUtilsMine.getMonth();
                    request();
                }
            }
        });

    }

    @Override
    protected void process( Bundle savedInstanceState )
    {
        Intent intent=getIntent();
        if(intent!=null){
            fakeId=intent.getStringExtra("fakeId");
            fakeName=intent.getStringExtra("fakeName");
        }
        // Missing extras become empty strings, so neither the title nor the request carries null.
        if(TextUtils.isEmpty(fakeName)){
            fakeName="";
        }
        if(TextUtils.isEmpty(fakeId)){
            fakeId="";
        }
        // With a name the title reads "name-对帐"; without one it is just "对帐".
        title_bar.setTitle(fakeName+(TextUtils.isEmpty(fakeName)?"":"-")+"对帐");
        currentDateStr=dateUtilsMine.getYear()+"-"+dateUtilsMine.getMonth();
        request();
    }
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
                case BillBuilder.GET_TRUCK_USER_BILL:
                    BillManagerDResponse resp =JsonUtil.fromJson(result,BillManagerDResponse.class);
                   // Any response, parsed or not, re-enables the month tabs.
                   setEnableTab(true);
                   // If parsing fails or the server returns an error, only a toast appears; the
                   // previous list, total and billDateStr stay, so taps still open the month that
                   // was loaded.
                   if(resp!=null&&resp.d!=null){
                       if(resp.isSuccess()){
                           tvSum.setText("合计"+ DataUtil.format(resp.getValue())+"元");
                           billList=resp.getData();
                           // billDateStr only changes here, together with billList, so detail
                           // pages follow the rows on screen rather than the tab label.
                           billDateStr=currentDateStr;
                           billTypeAdapter.setList(billList);
                       }else{
                           showInfo(resp.getErrMsg());
                       }
                   }else{
                       showInfo(getString(R.string.net_warning));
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
            // The dialog appears for any failed request, but only the bill request re-enables the
            // tabs.
            TipsDialog.showOneButtonDialog(BillManagerActivity.this,getString(R.string.net_warning),null);
            if(requestCode==BillBuilder.GET_TRUCK_USER_BILL){
                setEnableTab(true);
            }
        }
    };
    private void request(){
        // The request is for this user and fakeId, for the month in currentDateStr.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetTruckUserBill,new BillBuilder().getCargoUserBill(new CargoUser(this).getUserID(),fakeId,currentDateStr),BillBuilder.GET_TRUCK_USER_BILL,callBack);
        // Both tabs stay disabled until the response re-enables them within the month limits.
        setEnableTab(false);
    }
    class ViewHolder
    {
        TextView tvRate;
        TextView tvType;
    }
    class BillTypeAdapter extends BaseAdapter
    {
        private List<BillManagerDResponse.BillResponse.BillBean> objects = new ArrayList<BillManagerDResponse.BillResponse.BillBean>();
        private Context context;
        private LayoutInflater layoutInflater;


        public BillTypeAdapter(Context context)
        {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }


        /**
         * The reference is shared with billList, so addList would append into billList as well.
         */
        public void setList(List<BillManagerDResponse.BillResponse.BillBean> list)
        {
            this.objects = list;
            this.notifyDataSetChanged();
        }

        public void addList(List<BillManagerDResponse.BillResponse.BillBean> list)
        {
            this.objects.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() { return objects.size(); }

        @Override
        public BillManagerDResponse.BillResponse.BillBean getItem(int position) { return objects.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView==null){
                convertView=layoutInflater.inflate(R.layout.listitem_bill_type,null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvRate=(TextView)convertView.findViewById(R.id.tv_bill_rate);
                viewHolder.tvType=(TextView)convertView.findViewById(R.id.tv_bill_type);
                convertView.setTag(viewHolder);
            }
            initializeViews(getItem(position),(ViewHolder)convertView.getTag());
            return convertView;
        }

        private void initializeViews( BillManagerDResponse.BillResponse.BillBean object, ViewHolder holder )
        {
            if (object != null)
            {
                holder.tvRate.setText(object.PercentName);
                holder.tvType.setText(object.PaySource+ DataUtil.format(object.PayMoney)+"元");
                // PayType values 1 to 6 each set an icon; any other value sets none, so a reused
                // row keeps its previous icon.
                if(object.PayType==1){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_alipay,0,0,0);
                }else if(object.PayType==2){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_weixinpay,0,0,0);
                }else if(object.PayType==3){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_account,0,0,0);
                }else if(object.PayType==4){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_coupon,0,0,0);
                }else if(object.PayType==5){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_cash,0,0,0);
                }else if(object.PayType==6){
                    holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bill_unpay,0,0,0);
                }
            }
        }
    }
    private void showInfo(String message){
        T.showShort(this,message);
    }
    /**
     * Labels the three tabs around the viewed month. In month 1 the previous label is empty, and
     * in month 12 the next label is empty; month 5, for example, gives 4月, 5月 and 6月.
     */
    private void setDataTab(){
        currentSelectedMonth=dateUtilsMine.getMonth();
        tvThisMonth.setText(dateUtilsMine.getMonth()+"月");
        tvLastMonth.setText((dateUtilsMine.getMonth()-1)==0?"":(dateUtilsMine.getMonth()-1)+"月");
        tvNextMonth.setText((dateUtilsMine.getMonth()+1)==13?"":(dateUtilsMine.getMonth()+1)+"月");
        setUnableStatus();
    }
    /**
     * An empty previous label disables that tab. The next tab is enabled only while the viewed
     * month is below both 12 and currentMonth, and its label is cleared once the viewed month
     * reaches currentMonth. For example, if the page opened in month 5, viewing month 3 shows 4月
     * enabled, while viewing month 5 leaves the next tab blank and disabled.
     */
    private void setUnableStatus(){
        if(TextUtils.isEmpty(tvLastMonth.getText())){
            tvLastMonth.setEnabled(false);
        }else{
            tvLastMonth.setEnabled(true);
        }
        if(dateUtilsMine.getMonth()<12&&dateUtilsMine.getMonth()<currentMonth){
            tvNextMonth.setEnabled(true);
        }else{
            tvNextMonth.setEnabled(false);
            if(dateUtilsMine.getMonth()>=currentMonth){
                tvNextMonth.setText("");
            }
        }
    }
    /**
     * The flag is applied first; when enabling, setUnableStatus re-applies the month limits on top
     * of it.
     */
    private void setEnableTab(boolean enable){
        tvLastMonth.setEnabled(enable);
        tvNextMonth.setEnabled(enable);
        // Enabling in month 1 still leaves the previous tab disabled, because setUnableStatus sees
        // its empty label.
        if(enable){
            setUnableStatus();
        }
    }

}
