/*
 * Screen where the user types feedback and submits it, or dials the service line. The submit click
 * rejects empty text, then builds a map of the stored phone number, saved province and city, fixed
 * user and feedback types and the typed text, and posts it as JSON with the SaveFeedBack code. The
 * shared callback shows a progress dialog on start and dismisses it on success or failure; on a
 * successful reply it confirms and leaves the screen, and otherwise shows the server's or the
 * network error text in a one-button dialog.
 */
package co.braderia.cargo.biz.center.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务反馈
 */
public class FeedBackActivity extends BaseActivity {

    public EditText edit_feedback;
    public Button submit_feedBtn;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_feedback;
    }

    /**
     * No extra setup here; all view wiring happens in onCreate.
     */
    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("建议反馈");
        title_bar.showLeftNavBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate, which must already have set the content view,
        // or findViewById would return null and the listener setup would fail.
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        submit_feedBtn = (Button) findViewById(R.id.submit_feedBtn);
        submit_feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedBackInfo = edit_feedback.getText().toString();
                // Only empty text is rejected; input of just spaces passes and is sent.
                if (feedBackInfo.length() < 1) {
                    T.showShort(FeedBackActivity.this, "请输入反馈内容");
                    return;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("complainantphone", new CargoUser(FeedBackActivity.this).getPhoneNumber());
                map.put("province", LocationPreference.getLocalProvince(FeedBackActivity.this));
                map.put("city", LocationPreference.getLocalCity(FeedBackActivity.this));
                map.put("usertype", 1);
                map.put("feedbacktype", "1");
                // The typed feedback text is sent under the complainttype key.
                map.put("complainttype", feedBackInfo);
                // SaveFeedBack is passed as the request code; the callback gets it back but does
                // not check it, since this screen sends only one kind of request.
                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.SaveComplaintInfomation, JsonUtil.toJson(map), SaveFeedBack, callBack);
            }
        });

        findViewById(R.id.dial_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callPhoneNumber(FeedBackActivity.this, "4000000000");
            }
        });
    }

    /***反馈提交***/
    public final int SaveFeedBack = 2101;
    /**
     * One callback object serves every submit; each request shows the progress dialog in onStart
     * and relies on onSuccess or onFailure to dismiss it.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int RequestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int RequestCode, String result) {
            dismissCircleProgressDialog();
            LogsPrinter.debugError("_____" + result);
            BaseDResponse response = JsonUtil.fromJson(result, BaseDResponse.class);
            // If the reply cannot be parsed or lacks d, the progress dialog is already gone and
            // the user sees no message.
            if (null != response && null != response.d) {
                if (response.d.isSuccess()) {
                    T.showShort(FeedBackActivity.this, "提交成功");
                    // Leaves the screen only after a successful submit, so on an error the typed
                    // text stays for another try.
                    onBackPressed();
                } else {
                    showDialog(response.d.ErrMsg);
                }
            }
        }

        @Override
        public void onFailure(int RequestCode, int ErrorCode) {
            dismissCircleProgressDialog();
            // The same network warning is shown whatever ErrorCode is given.
            showDialog(getString(R.string.net_warning));
        }
    };

    /**
     * Shows the text in a one-button dialog whose click handler does nothing beyond closing.
     */
    private void showDialog(String content) {
        TipsDialog.showOneButtonDialog(this, content, new ViewListener.OnClickListener() {
            @Override
            public void onClick() {
            }
        });
    }
}
