/*
 * Collects the reason an order did not close and posts it to the server. process fills a list from
 * a string array and adds a footer with a free-text box, which is shown only while the last entry
 * is selected; initPageView sets up the title bar and the submit button. Submit reads the
 * adapter's selection, checks the free text when the last entry is chosen, and passes the chosen
 * reason to saveData. On a successful response, responseSetMismatch broadcasts a refresh event and
 * closes the page.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.base.IntentExtra;
import co.braderia.cargo.biz.order.detail.adapter.QuestionAdapter;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.cargo.biz.order.list.model.OrderParameter;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

import de.greenrobot.event.EventBus;

/**
 * 未成交原因Activity
 */
public class MismatchedActivity extends BaseActivity {
    @Bind(R.id.lvReport)
    ListView lvReport;
    /**
     * Created in process; the submit handler reads the current selection from it.
     */
    QuestionAdapter adapter;

    /**
     * Found inside the list footer in process rather than bound by ButterKnife, so it stays null
     * until process runs.
     */
    EditText tvOther;                     //其它
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    String orderId;

    /**
     * Request code sent with the mismatch post and handed back to each callback.
     */
    final int MISMATCH_REASON = 1001;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_mismatched;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("未成交原因");
        title_bar.showLeftNavBack();
        title_bar.setRightButton("联系客服");
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callPhoneNumber(MismatchedActivity.this, "4000000000");
            }
        });
        // Submit is enabled only when the launching intent carries a non-empty orderId, because
        // saveData sends that ID as the order to update.
        btnSubmit.setEnabled(false);
        orderId = getIntent().getStringExtra("orderId");
        if(!TextUtils.isEmpty(orderId)){
            btnSubmit.setEnabled(true);
        }
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = adapter.getSelectPosition();
                // The adapter's last row is the free-text choice. With five rows, selection 4
                // takes the text-box path, and any other selection sends that row's text directly.
                if (position == adapter.getCount() - 1) {
                    //其他
                    String content = tvOther.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        T.showShort(MismatchedActivity.this, "请输入未成交原因");
                    } else if (content.length() < 7) {
                        T.showShort(MismatchedActivity.this, tvOther.getHint().toString());
                    } else {
                        saveData(content);
                    }
                } else {
                    saveData(adapter.getSelectPositionString());
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        final String[] misArray = getResources().getStringArray(R.array.mismatched_list);
        adapter = new QuestionAdapter(MismatchedActivity.this, misArray);
        View viewFooter = LayoutInflater.from(MismatchedActivity.this).inflate(R.layout.layout_report_footer, null);
        lvReport.addFooterView(viewFooter);
        lvReport.setAdapter(adapter);
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer comes after the array's rows, so a tap on it (position equal to the
                // array length) is ignored and the selection is kept.
                if (position >= misArray.length) {
                    return;
                }
                adapter.setCurrent(position);
                // Choosing the last entry shows the footer at full size. Any other entry hides it
                // and pulls it up by its own height with negative top padding, so it takes no
                // space.
                if (position == misArray.length - 1) {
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
        // Hides the footer shortly after setup, when it can report a height for the negative
        // padding, so the list starts without the text box.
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
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count of the free text.
                tvCount.setText(tvOther.getText().length() + "");
            }
        });
    }


    private void saveData(final String reason) {
        String leadUrl = UrlAPIs.SharedSvc.SetMismatch;
        // Posts orderId, the reason and the signed-in user's ID. The progress dialog opened in
        // onStart is closed on both success and failure.
        NetRequestHelper.getInstance().sendOAuthHttpPost(leadUrl, new OrderParameter().getMismatchReason(orderId, reason, mCargoUser.getUserID()), MISMATCH_REASON, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                responseSetMismatch(result);
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                T.showShort(MismatchedActivity.this, getString(R.string.net_exception));
            }
        });
    }

    private void responseSetMismatch(String result){
        // A null parse result or a response without d is ignored, and no message is shown.
        BaseDResponse misResp = JsonUtil.fromJson(result, BaseDResponse.class);
        if(misResp != null && misResp.d != null){
            if(misResp.d.isSuccess()){
                // On success, subscribers get a refresh event, the caller gets RESULT_OK with the
                // order-list data set before the page closes, and onBackPressed finishes it.
                EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.refresh));
                setResult(RESULT_OK, IntentExtra.orderListIntentData(0));
                MismatchedActivity.this.onBackPressed();
            }
            else{
                // A response with success unset shows the server's error message, and the page
                // stays open.
                T.showShort(MismatchedActivity.this, misResp.getErrMsg());
            }
        }
    }

}
