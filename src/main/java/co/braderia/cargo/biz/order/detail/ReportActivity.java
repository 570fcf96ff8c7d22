/*
 * Complaint screen for an order. The user picks a reason from a list, or writes their own text
 * when the last reason is chosen, and the complaint is posted to the server together with the
 * user's province and city. initPageView reads from the intent the order id, the phone number of
 * the party complained about and whether a complaint already exists. process fills the reason list
 * and the free-text footer. Submitting goes through saveData, which first runs location while
 * province or city is unknown and is re-entered once a fix arrives. A successful post swaps the
 * form for the sent panel and makes back return RESULT_OK.
 */
package co.braderia.cargo.biz.order.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.collectioinfo.model.DDResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.detail.adapter.QuestionAdapter;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    /** 订单Id */
    String orderid;
    /** 要投诉的承运人手机号 */
    String defendantphone;
    /** 省 */
    String province;
    /** 市 */
    String city;
    /** 是否已经受理投诉 */
    boolean IsComplaint = false;

    @Bind(R.id.layoutHasSend)
    LinearLayout layoutHasSend;
    @Bind(R.id.layoutReport)
    LinearLayout layoutReport;
    @Bind(R.id.lvReport)
    ListView lvReport;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    /** 其他输入框 */
    EditText tvOther;
    /**
     * Created in process; the submit handler does nothing while it is still null.
     */
    QuestionAdapter adapter;

    /** 保存后的状态 */
    boolean isReport = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_report;
    }

    /**
     * setResult has to run before super.onBackPressed finishes the activity. isReport is set only
     * by a successful post here, so a screen opened with IsComplaint already true still returns
     * without RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (isReport)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        orderid = getIntent().getStringExtra("orderId");
        defendantphone = getIntent().getStringExtra("defendantphone");
        IsComplaint = getIntent().getBooleanExtra("IsComplaint", false);
        title_bar.setTitle("投诉");
        title_bar.showLeftNavBack();
        title_bar.setRightButton("联系客服");
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed customer-service number.
                CommonUtil.callPhoneNumber(ReportActivity.this, "4001234567");
            }
        });
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /** 点击提交 */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the adapter exists and an order id was passed in.
                if (adapter == null || TextUtils.isEmpty(orderid)) return;
                int position = adapter.getSelectPosition();
                // The last reason is the free-text one. Its text must be non-empty and at least 7
                // characters long: 6 characters shows the field's hint as the message, while 7 are
                // sent. Any other reason is sent with an empty text.
                if (position == adapter.getCount() - 1) {
                    String otherString = tvOther.getText().toString();
                    if (TextUtils.isEmpty(otherString)) {
                        T.showShort(ReportActivity.this, "请输入其他投诉原因");
                    } else if (otherString.length() < 7) {
                        T.showShort(ReportActivity.this, tvOther.getHint().toString());
                    } else {
                        saveData(tvOther.getText().toString());
                    }
                } else {
                    saveData("");
                }
            }
        });
        //默认位置
        LocationInfo info = CommonUtil.getDefaultLocation(ReportActivity.this);
        // Seeds province and city from the stored default location only when both parts are
        // present, so saveData can post without waiting for a fix.
        if (info != null && !TextUtils.isEmpty(info.getCity()) && !TextUtils.isEmpty(info.getProvince())) {
            province = info.getProvince();
            city = info.getCity();
        }
        // A silent refresh: with isSaveData false there is no progress dialog, no failure message
        // and no save. A later fix simply overwrites province and city.
        location(false, "");
        // A complaint was already accepted for this order, so the sent panel is shown from the
        // start and the form and submit button are hidden.
        if (IsComplaint) {
            layoutHasSend.setVisibility(View.VISIBLE);
            layoutReport.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }
    }

    /** 定位 */
    private void location(final boolean isSaveData, final String othermessage) {
        // When called for a save, the dialog covers the wait for a fix. The save resumes with the
        // same text once both province and city are known. A fix missing either part keeps the old
        // values, and only a save call reports that failure.
        if (isSaveData) showCircleProgressDialog();
        LocationMapUtil.getInstance(ReportActivity.this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo locating) {
                if (isSaveData) dismissCircleProgressDialog();
                if (locating == null || TextUtils.isEmpty(locating.getCity())
                        || TextUtils.isEmpty(locating.getProvince())) {
                    if (isSaveData) T.showShort(ReportActivity.this, "定位失败，请重试");
                } else {
                    province = locating.getProvince();
                    city = locating.getCity();
                    if (isSaveData) saveData(othermessage);
                }
            }
        });
    }

    /** 发布投诉信息 */
    private void saveData(final String othermessage) {
        // Without a place, the post is deferred to location, which calls back here only after
        // filling both fields. This branch is therefore not taken again for that fix.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            location(true, othermessage);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("province", province);
        map.put("city", city);
        map.put("complainantphone", mCargoUser.getPhoneNumber());
        map.put("usertype", "1");
        map.put("feedbacktype", "2");
        // complainttype comes from the adapter's current selection. othermessage is left out
        // entirely when it is empty, which is how the fixed reasons are sent.
        map.put("complainttype", adapter.getSelectPositionString());
        map.put("defendantphone", defendantphone);
        if (!TextUtils.isEmpty(othermessage)) map.put("othermessage", othermessage);
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.SaveComplaintInfomation,
                JsonUtil.toJson(map), 1088, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        DDResponse misResp = JsonUtil.fromJson(result, DDResponse.class);
                        // A body that does not parse leaves the screen unchanged and shows no
                        // message.
                        if (misResp != null) {
                            if (misResp.isSuccess()) {
                                // Marks the activity so back returns RESULT_OK, then replaces the
                                // form with the sent panel so the complaint cannot be submitted
                                // twice.
                                isReport = true;
                                layoutHasSend.setVisibility(View.VISIBLE);
                                layoutReport.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                            } else {
                                T.showShort(ReportActivity.this,
                                        TextUtils.isEmpty(misResp.getErrMsg()) ? "保存失败" : misResp.getErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        T.showShort(ReportActivity.this, "保存失败");
                        dismissCircleProgressDialog();
                    }
                });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        //xml中取出数据
        final String[] reportArray = getResources().getStringArray(R.array.report_list);
        //设置adapter
        adapter = new QuestionAdapter(ReportActivity.this, reportArray);
        //添加footer
        final View viewFooter = LayoutInflater.from(ReportActivity.this).inflate(R.layout.layout_report_footer, null);
        // The footer holds the free-text field and its counter. It is added before setAdapter,
        // which older ListView versions require.
        lvReport.addFooterView(viewFooter, null, true);//加载listview的脚部
        //绑定adapter
        lvReport.setAdapter(adapter);
        //隐藏footer
        viewFooter.setVisibility(View.GONE);
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCurrent(position);
                // Only the last reason reveals the footer. Any other choice collapses it again
                // with GONE plus a negative top padding equal to its own height.
                if (position == reportArray.length - 1) {
                    viewFooter.setVisibility(View.VISIBLE);
                    viewFooter.setPadding(0, 0, 0, 0);
                    lvReport.setFooterDividersEnabled(true);
                } else {
                    viewFooter.setVisibility(View.GONE);
                    viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
                    lvReport.setFooterDividersEnabled(false);
                }
            }
        });
        // Right after inflation the footer has not been laid out and getHeight returns 0. The
        // collapse is therefore repeated shortly afterwards on the handler, when a measured height
        // can be used.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewFooter.setVisibility(View.GONE);
                viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
            }
        }, 5);
        tvOther = (EditText) viewFooter.findViewById(R.id.etOther);
        final TextView tvCount = (TextView) viewFooter.findViewById(R.id.tvCount);
        tvOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter equal to the current text length; for example, 12 typed
                // characters shows 12.
                tvCount.setText("" + tvOther.getText().length());
            }
        });
    }
}
