/*
 * Screen where the cargo user rates a trucker for one order. process reads orderId and truckUserId
 * from the launching intent. Submit checks for at least one star and a non-empty message, then
 * posts the rating with request code 14. On success it clears the isShare preference, shows the
 * server message, and opens OrderShowNewActivity for the same order before finishing.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;

/**
 * @describe 评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    @Bind(R.id.et_message)
    EditText et_message;
    @Bind(R.id.rb_stars)
    RatingBar rb_stars;

    /**
     * Both stay null when the intent lacks the extra, and are sent as they are in the rating
     * request.
     */
    public String mOrderId;
    public String mTruckUserId;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_comment;
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        title_bar.setTitle("发表评论");
        title_bar.showLeftNavBack();

        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent().hasExtra("orderId")) {
            mOrderId = getIntent().getStringExtra("orderId");
        }

        if (getIntent().hasExtra("truckUserId")) {
            mTruckUserId = getIntent().getStringExtra("truckUserId");
        }

        logger.e("======== mOrderId: " + mOrderId + "  mTruckUserId: " + mTruckUserId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // getRating returns a float and the cast drops the fraction, so a rating of 0.5
                // stars becomes 0 and is refused.
                int stars = (int) rb_stars.getRating();
                if (stars <= 0) {
                    showShortToast("请选择您对司机的星级评价");
                } else if (TextUtils.isEmpty(et_message.getText())) {
                    showShortToast("请输入评价肉容");
                } else {
                    requestConfirmMonth();
                }
                break;
        }
    }

    /**
     * Shared by this screen's requests; code 14 is the rating submission sent by
     * requestConfirmMonth.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 14: // 提交评论
                    dismissCircleProgressDialog();
                    BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                    if (baseResponse != null && baseResponse.isSuccess()) {
                        PreferenceUtils.setPrefBoolean(CommentActivity.this, "isShare", false);
                        showShortToast(baseResponse.errorMsg);
                        // CLEAR_TOP closes any screens above an existing OrderShowNewActivity in
                        // the task instead of stacking a new copy on top.
                        Intent itent = new Intent(CommentActivity.this, OrderShowNewActivity.class);
                        itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        itent.putExtra("orderId", mOrderId);
                        itent.putExtra("fromComment", true);
                        startActivity(itent);
                        // finish still removes this screen when no OrderShowNewActivity was in the
                        // task, because CLEAR_TOP then has nothing to clear down to.
                        finish();

                    } else {
                        // Failure shows the server's errorMsg, or a fixed message if the reply
                        // could not be parsed, and the screen stays open so the user can try
                        // again.
                        showShortToast(baseResponse == null ? "调用提交评论接口失败" : baseResponse.errorMsg);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
        }
    };

    private void requestConfirmMonth() {
        // Sends the same int stars value checked in onClick.
        String jsonParam = RequestParamBuilder.rateforTrucker(mCargoUser.getUserID(), mOrderId, mTruckUserId, (int) rb_stars.getRating(), et_message.getText().toString().trim());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_rateforTrucker,
                jsonParam, 14, mResponseCallBack);
    }
}
