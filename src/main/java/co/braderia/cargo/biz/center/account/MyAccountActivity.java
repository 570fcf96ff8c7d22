/*
 * Shows a user's points, balance and coupons as three header views above one paged XListView that
 * lists the records of the selected kind. The key of each kind lives in a header view's hint.
 * getData sends the request for a key and records it in lastGetData, then httpDataHandler parses
 * the reply, merges it into that kind's list, redraws the totals through changeTitle and sets
 * paging with calcSum. The fields pageno and lastGetData are shared by pull-to-refresh, load-more,
 * switching views and the failure rollback. The action button follows lastGetData: exchange
 * points, bind a code, or withdraw balance.
 */
package co.braderia.cargo.biz.center.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewButton;
import co.braderia.base.view.NewEditText;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.adapter.AccountAdapter;
import co.braderia.cargo.biz.center.account.adapter.CouponAdapter;
import co.braderia.cargo.biz.center.account.adapter.PointAdapter;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.center.account.model.CouponResponse;
import co.braderia.cargo.biz.center.account.model.PointResponse;
import co.braderia.cargo.biz.center.account.model.YueResponse;
import co.braderia.cargo.biz.center.bill.BillManagerActivity;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class MyAccountActivity extends BaseTitleBarActivity {



    NewButton account_submit;
    NewTextView account_detail, account_coupon, account_point,
            account_yue;
    XListView account_lv;
    ArrayList<YueResponse.YueList.AccountEntity> aList;
    ArrayList<PointResponse.PointEntity> pList;
    PointAdapter pAdapter;
    AccountAdapter aAdapter;
    TranslateAnimation Anicoupon, Anipoint, Aniyue;
    ArrayList<CouponEntity> cList;
    CouponAdapter cAdapter;
    /**
     * Set from the latest totals in changeTitle and passed to BrowActivity and WithDrawActivity
     * when the action button is pressed.
     */
    double total_money, total_point;
    /**
     * pageno is the 1-based page last requested and pageSum the page count from calcSum; load-more
     * stops once they are equal.
     */
    int pageno = 1, pageSum = 1;
    /**
     * Assigned only in process, so getData and check rely on process having run first.
     */
    CommonNetHelper netHelper;

    /**
     * lastGetData holds the key whose list is shown ("point", "coupon" or "yue"); lh, ch and rh
     * cache the hints of account_point, account_yue and account_coupon.
     */
    String lastGetData, lh, ch, rh;
    /**
     * 各视图移动的距离
     */
    int px;
    /**
     * Horizontal slides: lc and cr move by +px, rc and cl by -px, lr by +2px and rl by -2px.
     */
    TranslateAnimation lc, cr, rl, rc, cl, lr;
    /**
     * Latest totals from whichever response arrived last, kept so changeTitle can redraw all three
     * header views.
     */
    double TotalPoints;
    double TotalAvailable;
    double TotalCoupons;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_center_account;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle(getString(R.string.center_account));
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();

        // On a screen 1080 pixels wide px is 360, so the two-step slides cover 720 pixels.
        px = getResources().getDisplayMetrics().widthPixels / 3;
        aList = new ArrayList<YueResponse.YueList.AccountEntity>();
        pList = new ArrayList<PointResponse.PointEntity>();
        cList = new ArrayList<CouponEntity>();
        account_detail = (NewTextView) findViewById(R.id.account_detail);
        account_coupon = (NewTextView) findViewById(R.id.account_coupon);
        account_point = (NewTextView) findViewById(R.id.account_point);
        account_yue = (NewTextView) findViewById(R.id.account_yue);
        account_lv = (XListView) findViewById(R.id.account_lv);
        account_submit = (NewButton) findViewById(R.id.account_submit);
        // Adapters start without data and are filled and attached when a reply arrives.
        pAdapter = new PointAdapter(this, null);
        aAdapter = new AccountAdapter(this, null);
        cAdapter = new CouponAdapter(this);

        lc = new TranslateAnimation(0, px, 0, 0);
        cr = new TranslateAnimation(0, px, 0, 0);
        rl = new TranslateAnimation(0, -px * 2, 0, 0);
        rc = new TranslateAnimation(0, -px, 0, 0);
        cl = new TranslateAnimation(0, -px, 0, 0);
        lr = new TranslateAnimation(0, px * 2, 0, 0);

        // lastGetData starts as account_yue's hint, so refresh and the action button use that
        // view's key before any header is clicked; process loads the balance list at the same
        // time.
        lh = account_point.getHint().toString();
        ch = account_yue.getHint().toString();
        rh = account_coupon.getHint().toString();
        lastGetData = ch;

    }

    /**
     * Configures the given animation in place and returns the same object: 500 ms, ease in and
     * out, and Z adjustment 1 (Animation.ZORDER_TOP), so the moving view draws above the others.
     */
    private TranslateAnimation setAni(TranslateAnimation ani) {
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        ani.setDuration(500);
        ani.setZAdjustment(1);

        return ani;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a request started with code 1 or 2 returns the matching result code, the current
        // tab is reloaded from page 1.
        if (requestCode == 1 && resultCode == 1) {
            pageno = 1;
            getData(lastGetData);
        }
        if (requestCode == 2
                && resultCode == 2) {
            pageno = 1;
            getData(lastGetData);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void initPageViewListener() {
        getSupportActionBar().setRightSubTitle("帐单", getResources().getColor(R.color.yellow));
        // The right title item opens BillManagerActivity with two empty string arguments.
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BillManagerActivity.getInstance("", "", MyAccountActivity.this));
            }
        });


        account_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Points open BrowActivity under request 1, coupons open the code-binding dialog,
                // and balance opens WithDrawActivity under request 2; both request codes lead back
                // to a page-1 reload in onActivityResult.
                if (lastGetData.equals("point")) {
                    Intent i = new Intent(MyAccountActivity.this,
                            BrowActivity.class);
                    i.putExtra("total_money", total_money);
                    i.putExtra("total_point", total_point);
                    startActivityForResult(i, 1);
                } else if (lastGetData.equals("coupon")) {
                    showDialogBang();
                } else if (lastGetData.equals("yue")) {
                    Intent i = new Intent();
                    i.putExtra("total_money", total_money);
                    i.setClass(MyAccountActivity.this, WithDrawActivity.class);
                    startActivityForResult(i, 2);
                }

            }
        });

        account_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The views pass their keys around: account_coupon's key moves to account_yue,
                // account_yue's to account_point and account_point's to account_coupon, and then
                // the key now on account_yue is loaded.
                account_yue.setHint(rh);
                account_point.setHint(ch);
                account_coupon.setHint(lh);
                pageno = 1;
                getData(rh);
                // The animations are only stored here; startAnimal plays them when a reply for
                // page 1 arrives.
                Anipoint = setAni(lr);
                Aniyue = setAni(cl);
                Anicoupon = setAni(rc);

            }
        });
        account_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // This is the reverse rotation: account_point takes account_coupon's key,
                // account_coupon takes account_yue's and account_yue takes account_point's, and
                // the key now on account_yue is loaded.
                account_point.setHint(rh);
                account_coupon.setHint(ch);
                account_yue.setHint(lh);
                pageno = 1;
                getData(lh);
                Anipoint = setAni(lc);
                Aniyue = setAni(cr);
                Anicoupon = setAni(rl);
            }
        });

        // Both switch handlers put the loaded key on account_yue, so clicking it does nothing.
        account_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        account_lv.setCallback(new XListView.Callback() {

            @Override
            public void onHeaderTriggerd() {
                // Pull-to-refresh reloads page 1 of the current key; an empty key sends nothing.
                if (StringUtils.isEmpty(lastGetData) == false) {
                    pageno = 1;
                    getData(lastGetData);
                }
            }

            @Override
            public void onFooterTriggerd() {
                // With pageSum 3 and pageno 2 this requests page 3; at pageno 3 nothing is sent.
                if (pageSum > pageno) {
                    pageno++;
                    getData(lastGetData);
                }

            }
        });
    }

    /**
     * Shows an edit dialog; a blank entry after trimming keeps the dialog open with a prompt, and
     * any other text is sent through check before the dialog closes.
     */
    private void showDialogBang() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_coupon,
                null);
        final NewEditText editContent = (NewEditText) v
                .findViewById(R.id.edit_content);
        dialogTools.showNoButtonDialogEdit("绑定", this, v,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = editContent.getText().toString().trim();
                        if (StringUtils.isEmpty(str)) {
                            dialogTools.showToast("请输入兑换码或者邀请码");
                        } else {
                            check(str);
                            dialogTools.dialog.dismiss();
                        }
                    }
                }, null);

    }

    /**
     * Sends the user ID and the entered code; the reply is handled under AccountBuilder.CHECK.
     */
    private void check(String str) {
        netHelper.requestNetData(AccountBuilder.CHECK_CODE(new CargoUser(this)
                .getUserID(), str));

    }

    /**
     * Plays only on page 1, and only after a header click, because the three animation fields are
     * null until one of the switch handlers sets them.
     */
    private void startAnimal() {
        if (pageno <= 1 && Anicoupon != null && Anipoint != null && Aniyue != null) {
            account_point.startAnimation(Anipoint);
            account_coupon.startAnimation(Anicoupon);
            account_yue.startAnimation(Aniyue);
        }
    }

    /**
     * Receives every reply from netHelper: method holds the JSON text for JsonUtil to parse, and
     * requestCode selects the list it belongs to.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String method, int requestCode) {
            // Every reply first closes the loading dialog and plays any pending slide, before
            // branching on the request.
            dialogTools.dismissLoadingdialog();
            startAnimal();
            if (requestCode == AccountBuilder.GET_POINT) {
                final PointResponse p = JsonUtil.fromJson(method,
                        PointResponse.class);
                // Page 1 drops the old points; when pList is empty the reply's own list object
                // becomes pList, otherwise its records are appended.
                if (pageno == 1 && !GenericUtil.isEmpty(pList)) {
                    pList.clear();
                }
                if (!GenericUtil.isEmpty(pList)) {
                    pList.addAll(p.d.Data);
                } else {
                    pList = p.d.Data;
                }
                calcSum(p.d.RecordCount);
                // Totals, adapter data and the adapter itself are set inside the posted Runnable,
                // and the adapter is attached again on each reply.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        changePoint(p);
                        pAdapter.setData(pList);
                        account_lv.setAdapter(pAdapter);
                    }
                });
            } else if (requestCode == AccountBuilder.GET_YUE) {
                final YueResponse p = JsonUtil
                        .fromJson(method, YueResponse.class);
                // A failed balance reply only refreshes the totals; aList and the paging fields
                // keep their previous values.
                if (!p.d.isSuccess()) {
                    dialogTools.dismissLoadingdialog();
                    startAnimal();
                    changeTitleView(p);
                    return;
                }
                if (pageno == 1) {
                    aList.clear();
                }
                calcSum(p.d.RecordCount);
                // With null Data the list is not redrawn, although calcSum has already set the
                // paging from RecordCount.
                if (p.d.Data == null)
                    return;
                for (int i = 0; i < p.d.Data.size(); i++) {
                    aList.add(p.d.Data.get(i));
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        changeTitleView(p);

                        aAdapter.setData(aList);
                        account_lv.setAdapter(aAdapter);
                    }
                });
            } else if (requestCode == AccountBuilder.GET_COUPON) {
                final CouponResponse p = JsonUtil.fromJson(method,
                        CouponResponse.class);
                // cList is cleared on page 1 before the success check, so a failed first-page
                // reply still empties it.
                if (pageno == 1) {
                    cList.clear();
                }
                if (!p.d.isSuccess()) {
                    dialogTools.dismissLoadingdialog();
                    startAnimal();
                    changeCoupon(p);
                    return;
                }
                calcSum(p.d.RecordCount);
                if (p.d.Data == null)
                    return;
                for (int i = 0; i < p.d.Data.size(); i++) {
                    cList.add(p.d.Data.get(i));
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        changeCoupon(p);
                        cAdapter.setData(cList);
                        account_lv.setAdapter(cAdapter);

                    }
                });

            } else if (requestCode == AccountBuilder.CHECK) {
                // The code-check reply is parsed as YueResponse, and ErrMsg supplies the text
                // shown both on failure and on success.
                final YueResponse cb = JsonUtil.fromJson(method,
                        YueResponse.class);
                if (!cb.d.isSuccess()) {
                    dialogTools.dismissLoadingdialog();
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(MyAccountActivity.this, cb.d.ErrMsg, 1)
                            .show();
                } else {
                    dialogTools.showOneButtonAlertDialog(
                            cb.d.ErrMsg,
                            MyAccountActivity.this, "我知道啦",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Once the message is dismissed, page 1 of the coupons is
                                    // requested directly rather than through getData, so
                                    // lastGetData and the button labels stay as they were.
                                    pageno = 1;
                                    netHelper
                                            .requestNetData(AccountBuilder
                                                    .GetCoupon(new CargoUser()
                                                            .getUserID(), 0,
                                                            pageno));

                                }
                            });

                }
            }

        }

        @Override
        public void onFail(int requestCode, boolean isNetWorkError) {
            // A failed page load steps pageno back, so the next footer trigger asks for the same
            // page again; for example, if page 3 fails, pageno returns to 2. A failed code check
            // leaves the paging alone.
            if (requestCode != AccountBuilder.CHECK && pageno > 1) {
                pageno--;
            }
            dialogTools.dismissLoadingdialog();
            startAnimal();
            // All three adapters are emptied, whichever request failed.
            aAdapter.setData(null);
            pAdapter.setData(null);
            cAdapter.setData(null);
        }
    };

    /**
     * Copies the three totals from a points reply and redraws the header views.
     */
    private void changePoint(PointResponse p) {
        TotalPoints = p.d.TotalPoints;
        TotalAvailable = p.d.TotalAvailable;
        TotalCoupons = p.d.TotalCoupons;
        changeTitle(TotalPoints, TotalAvailable, TotalCoupons);

    }

    /**
     * Copies the three totals from a coupon reply and redraws the header views.
     */
    private void changeCoupon(CouponResponse p) {
        TotalPoints = p.d.TotalPoints;
        TotalAvailable = p.d.TotalAvailable;
        TotalCoupons = p.d.TotalCoupons;
        changeTitle(TotalPoints, TotalAvailable, TotalCoupons);

    }

    /**
     * Copies the three totals from a balance or code-check reply and redraws the header views.
     */
    private void changeTitleView(YueResponse p) {
        TotalPoints = p.d.TotalPoints;
        TotalAvailable = p.d.TotalAvailable;
        TotalCoupons = p.d.TotalCoupons;
        changeTitle(TotalPoints, TotalAvailable, TotalCoupons);
    }

    /**
     * 计算pageSum
     *
     * @param sum
     */
    private void calcSum(int sum) {
        // Assumes ten records per page: 25 records give 3 pages, 30 give 3, and 0 give 0, which
        // hides the footer.
        this.pageSum = sum % 10 == 0 ? sum / 10
                : (sum / 10) + 1;
        // On page 1 the header is closed. The footer shows only while pageSum exceeds pageno, and
        // after any later page the header and footer loading states are marked finished.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (pageno == 1) {
                    account_lv.showHeader(false);
                    account_lv.computeScroll();
                    account_lv.headerFinished(true);
                }
                if (pageSum > pageno) {
                    account_lv.showFooter(true);
                    if (pageno > 1) {
                        account_lv.showHeader(true);
                        account_lv.footerFinished();
                        account_lv.headerFinished(true);
                    }
                } else {
                    account_lv.showFooter(false);
                    if (pageno > 1) {
                        account_lv.showHeader(true);
                        account_lv.footerFinished();
                        account_lv.headerFinished(true);
                    }

                }
            }
        });
    }

    /**
     * Reads the three hints again because the click handlers have rotated them, then labels each
     * view by its current key. total_money and total_point set here feed the action button.
     */
    private void changeTitle(double Points, double Available, double Coupons) {
        lh = account_point.getHint().toString();
        ch = account_yue.getHint().toString();
        rh = account_coupon.getHint().toString();
        total_money = Available;
        total_point = Points;

        if (ch.equals("point")) {
            account_yue.setText("积分\n\n" + Points);
        } else if (ch.equals("yue")) {
            account_yue.setText("余额\n\n" + Available);
        } else if (ch.equals("coupon")) {
            // Coupons are cast to int, so 4.0 shows as 4, while points and balance keep their
            // decimal form, such as 12.5.
            account_yue.setText("代金券\n\n" + (int) Coupons);
        }
        if (lh.equals("point")) {
            account_point.setText("积分\n\n" + Points);
        } else if (lh.equals("yue")) {
            account_point.setText("余额\n\n" + Available);
        } else if (lh.equals("coupon")) {
            account_point.setText("代金券\n\n" + (int) Coupons);
        }
        if (rh.equals("point")) {
            account_coupon.setText("积分\n\n" + Points);
        } else if (rh.equals("yue")) {
            account_coupon.setText("余额\n\n" + Available);
        } else if (rh.equals("coupon")) {
            account_coupon.setText("代金券\n\n" + (int) Coupons);
        }

    }


    /**
     * The parameter ch shadows the field of the same name. The method shows the loading dialog,
     * records the key, relabels the detail header and action button, and requests page pageno; the
     * reply comes back through httpDataHandler.
     */
    private void getData(String ch) {
        dialogTools.showModelLoadingDialog();
        if (ch.equals("point")) {
            lastGetData = "point";
            account_detail.setText("积分明细");
            account_submit.setText("兑换");
            netHelper.requestNetData(AccountBuilder.GetPoint(new CargoUser()
                    .getUserID(), pageno));
        } else if (ch.equals("coupon")) {
            lastGetData = "coupon";
            account_submit.setText("绑定");
            account_detail.setText("代金券明细");
            netHelper.requestNetData(AccountBuilder.GetCoupon(new CargoUser()
                    .getUserID(), 0, pageno));
        } else if (ch.equals("yue")) {
            lastGetData = "yue";
            account_detail.setText("余额明细");
            account_submit.setText("提现");
            netHelper.requestNetData(AccountBuilder.GetYue(new CargoUser()
                    .getUserID(), pageno));
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The handler is passed in here, so every reply, including the first page of the balance
        // list requested next, reaches httpDataHandler.
        netHelper = new CommonNetHelper(httpDataHandler);
        netHelper.requestNetData(AccountBuilder.GetYue(new CargoUser()
                .getUserID(), 1));
    }
}
