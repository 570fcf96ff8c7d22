/*
 * Shows an account screen with three summary slots, balance (余额), points (积分) and coupons (代金券),
 * and a paged detail list for whichever one sits in the center slot. Tapping the left or right
 * slot rotates the slot texts and plays slide animations. It then calls changeValue, which swaps
 * the list adapter, the bottom button text and poi_mon_flag and loads page 1 of the new category.
 * getAccountInfor, getPagedCoupon and getPoint each ask CargoService for one page, work out the
 * page count from RecordCount, update the three totals through setTotalValue, and replace or
 * extend their list depending on the page. Pull-to-refresh and load-more go through refreshData
 * and onLoadMore, which pick the loader by the center label text and share pageIndex, pageSum and
 * noChange with the loaders.
 */
package co.braderia.my_account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.AlertDialogEdit;
import co.braderia.Utils.DataManager;
import cn.ixnevex.ping.utils.DateUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.BaseCargoActivity;
import co.braderia.cargo.BrowserActivity;
import co.braderia.cargo.NewWithdrwaCashActivity;
import co.braderia.cargo.R;
import co.braderia.cargo.adapter.AccountAdapter;
import co.braderia.cargo.adapter.CouponAdapter;
import co.braderia.cargo.adapter.PointAdapter;
import co.braderia.model.AccontBean;
import co.braderia.model.CouponEntity;
import co.braderia.model.PagedCoupon;
import co.braderia.model.PointEntity;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.truckno_view.RefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class NewMyAccountActivity extends BaseCargoActivity implements RefreshListView.IXListViewListener {
    /**
     * Request code used for both the withdraw screen and the BrowserActivity launch;
     * onActivityResult refreshes when either of them returns RESULT_OK.
     */
    public static final int INDEX = 11111;
    private DataManager dataManager;
    private RefreshListView accountListView;
    /**
     * Balance rows: getAccountInfor replaces this list with a new one on page 1 and appends to it
     * on later pages, then hands it to adapter_count.setData.
     */
    private ArrayList<AccontBean> accontList;
    private AccountAdapter adapter_count;
    private LinearLayout ll_bottom;
    private Button btn_deposit;
    private TextView tv_detail_label;

    private View view_split;

    private TextView tvHint;

    Animation animation;
    /**
     * Request bean reused for every balance call; getAccountInfor only changes its page number
     * before each request.
     */
    private AccontBean accontBean;
    /**
     * One-based page currently shown. refreshData, changeValue and the coupon exchange dialog
     * reset it to 1, and onLoadMore increments it before its request. The loaders compare their
     * computed page count against this field, not against their page argument.
     */
    private int pageIndex = 1;
    private static final int PAGE_NUM = 10;
    private boolean isLoad = false;// 是否正在加载更多
    private boolean isComplete = false;// 是否加载完成标志
    private boolean isRefresh = false;// 是否正在刷新


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accout);
        // The coupon and point adapters are created here, before any tap can make changeValue
        // attach them to the list.
        adapter_coupon = new CouponAdapter(this);
        pointAdapter = new PointAdapter(this, null);
        view_split = findViewById(R.id.view_split);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_deposit = (Button) findViewById(R.id.btn_deposit);
        // The list must be looked up before initView, which attaches its item click listener to
        // it.
        accountListView = (RefreshListView) findViewById(R.id.lv);
        tv_detail_label = (TextView) findViewById(R.id.tv_detail_label);
        tvHint = (TextView) findViewById(R.id.tvHint);
        // This animation is loaded but not started anywhere in the shown code. The list slide-in
        // uses listAnimation instead.
        animation = AnimationUtils.loadAnimation(this,R.anim.action_left_to_center);
        initView();
        // The bottom button acts on the category in the center slot, as recorded in poi_mon_flag
        // by changeValue; the flag starts at 2 to match the balance list loaded by initData.
        btn_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance: opens the withdraw screen and passes the last available balance
                // received from the server as "money".
                if (poi_mon_flag == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("money", total_mon);
                    intent.setClass(NewMyAccountActivity.this, NewWithdrwaCashActivity.class);
                    startActivityForResult(intent, INDEX);
                } else if (poi_mon_flag == 1) {
                    Intent intent = new Intent(NewMyAccountActivity.this, BrowserActivity.class);
                    intent.putExtra("total_mon", total_mon);
                    intent.putExtra("total_poi", total_poi);
                    startActivityForResult(intent, INDEX);
                } else if (poi_mon_flag == 3) {
                    final AlertDialogEdit dialogUtils = new AlertDialogEdit(NewMyAccountActivity.this);
                    dialogUtils.builder();
                    dialogUtils.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String code = dialogUtils.getEditMsg();
                            // When StringUtils.isEmpty reports the entry as empty, a toast asks
                            // for a code and no server call is made.
                            if (!StringUtils.isEmpty(code)) {
                                checkMA(code);
                            } else {
                                ToastUtils.show(NewMyAccountActivity.this, "请输入兑换码或者邀请码");
                            }
                        }
                    });
                    dialogUtils.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dissMiss();
                        }
                    });
                    dialogUtils.show();
                }
            }
        });
        // initData creates the balance adapter and sends the first balance request for page 1.
        initData();
    }

    /**
     * Created together with the activity; the refresh and load-more paths delay and post their
     * work on it, while the UI updates go through mHandler.
     */
    private Handler msHandler = new Handler();
    int flag_cp_yue_jf = 0;
    RelativeLayout rl_left, rl_center, rl_right;
    TextView tv_left, tv_center, tv_right;
    ImageView img_balance, img_score, img_coupon;
    /**
     * Slot codes passed to changePoiView; only left (1) and right (3) cause a rotation.
     */
    int left = 1, right = 3, center = 2;
    private TextView tv_left_label, tv_center_label, tv_right_label;
    /**
     * Latest totals from whichever loader answered last; the button handler passes total_mon and
     * total_poi on to the next screen.
     */
    double total_mon, total_cou, total_poi;
    PointAdapter pointAdapter;
    CouponAdapter adapter_coupon;
    /**
     * Fetched on the first slot tap, cached, and then used as the one-slot step in the slide
     * animations.
     */
    int w_px = 0;// 屏幕宽度
    /**
     * Replaced on each left or right tap and started on the list whenever page 1 of a category
     * arrives.
     */
    Animation listAnimation = null;
    boolean booflag = false;
    int poi_mon_flag = 2;// 1 积分，2 余额，3 代金券
    /**
     * Page count from the last response, which is RecordCount divided by 10 and rounded up; onLoad
     * compares pageIndex with it.
     */
    int pageSum = 0;// 记录总页数
    boolean noChange = false;// 为 true 时不再更新顶部的总额显示

    private void initView() {
        // DataManager supplies the device width and the toasts.
        dataManager = new DataManager(this);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_left_label = (TextView) findViewById(R.id.tv_left_label);
        tv_center_label = (TextView) findViewById(R.id.tv_center_label);

        tv_right_label = (TextView) findViewById(R.id.tv_right_label);
        // 动画
        listAnimation = AnimationUtils.loadAnimation(NewMyAccountActivity.this, R.anim.left_in);

        // Each tap reloads listAnimation, so the list slide-in comes from the side the rotation moves
        // toward. A center tap keeps whichever animation was loaded last.
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 动画
                listAnimation = AnimationUtils.loadAnimation(NewMyAccountActivity.this, R.anim.left_in);
                // The width is looked up only while w_px is still 0, so the first tap fills the
                // cache.
                if (w_px == 0) {
                    w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
                }
                // The rotation is posted to mHandler rather than run inside onClick.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changePoiView(right);
                    }
                });
            }
        });
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listAnimation = AnimationUtils.loadAnimation(NewMyAccountActivity.this, R.anim.right_in);
                if (w_px == 0) {
                    w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changePoiView(left);
                    }
                });
            }
        });
        // A center tap still posts changePoiView(2), which matches neither branch there, so
        // nothing rotates or reloads.
        rl_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (w_px == 0) {
                    w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changePoiView(center);
                    }
                });
            }
        });
        img_score = (ImageView) findViewById(R.id.img_score);
        img_balance = (ImageView) findViewById(R.id.img_balance);
        img_coupon = (ImageView) findViewById(R.id.img_coupon);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Row taps react only when coupons are in the center slot; they show a usage-instruction
        // dialog whose button has an empty listener.
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_center_label.getText().toString().trim().equals("代金券")) {
                    AlertDialog dialog = new AlertDialog(NewMyAccountActivity.this);
                    dialog.builder();
                    dialog.setTitle("在叫车记录中选择待支付的订单，点击“已成交，去支付”后选择“在线支付”或“现金支付”即可使用代金券。");
                    dialog.setPositiveButton("我知道啦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 移到左边位置的动画
     */
    private TranslateAnimation animToLeft(int center_right, int px) {
        // Codes are two digits, the start slot and then the target slot (1 left, 2 center, 3
        // right), with offsets 0, px and 2*px for those slots. So 31 slides from 2*px to 0, and 21
        // slides from px to 0.
        TranslateAnimation animation = null;
        if (center_right == 31) {
            animation = new TranslateAnimation(px * 2, 0, 0, 0);
        } else if (center_right == 21) {
            animation = new TranslateAnimation(px, 0, 0, 0);
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        // setFillAfter(true) keeps the end offset applied after the 500 ms run.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setZAdjustment(1);
        return animation;
    }

    /**
     * 移到右边位置的动画
     */
    private TranslateAnimation animToRight(int left_center, int px) {
        TranslateAnimation animation = null;
        // 13 slides from 0 to 2*px, and 23 slides from px to 2*px.
        if (left_center == 13) {
            animation = new TranslateAnimation(0, px * 2, 0, 0);
        } else if (left_center == 23) {
            animation = new TranslateAnimation(px, px * 2, 0, 0);
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        animation.setFillEnabled(true);
        animation.setZAdjustment(1);
        return animation;
    }

    /**
     * 移到中间位置的动画
     */
    private TranslateAnimation animToCenter(int left_right, int px) {
        TranslateAnimation animation = null;
        // 12 slides from 0 to px, and 32 slides from 2*px to px.
        if (left_right == 12) {
            animation = new TranslateAnimation(0, px, 0, 0);
        } else if (left_right == 32) {
            animation = new TranslateAnimation(px * 2, px, 0, 0);
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        animation.setFillEnabled(true);
        animation.setZAdjustment(1);
        return animation;
    }

    /**
     * 切换 积分、余额、代金券位置
     */
    void changePoiView(int click_lcr) {
        // Left tap: the old left moves to the center, the old center to the right and the old
        // right to the left, matching the 12, 23 and 31 animations below. For example, labels
        // 积分|余额|代金券 become 代金券|积分|余额 and the points list loads.
        if (click_lcr == 1) {// 点击了左边按钮
            // 首先改变数据
            final String left = tv_left_label.getText().toString();
            changView(true);
            // 改变列表
            changeValue(left);
            rl_left.startAnimation(animToCenter(12, w_px));
            rl_center.startAnimation(animToRight(23, w_px));
            rl_right.startAnimation(animToLeft(31, w_px));
        }
        // Right tap rotates the other way: the old right moves to the center, the old center to
        // the left and the old left to the right.
        if (click_lcr == 3) {
            final String center = tv_right_label.getText().toString();
            changView(false);
            changeValue(center);
            rl_right.startAnimation(animToCenter(32, w_px));
            rl_center.startAnimation(animToLeft(21, w_px));
            rl_left.startAnimation(animToRight(13, w_px));
        }
    }

    /**
     * center is the label moving into the center slot. In a posted runnable this resets pageIndex
     * to 1, sets poi_mon_flag, swaps the adapter and button text, and requests page 1 for that
     * category. A label matching none of the three strings changes nothing.
     */
    private void changeValue(final String center) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (center.equals("积分")) {
                    poi_mon_flag = 1;
                    accountListView.setAdapter(pointAdapter);
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_split.setVisibility(View.VISIBLE);
                    btn_deposit.setText("兑换");

                    tv_detail_label.setText("积分明细");
                    getPoint(pageIndex);
                } else if (center.equals("余额")) {
                    poi_mon_flag = 2;
                    btn_deposit.setText("提现");
                    accountListView.setAdapter(adapter_count);
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_split.setVisibility(View.VISIBLE);

                    tv_detail_label.setText("余额明细");
                    getAccountInfor(pageIndex);
                } else if (center.equals("代金券")) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_split.setVisibility(View.VISIBLE);
                    btn_deposit.setText("绑定");
                    poi_mon_flag = 3;
                    tv_detail_label.setText("代金券明细");
                    accountListView.setAdapter(adapter_coupon);
                    getPagedCoupon(pageIndex);
                }
            }
        });
    }

    /**
     * Reads all six texts now and posts the rotated assignment, so the runnable writes the
     * captured old values even while it changes the views; flag true means the left slot was
     * tapped.
     */
    private void changView(boolean flag) {
        // 获取到左、中、右的值
        final String tv_center_value = tv_center.getText().toString().trim();
        final String tv_left_value = tv_left.getText().toString().trim();
        final String tv_right_value = tv_right.getText().toString().trim();
        // 左、中、右的显示
        final String tv_lab_center = tv_center_label.getText().toString().trim();
        final String tv_lab_left = tv_left_label.getText().toString().trim();
        final String tv_lab_right = tv_right_label.getText().toString().trim();
        if (flag) {// 点击了左边
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Left tap: each value and label moves one slot to the right, and the right
                    // one wraps around to the left.
                    tv_left.setText(tv_right_value);
                    tv_center.setText(tv_left_value);
                    tv_right.setText(tv_center_value);

                    tv_center_label.setText(tv_lab_left);
                    tv_left_label.setText(tv_lab_right);
                    tv_right_label.setText(tv_lab_center);
                }
            });
        } else {// 点击了右边
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Right tap: each value and label moves one slot to the left, and the left one
                    // wraps around to the right.
                    tv_left.setText(tv_center_value);
                    tv_center.setText(tv_right_value);
                    tv_right.setText(tv_left_value);

                    tv_center_label.setText(tv_lab_right);
                    tv_left_label.setText(tv_lab_center);
                    tv_right_label.setText(tv_lab_left);
                }
            });
        }
    }

    private void initData() {
        LayoutInflater.from(this).inflate(R.layout.my_account_head, null);
        accontList = new ArrayList<AccontBean>();
        pointList = new ArrayList<PointEntity>();
        couponList = new ArrayList<CouponEntity>();
        adapter_count = new AccountAdapter(this, accontList);
        // The balance list is shown first, matching the initial poi_mon_flag value of 2.
        accountListView.setAdapter(adapter_count);

        // Load-more stays off until a response shows more pages than the one loaded.
        accountListView.setPullLoadEnable(false);
        accountListView.setPullRefreshEnable(true);
        // This activity receives the list's onRefresh and onLoadMore callbacks.
        accountListView.setXListViewListener(this);

        accontBean = new AccontBean();
        getAccountInfor(pageIndex);

    }

    double money;

    /**
     * 获取余额明细
     */
    private void getAccountInfor(final int page) {
        // Only the page number changes between balance requests; the same bean is sent each time.
        accontBean.setPageno(page);
        // The loading dialog is dismissed first thing in both onSuccess and onFailure.
        dialogTools.showModelessLoadingDialog();
        CargoService.getAccountInfor(this, accontBean).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                // A single try covers the whole response, so any missing key stops the remaining
                // steps, including the list update.
                try {
                    dialogTools.dismissLoadingdialog();
                    // The balance response sits under "d" in jsonResp, while the coupon and point
                    // loaders read postContext.data directly.
                    JSONObject obg = postContext.jsonResp.getJSONObject("d");
                    int total_count = obg.getInt("RecordCount");
                    int totalPage;
                    // Rounds up by a page size of 10: 25 records give 2 + 1 = 3 pages, 20 give 2,
                    // and 0 give 0, which still turns load-more off because 0 <= pageIndex.
                    if (total_count % 10 == 0) {
                        totalPage = total_count / 10;
                    } else {
                        totalPage = (total_count / 10) + 1;
                    }
                    pageSum = totalPage;
                    // On page 3 of 3, 3 <= 3 turns load-more off; on page 1 of 3 it stays on.
                    if (totalPage <= pageIndex) {
                        isComplete = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                accountListView.setPullLoadEnable(false);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                accountListView.setPullLoadEnable(true);
                            }
                        });
                    }
                    double totalMoney = obg.getDouble("TotalAvailable");
                    double totalCoupon = obg.getDouble("TotalCoupons");
                    // Points arrive as an int and are widened into the double total_poi.
                    int totalPoint = obg.getInt("TotalPoints");
                    total_mon = totalMoney;
                    total_cou = totalCoupon;
                    total_poi = totalPoint;
                    // UI
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setTotalValue(total_mon, total_cou, total_poi);
                        }
                    });

                    // The totals above are applied before ErrCode is checked, so they update even
                    // when the response reports an error.
                    if (obg.getInt("ErrCode") == 0) {
                        onLoad();
                        if (obg.has("Data")) {
                            // fastjson parses the "Data" array string into beans; without "Data",
                            // the list and the hint stay as they were.
                            final List<AccontBean> tempList = JSON.parseArray(obg.getString("Data"), AccontBean.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 1 replaces the list (refresh or category switch) and
                                    // later pages append, so rows build up across load-more calls.
                                    if (page == 1) {
                                        accontList = new ArrayList<AccontBean>(tempList);
                                    } else {
                                        accontList.addAll(tempList);
                                    }
                                    adapter_count.setData(accontList);

                                    // The empty hint is handled only on the balance path, and only
                                    // after merging, when no rows exist at all.
                                    if (accontList.size() == 0) {
                                        tvHint.setVisibility(View.VISIBLE);
                                    } else {
                                        tvHint.setVisibility(View.GONE);
                                    }

                                    adapter_count.notifyDataSetChanged();
                                    // The slide-in plays only for the first page, so a load-more
                                    // does not animate the whole list again.
                                    if(pageIndex==1){
                                    	accountListView.startAnimation(listAnimation);
                                    }
                                }
                            });
                        }
                        isLoad = false;
                        isRefresh = false;
                    } else {
                        // Any nonzero ErrCode shows a connection-failure toast and leaves isLoad
                        // and isRefresh as they were.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataManager.showToast("亲,服务器连接失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, including a missing key, is only printed; the loading dialog
                    // has already been dismissed by then.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                return false;
            }
        });
    }

    /**
     * Finds which slot currently carries each label and writes the matching total there, so it
     * works after any rotation. Points and coupons are cut to an int (3.9 shows "3"), while the
     * balance uses the text form of a double, so 12 shows "12.0".
     */
    private void setTotalValue(double totalMoney, double totalCoupon, double totalPoint) {
        // While noChange is set, all three totals are left as they are.
        if (noChange) {

        } else {// - 正常显示

            if (tv_center_label.getText().toString().trim().equals("积分")) {
                tv_center.setText(((int) totalPoint) + "");
            } else if (tv_left_label.getText().toString().trim().equals("积分")) {
                tv_left.setText(((int) totalPoint) + "");
            } else if (tv_right_label.getText().toString().trim().equals("积分")) {
                tv_right.setText(((int) totalPoint) + "");
            }

            if (tv_center_label.getText().toString().trim().equals("代金券")) {
                tv_center.setText(((int) totalCoupon) + "");
            } else if (tv_left_label.getText().toString().trim().equals("代金券")) {
                tv_left.setText(((int) totalCoupon) + "");
            } else if (tv_right_label.getText().toString().trim().equals("代金券")) {
                tv_right.setText(((int) totalCoupon) + "");
            }
            if (tv_center_label.getText().toString().trim().equals("余额")) {
                tv_center.setText(totalMoney + "");
            } else if (tv_left_label.getText().toString().trim().equals("余额")) {
                tv_left.setText(totalMoney + "");
            } else if (tv_right_label.getText().toString().trim().equals("余额")) {
                tv_right.setText(totalMoney + "");
            }
        }
    }

    @Override
    public void onRefresh() {
        // The 1 ms delay moves the work onto msHandler; refreshData then posts once more before it
        // reads the center label.
        msHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.checkNet(NewMyAccountActivity.this)) {
                    refreshData();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                    });
                }
            }
        }, 1);
    }

    @Override
    public void onLoadMore() {
        msHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                if (StringUtils.checkNet(NewMyAccountActivity.this)) {
                    // pageIndex advances only when a network is found; without one it stays the
                    // same and only the toast shows.
                    pageIndex++;// 每加载更多一次，page+1
                    // This keeps setTotalValue from rewriting the top figures while further pages
                    // arrive. Only this line sets the flag to true; refreshData clears it.
                    noChange = true;
                    // The loader is chosen by the center label; anything other than 余额 or 代金券,
                    // including 积分, loads points.
                    if (tv_center_label.getText().toString().trim().equals("余额")) {
                        getAccountInfor(pageIndex);
                    } else if (tv_center_label.getText().toString().trim().equals("代金券")) {
                        getPagedCoupon(pageIndex);
                    } else {
                        getPoint(pageIndex);
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                    });
                }
                // onLoad runs whether or not a request was sent, which stops the load-more
                // indicator at once. Its check may still use pageSum from the previous response,
                // since the new page count may not have arrived yet.
                onLoad();
            }
        }, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Stops both indicators and turns load-more on only when pageIndex < pageSum, while
     * pull-to-refresh stays on either way. For example, pageIndex 2 with pageSum 3 keeps load-more
     * on, and pageIndex 3 turns it off.
     */
    private void onLoad() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                accountListView.stopRefresh();
                accountListView.stopLoadMore();
                if (pageIndex < pageSum) {
                    accountListView.setPullLoadEnable(true);
                    accountListView.setPullRefreshEnable(true);
                } else {
                    accountListView.setPullLoadEnable(false);
                    accountListView.setPullRefreshEnable(true);
                }
                // Stamps the refresh time as hours and minutes, such as "14:05".
                accountListView.setRefreshTime(DateUtil.dateToString("HH:mm", new Date()));
            }
        });
    }

    /**
     * Called from onRefresh and from onActivityResult; it reloads page 1 of whichever category is
     * in the center slot.
     */
    public void refreshData() {
        msHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();// 先将 上拉与下拉 复原
                if (StringUtils.checkNet(NewMyAccountActivity.this)) {
                    // Paging returns to page 1, and noChange is cleared so the next response
                    // rewrites the top totals.
                    isRefresh = true;
                    isComplete = false;
                    pageIndex = 1;
                    noChange = false;
                    if (tv_center_label.getText().toString().trim().equals("余额")) {
                        getAccountInfor(pageIndex);
                    } else if (tv_center_label.getText().toString().trim().equals("代金券")) {
                        getPagedCoupon(pageIndex);
                    } else {
                        getPoint(pageIndex);
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                    });
                }
            }
        });
    }

    String strMsg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns trigger a refresh; other results go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INDEX:
                    // The network is checked here and again inside refreshData.
                    if (StringUtils.checkNet(NewMyAccountActivity.this)) {
                        refreshData();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataManager.showToast(R.string.NoSignalException);
                            }
                        });
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 兑换代金券
    private ArrayList<CouponEntity> couponList;
    /**
     * Holds the last parsed coupon page; the runnable posted by getPagedCoupon reads this field
     * when it runs.
     */
    PagedCoupon coupon;

    /**
     * Submits an exchange or invitation code. On ErrCode 0, the server's ErrMsg is shown in a
     * dialog whose button reloads page 1 of coupons; on any other code, ErrMsg is shown as a
     * toast.
     */
    private void checkMA(String code) {
        dialogTools.showModelessLoadingDialog();
        CargoService.ExchangeOutLineCoupon(NewMyAccountActivity.this, code).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                JSONObject object = (JSONObject) postContext.data;
                dialogTools.dismissLoadingdialog();
                try {
                    if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
                        // strMsg is a field so the posted runnables can read it. A missing ErrMsg
                        // throws a JSONException that is only printed, so nothing is shown.
                        strMsg = object.getString("ErrMsg");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog dialog = new AlertDialog(NewMyAccountActivity.this);
                                dialog.builder();
                                dialog.setTitle(strMsg);
                                dialog.setPositiveButton("我知道啦", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // pageIndex goes back to 1 so the reload replaces the
                                        // coupon list instead of appending to it.
                                        pageIndex = 1;
                                        getPagedCoupon(pageIndex);
                                    }
                                });
                                dialog.show();
                            }
                        });
                    } else {
                        strMsg = object.getString("ErrMsg");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(NewMyAccountActivity.this, strMsg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                return false;
            }
        });
    }

    // 分页查询代金券
    private void getPagedCoupon(final int page) {
        // Each stage has its own try. A missing RecordCount leaves total_count at 0, so the page
        // count is 0 and load-more is turned off; missing totals skip only the total update.
        dialogTools.showModelessLoadingDialog();
        CargoService.GetPagedCoupon(NewMyAccountActivity.this, 0, page).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                JSONObject object = (JSONObject) postContext.data;
                dialogTools.dismissLoadingdialog();
                int total_count = 0;
                try {
                    total_count = object.getInt("RecordCount");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                int totalPage = 0;
                if (total_count % 10 == 0) {
                    totalPage = total_count / 10;
                } else {
                    totalPage = (total_count / 10) + 1;
                }
                pageSum = totalPage;
                if (totalPage <= pageIndex) {
                    isComplete = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            accountListView.setPullLoadEnable(false);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            accountListView.setPullLoadEnable(true);
                        }
                    });
                }

                try {
                    double totalMoney = object.getDouble("TotalAvailable");
                    double totalCoupon = object.getDouble("TotalCoupons");
                    int totalPoint = object.getInt("TotalPoints");
                    total_mon = totalMoney;
                    total_cou = totalCoupon;
                    total_poi = totalPoint;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setTotalValue(total_mon, total_cou, total_poi);
                        }
                    });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    // The indicators are stopped and the list updated only when ErrCode is 0; a
                    // missing ErrCode is handled like an error, and nothing else changes.
                    if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
                        onLoad();
                        coupon = new PagedCoupon();
                        // PagedCoupon.fromJson reads the same response object into coupon, which
                        // the posted runnable then reads.
                        coupon.fromJson(object);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 replaces couponList and later pages append to it.
                                if (page == 1) {
                                    couponList = new ArrayList<CouponEntity>(coupon.getCpList());
                                } else {
                                    couponList.addAll(coupon.getCpList());
                                }
                                adapter_coupon.setData(couponList);
                                // As with the balance list, only page 1 plays the slide-in.
                                if(pageIndex==1){
                                	accountListView.startAnimation(listAnimation);
                                }
                            }
                        });
                        isLoad = false;
                        isRefresh = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                return false;
            }
        });
    }

    // 查询积分
    private ArrayList<PointEntity> pointList;

    /**
     * Loads one page of points, using the same paging and totals steps as the coupon loader.
     */
    public void getPoint(final int page) {
        dialogTools.showModelessLoadingDialog();
        CargoService.getPointInfor(this, page).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                JSONObject ob = (JSONObject) postContext.data;
                int total_count = 0;
                try {
                    total_count = ob.getInt("RecordCount");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                int totalPage;
                if (total_count % 10 == 0) {
                    totalPage = total_count / 10;
                } else {
                    totalPage = (total_count / 10) + 1;
                }
                // Same rounding as the other loaders: 11 records give 1 + 1 = 2 pages.
                pageSum = totalPage;
                if (totalPage <= pageIndex) {
                    isComplete = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            accountListView.setPullLoadEnable(false);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            accountListView.setPullLoadEnable(true);
                        }
                    });
                }
                try {
                    double totalMoney = ob.getDouble("TotalAvailable");
                    double totalCoupon = ob.getDouble("TotalCoupons");
                    int totalPoint = ob.getInt("TotalPoints");
                    total_mon = totalMoney;
                    total_cou = totalCoupon;
                    total_poi = totalPoint;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setTotalValue(total_mon, total_cou, total_poi);
                        }
                    });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    if (ob.has("ErrCode") && ob.getInt("ErrCode") == 0) {
                        String data = ob.getString("Data");
                        // An empty Data string leaves pointList and the adapter unchanged.
                        if (!StringUtils.isEmpty(data)) {
                            List<PointEntity> list = JSON.parseArray(data, PointEntity.class);
                            // Here the list is built inside the callback itself, and only setData
                            // and the animation are posted.
                            if (page == 1) {
                                pointList = new ArrayList<PointEntity>(list);
                            } else {
                                pointList.addAll(list);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pointAdapter.setData(pointList);
                                    if(pageIndex==1){
                                    	accountListView.startAnimation(listAnimation);
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                return false;
            }
        });
    }

}
