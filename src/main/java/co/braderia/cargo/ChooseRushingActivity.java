/*
 * Shows an order while nearby drivers are asked to take it. If the order has no ID yet, the screen
 * first creates it on the server. It then polls the server for the order's rush dynamic and
 * updates a countdown on screen. TimerContext owns one java.util.Timer that ticks every 300 ms. On
 * each tick it compares the time with two deadlines and posts mGetDynamic (the poll) or mCountdown
 * to mHandler. onGetRushDynamic turns each poll result into one of three outcomes: go to
 * OrderDealActivity2, update the count of drivers notified, or offer a republish. The static flag,
 * redo and expires are state that the callbacks, the timer and the button handlers all share.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.model.AddressFreq;
import co.braderia.model.GeneralResult;
import co.braderia.model.GetRushResult;
import co.braderia.model.LocationInfo;
import co.braderia.model.Order;
import co.braderia.model.OrderDynamic;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.TruckNo1App;
import co.braderia.ui.DTFormatter;
import co.braderia.ui.OrderDetailForm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ChooseRushingActivity extends BaseCargoActivity {

    // 司机确认后置为true，停止轮询抢单动态
    public static boolean flag = false;
    /**
     * Parse result of {@code ChooseRushingActivity}
     */
    public static Output parseResult(Intent intent) {
        // Wraps the returned intent so the caller can read ORDER_TO_REPLAY and
        // ORDER_TO_OPEN_DETAIL through Output's getters.
        return new Output(intent);
    }

    /**
     * Holds the remaining time, formatted by DTFormatter.countdown. mCountdown rewrites it on each
     * countdown tick.
     */
    TextView textCountdown;
    /**
     * The republish button. onClick_replay compares its trimmed text with the republish label
     * before it calls the server.
     */
    TextView redoCall;
    TextView text_other2;
    private TextView text_rushing;

    /**
     * Republish mode. It is set from the "Redo" extra, by result code 6 and by
     * TimerContext.stop(), and it is cleared after a republish succeeds. onClick_replay uses it to
     * choose between republishing on the server and returning the order to the caller.
     */
    boolean redo = false;
    /**
     * Either parsed from the intent, rebuilt from the server in loadOrderById, or set to null when
     * only an ID was supplied.
     */
    Order mOrder = null;
    /**
     * When this is non-null, mCountdown decrements its own counter instead of computing the time
     * left from expires.
     */
    OrderDynamic mDynamic = null;
    /**
     * Every server call (poll, cancel, redo) is keyed by this ID. It is replaced after a
     * successful create or republish.
     */
    String mOrderId = null;

    /**
     * Returns false only when neither an order nor an order ID extra is present, and onCreate then
     * does nothing more. A full order takes precedence over a bare ID. If the order extra is
     * present but parses to null, mOrderId stays null.
     */
    @Override
    protected boolean parseIntent(Intent intent) {

        if (intent.hasExtra("Redo")) {
            redo = intent.getBooleanExtra("Redo", false);
        }
        if (intent.hasExtra(Input.ORDER_TO_CHOOSE_RUSHING)) {
            mOrder = intent.getParcelableExtra(Input.ORDER_TO_CHOOSE_RUSHING);
            if (mOrder != null) {
                mOrderId = mOrder.ID;
            }
        } else if (intent.hasExtra(Input.ORDER_ID_TO_CHOOSE_RUSHING)) {
            mOrderId = intent.getStringExtra(Input.ORDER_ID_TO_CHOOSE_RUSHING);
            mOrder = null;
        } else
            return false;
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_rushing);
        // Resets the static flag, because an earlier instance may have left it true after a driver
        // confirmed. Without this, mGetDynamic would skip every poll.
        flag = false;
        textCountdown = (TextView) findViewById(R.id.text_count_down);
        text_rushing = (TextView) findViewById(R.id.text_rushing);
        text_other2 = (TextView) findViewById(R.id.text_other2);
        redoCall = (TextView) findViewById(R.id.redo);

        mTimerContext = new TimerContext();
        if (parseIntent(getIntent())) {
            if (mOrder != null) {
                showOrder();
                // An order without an ID has not been sent yet, so it is created first. The timer
                // is started later, in createOrder's success path.
                if (StringUtils.isEmpty(mOrder.ID))
                    doCreateOrder();
                else {
                    // Runs one poll right away instead of waiting for the first timer tick.
                    runDelayed(mGetDynamic);
                    mTimerContext.start();
                }
            } else if (StringUtils.isNotEmpty(mOrderId))
                loadOrderById();
        }

    }

    /**
     * Stops the timer so its background thread stops posting work for this activity, and clears
     * the shared flag for the next instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimerContext.stop();
        flag = false;
        finish();
    }

    void showOrder() {
        // Needs mOrder.invar, because OrderDetailForm fills the path list, cost, value-add, time
        // and truck-type views from it. The countdown starts at 0 until a poll supplies an expiry.
        if (mOrder != null && mOrder.invar != null) {

            OrderDetailForm odFormer = new OrderDetailForm(this, mOrder.invar);
            odFormer.previewPath(R.id.list_nodes);
            odFormer.previewCost();
            odFormer.previewValueAdd();
            odFormer.previewTime();
            odFormer.previewTruckType();

            textCountdown.setText(DTFormatter.countdown(0));

            if (StringUtils.isEmpty(mOrder.invar.notes))
                text_other2.setText("其他说明：");
            else text_other2.setText("其他说明：" + mOrder.invar.notes);

        }
    }

    /**
     * Fetches the order by mOrderId and routes by its status. A Chosen order jumps to
     * OrderDealActivity2. Completed, rated or cancelled orders show a message. Any other status
     * shows the order and starts polling. A parse or network failure shows the no-such-order
     * message through showIknownAndFinish.
     */
    void loadOrderById() {
        dialogTools.showModelessLoadingDialog();

        CargoService.getOrder(this, mOrderId).invoke(
                new AppService.WebServiceCallback() {
                    @Override
                    public boolean onSuccess(AppService.PostContext postContext) {

                        dialogTools.dismissLoadingdialog();
                        // A fresh Order carrying only the ID is created so that parseJsonable
                        // fills every other field from the response.
                        mOrder = new Order();
                        mOrder.ID = mOrderId;
                        if (postContext.parseJsonable(mOrder)) {
                            //加入各种订单状态的具体判断
                            switch (mOrder.status) {
                                case Chosen:// 司机接单了
                                    // The ID is passed under the "mOrderId" key, the same key
                                    // onGetRushDynamic uses for the same target.
                                    Intent intent = new Intent(ChooseRushingActivity.this, OrderDealActivity2.class);
                                    intent.putExtra("mOrderId", mOrder.ID);
                                    startActivityForResult(intent, RequestCodes.OrderTrade);
                                    finish();
                                    return true;
                                case Rated://订单完结
                                case Completed:
                                    showIknowFromThread("订单已完结");
                                    return true;
                                case Cancelled://订单已取消
                                    showIknowFromThread("订单已取消");
                                    return true;
                                default:
                                    break;
                            }
                            // Any other status then shows the order and starts the timer.
                            runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showOrder();
                                    mTimerContext.start();
                                }
                            });
                        } else
                            showIknownAndFinish(getString(R.string.message_no_this_order));
                        return true;
                    }

                    @Override
                    public boolean onFailure(AppService.PostContext postContext) {
                        dialogTools.dismissLoadingdialog();
                        showIknownAndFinish(getString(R.string.message_no_this_order));
                        return true;
                    }
                });
    }

    /**
     * One poll cycle, skipped once a driver has confirmed (flag true). The next poll is pushed 5 s
     * out before the request is sent. A failure moves it to 15 s out. Success is handed to
     * onGetRushDynamic on mHandler.
     */
    Runnable mGetDynamic = new Runnable() {
        @Override
        public void run() {
            if (!flag) {
                // Setting the deadline before the request keeps timer ticks during the network
                // call from firing duplicate polls.
                mTimerContext.resetPush();
                CargoService.getRushDynamic(ChooseRushingActivity.this, mOrderId).invoke(
                        new AppService.WebServiceCallback() {
                            @Override
                            public boolean onSuccess(AppService.PostContext postContext) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onGetRushDynamic(postContext);
                                    }
                                });
                                return true;
                            }

                            @Override
                            public boolean onFailure(AppService.PostContext postContext) {
                                mTimerContext.resetPushFailure();
                                return true;
                            }
                        });
            }

        }
    };
    /**
     * Makes the switch into republish mode on result code 6 happen only once per activity
     * instance.
     */
    private boolean isShowDialog = true;

    /**
     * Reads the error code of the poll result. Code 0 means a driver confirmed. Code 5 reports how
     * many drivers were notified and the seconds left. Code 6 means no driver can be chosen. Any
     * other code backs off to the 15 s retry.
     */
    void onGetRushDynamic(AppService.PostContext postContext) {
        GeneralResult<GetRushResult> result = CargoService.parseRushDynamicResult(postContext);

        LogUtil.i("error", result.errCode);

        switch (result.errCode) {
            case 0://司机确认

                //准备页面跳转
                    flag = true;
                // flag is set first, so an mGetDynamic already queued on the handler skips its
                // request; the timer is then stopped so no more polls are queued.
                mTimerContext.stop();
                TruckNo1App.playNotification();
                Intent intent = new Intent(this, OrderDealActivity2.class);
                intent.putExtra("mOrderId", mOrderId);
                intent.putExtra("fromTrade", true);
                // The reward text is passed only when the result has data with a non-empty
                // rewardString.
                if (result.data != null && StringUtils.isNotEmpty(result.data.rewardString))
                    intent.putExtra("rewardString", result.data.rewardString);
                startActivity(intent);
                finish();
                break;

            case 5://统计通知司机的人数
                mTimerContext.resetPush();
                // The code reads result.data here without a null check, so a code-5 result is
                // expected to include data.
                final long pushCount = result.data.pushCount;
                final long countdown = result.data.countdown;
                // The expiry is fixed from the first code-5 result only. For example, a countdown
                // of 120 sets expires to now plus 120 s, and later polls do not move it.
                if (expires == null) {
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.SECOND, (int) countdown);
                    expires = now.getTime();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("已通知司机", pushCount + "");
                        ((TextView) findViewById(R.id.text_pushed)).setText(String.format("%d", pushCount));
                    }
                });
                break;
            //无可选司机
            case 6:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When not already in republish mode, this enables the republish button
                        // and swaps the primary style from the cancel button to it. isShowDialog
                        // keeps this from repeating.
                        if (!redo && isShowDialog) {
                            isShowDialog = false;
                            redo = true;//true 设置按钮可见
                            ((Button) findViewById(R.id.redo)).setText("重新发布");
                            ((Button) findViewById(R.id.redo)).setClickable(true);
                            ((Button) findViewById(R.id.redo)).setBackgroundResource(R.drawable.primary_button_bg);
                            ((Button) findViewById(R.id.cancle_order)).setBackgroundResource(R.drawable.secondary_button_bg);
                        } else if (redo) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) findViewById(R.id.redo)).setText("重新发布");
                                }
                            });
                        }
                    }
                });
                break;
            default:
                mTimerContext.resetPushFailure();
                break;
        }
    }

    /**
     * The absolute time when the wait for drivers ends. It is null until the first code-5 result,
     * and it is cleared when the countdown reaches zero.
     */
    Date expires = null;
    //倒计时
    Runnable mCountdown = new Runnable() {
        // Schedules its own next tick 300 ms out. It then either decrements mDynamic.countdown,
        // clamped at 0, or derives the seconds left from expires.
        @Override
        public void run() {
            mTimerContext.resetCountdown();
            if (mDynamic != null) {
                mDynamic.countdown--;
                if (mDynamic.countdown < 0)
                    mDynamic.countdown = 0;
                textCountdown.setText(DTFormatter.countdown(mDynamic.countdown));
            } else if (expires != null) {
                // Integer division truncates toward zero. For example, 90,500 ms left shows as 90
                // s.
                long sec = (expires.getTime() - new Date().getTime()) / 1000;
                textCountdown.setText(DTFormatter.countdown(sec));
                // When time runs out, this shows the drivers-busy text and stops the timer. stop()
                // also switches the screen into republish mode.
                if (sec <= 0) {
                    expires=null;
                    text_rushing.setText("附近司机正在忙，您可重新发布该叫车需求。");
                    mTimerContext.stop();
                } else
                    textCountdown.setText(DTFormatter.countdown(sec));
            }
        }
    };

    /**
     * An empty start city only shows an alert whose buttons do nothing. Order creation still goes
     * ahead either way.
     */
    void doCreateOrder() {

        LocationInfo info = mOrder.invar.getStart();

        String current_city = info.city;
        if (StringUtils.isEmpty(current_city)) {
            new AlertDialog(this).builder().setCancelable(false)
                    .setTitle("未能获取当前城市,请检查网络或GPS开关是否打开").setNegativeButton("否",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();

        }
        // Creates the order and then records both endpoints in the frequent-address table.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                createOrder();
                saveAddress();
            }
        });
    }

    /**
     * Keeps the local AddressFreq table near 20 rows, then bumps or inserts the start and
     * destination addresses. Each lookup uses a pattern with no wildcards, so it matches rows
     * whose address equals the text.
     */
    private void saveAddress() {
        //先查询所有位置信息，如果超过20条，删除最早的存储的地址。
        ArrayList<AddressFreq> affAll = (ArrayList<AddressFreq>) DataSupport.findAll(AddressFreq.class);
        if (affAll.size() > 20) {
            // Deletes the first size minus 20 rows in findAll order. For example, with 23 rows the
            // loop index goes 3, 2, 1 and removes the rows at positions 2, 1 and 0.
            for (int ii = affAll.size() - 20; ii > 0; ii--) {
               DataSupport.delete(AddressFreq.class, affAll.get(ii - 1).getId());

            }
        }
        ArrayList<AddressFreq> addressStart = (ArrayList<AddressFreq>) DataSupport.where("address like ?", mOrder.invar.getStart().address).find(AddressFreq.class);
        if (addressStart != null) {
            saveAddress(addressStart, mOrder.invar.getStart());
        }
        ArrayList<AddressFreq> addressEnd = (ArrayList<AddressFreq>) DataSupport.where("address like ?", mOrder.invar.getDestination().address).find(AddressFreq.class);
        if (addressEnd != null) {
            saveAddress(addressEnd, mOrder.invar.getDestination());
        }
    }

    /**
     * Runs on mHandler. If a matching row exists, the first match's count is increased by one and
     * written back by its ID. Otherwise a new row is saved with the location's name, address,
     * coordinates and a count of 1.
     */
    private void saveAddress(final ArrayList<AddressFreq> addressStart, final LocationInfo fromPoints) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (addressStart != null && addressStart.size()>0) {
                    int i=addressStart.get(0).getCount()+1;
                    addressStart.get(0).setCount(addressStart.get(0).getCount()+1);
                    addressStart.get(0).update(addressStart.get(0).getId());
                    LogUtil.i("测试更新数据：", addressStart.get(0).getId()+"当前次数"+i);
                } else {
                    AddressFreq affStart = new AddressFreq();
                    affStart.setName(fromPoints.addressName);
                    affStart.setAddress(fromPoints.address);
                    affStart.setLat(fromPoints.latitude);
                    affStart.setLon(fromPoints.longitude);
                    affStart.setCount(1);
                    LogUtil.i("测试保存数据：",affStart.getId());
                    affStart.saveThrows();
                    LogUtil.i("测试保存数据：",affStart.getId());

                }
            }
        });
    }

    /**
     * Sends mOrder to the server. Success needs ErrCode 0 and a Data object with an ID. The new ID
     * is then stored and returned to the caller as the activity result together with the order,
     * and polling starts.
     */
    void createOrder() {
        dialogTools.showModelessLoadingDialog();
        Toast.makeText(this, "正在通知附近符合条件的司机", Toast.LENGTH_SHORT).show();
        CargoService.createOrder(this, mOrder).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {

                dialogTools.dismissLoadingdialog();
                JSONObject response = (JSONObject) (postContext.data);
                try {
                    // A missing or non-zero ErrCode shows ErrMsg in a dialog whose confirm button
                    // opens CargoMainActivity.
                    if (response.has("ErrCode") && response.getInt("ErrCode") == 0) {

                        if (response.has("Data")) {
                            JSONObject data = response.getJSONObject("Data");
                            if (data.has("ID")) {
                                mOrderId = data.getString("ID");
                                setResult(RESULT_OK, getIntent().putExtra(Input.ORDER_TO_CHOOSE_RUSHING, mOrder).putExtra(Input.ORDER_ID_TO_CHOOSE_RUSHING, mOrderId));

                                mTimerContext.start();
                            } else {
                                // Success without an ID in Data means the server rejected the
                                // order's parameters, so polling stops and the screen closes with
                                // a message.
                                mTimerContext.stop();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showIknownAndFinish("订单参数不正确，未成功叫车。如果不是最新版，请升级");
                                    }
                                });
                            }
                        }
                    } else {
                        final String errmsg = response.getString("ErrMsg");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog(ChooseRushingActivity.this)
                                        .builder()
                                        .setCancelable(false)
                                        .setTitle("创建订单失败")
                                        .setMsg(errmsg)
                                        .setPositiveButton("确定",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(
                                                                ChooseRushingActivity.this,
                                                                CargoMainActivity.class));
                                                    }
                                                }).show();
                            }
                        });
                    }
                    // Returns false only when a JSONException is thrown while reading the
                    // response.
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // On a network failure this posts a yes/no dialog, whose yes opens
                // CargoMainActivity and finishes. It also stops the timer and posts a closing
                // message.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        new AlertDialog(ChooseRushingActivity.this).builder().setCancelable(false)
                                .setTitle("网络繁忙，请稍后再试~").setNegativeButton("否",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(
                                        ChooseRushingActivity.this,
                                        CargoMainActivity.class));
                                finish();
                            }
                        }).show();

                    }
                });
                dialogTools.dismissLoadingdialog();
                mTimerContext.stop();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showIknownAndFinish("服务器未正确响应，未成功叫车");
                    }
                });
                return true;
            }
        });
    }

    /**
     * Created in onCreate before any method can call start or stop on it.
     */
    TimerContext mTimerContext;

    /**
     * Polling and countdown deadlines are kept as epoch milliseconds. A value of 0 means the task
     * is due on the next tick.
     */
    class TimerContext {
        //获取rush dynamic的周期
        public static final long getPushSeconds = 5;
        //倒计时的间隔
        public static final double countDownSeconds = 0.3;
        /**
         * The poll delay after a failed or unrecognised result, five times longer than normal
         * polling.
         */
        public static final long getPushSecondsIfFailure = 15;
        /**
         * Equals 5 × 60 = 300 and is used as the timer period in milliseconds, so deadlines are
         * checked about three times a second. The literal 300 in resetCountdown matches
         * countDownSeconds.
         */
        public static final long intervalPeriod = getPushSeconds * 60;
        public Timer mTimer;
        public long nextGet = 0;
        public long nextCountdown = 0;

        public void resetPush() {
            nextGet = new Date().getTime() + 1000 * getPushSeconds;
        }

        public void resetPushFailure() {
            nextGet = new Date().getTime() + 1000 * getPushSecondsIfFailure;
        }

        public void resetCountdown() {
            nextCountdown = new Date().getTime() + 300;
        }

        /**
         * Cancels the timer and zeroes both deadlines, so a later start() fires both tasks on its
         * first tick. It also sets redo and the republish label. For this reason, any stop,
         * including from onPause, leaves the screen in republish mode.
         */
        public void stop() {
            (((Button) findViewById(R.id.redo))).setText("重新发布");
            if (mTimer != null)
                mTimer.cancel();
            mTimer = null;
            nextGet = 0;
            nextCountdown = 0;
            redo = true;
        }

        /**
         * Any earlier timer is cancelled first, so only one schedule is ever active. TimerTask
         * runs on the timer's own thread, so all UI work is posted to mHandler. The first tick
         * comes after 10 ms.
         */
        public void start() {
            if (mTimer != null)
                mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long now = new Date().getTime();
                    if (now > nextGet) {
                        resetPush();
                        mHandler.post(mGetDynamic);
                    }
                    if (now > nextCountdown) {
                        resetCountdown();
                        mHandler.post(mCountdown);
                    }
                }
            }, 10, (int) (intervalPeriod));
        }
    }

    /**
     * Builds the intent that starts this activity. The two private keys are the only extras
     * parseIntent reads besides "Redo".
     */
    public static class Input extends InputMakerBase {
        // need mOrder
        private static final String ORDER_TO_CHOOSE_RUSHING = "Order";
        // need mOrderId
        private static final String ORDER_ID_TO_CHOOSE_RUSHING = "OrderId";

        public Input(Context thisActivity) {
            super(new Intent(thisActivity, ChooseRushingActivity.class));
        }

        /**
         * Stores both the order and its ID. An unsent order with an empty ID makes the activity
         * create it on the server.
         */
        public Intent put(Order order) {
            return data
                    .putExtra(ORDER_TO_CHOOSE_RUSHING, order)
                    .putExtra(ORDER_ID_TO_CHOOSE_RUSHING, order.ID);
        }

        /**
         * Passes only the ID, so the activity loads the order through loadOrderById.
         */
        public Intent put(String orderId) {
            return data.putExtra(ORDER_ID_TO_CHOOSE_RUSHING, orderId);
        }
    }

    /**
     * Reads back the extras this activity places on its result intent.
     */
    static class Output extends OutputParserBase {
        // mOrderId
        private static final String ORDER_TO_OPEN_DETAIL = "OrderToOpenDetail";
        // mOrder
        private static final String ORDER_TO_REPLAY = "OrderToReplay";

        public Output(Intent intent) {
            super(intent);
        }

        public String getOrderToOpenDetail() {
            return data.getStringExtra(ORDER_TO_OPEN_DETAIL);
        }

        public Order getOrderToReplay() {
            return data.getParcelableExtra(ORDER_TO_REPLAY);
        }
    }

    /**
     * The check uses the status held in mOrder from when it was parsed or loaded. Chosen, rated,
     * completed, cancelled and paid orders are refused. Any other status asks for confirmation
     * before doCancel runs.
     */
    public void onClick_cancel(View sender) {
        if (mOrder == null)
            return;
        switch (mOrder.status) {
            case Chosen:// 司机接单了
            case Rated://订单完结
            case Completed:
            case Cancelled://订单已取消
            case Payed:
                showIknow("已选定或完成的订单不允许取消。");
                break;
            default:
                new AlertDialog(ChooseRushingActivity.this)
                        .builder()
                        .setCancelable(false)
                        .setTitle("确实要取消订单吗？")

                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCancel();
                    }
                }).show();

                return;
        }
    }

    /**
     * A successful cancel shows the cancelled message and closes the screen. A failure shows
     * nothing.
     */
    void doCancel() {
        CargoService.cancelOrder(this, mOrderId).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showIknownAndFinish("订单已取消");


                    }
                });
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }

    /**
     * In republish mode with the republish label showing, this asks the server to redo the order.
     * Otherwise it hands mOrder back to the caller as ORDER_TO_REPLAY and finishes.
     */
    public void onClick_replay(View sender) {
        String redoText = redoCall.getText().toString().trim();
        if (redo && redoText.equals("重新发布")) {
            dialogTools.showModelessLoadingDialog();
            CargoService.Redo(this, mOrderId).invoke(new AppService.WebServiceCallback() {
                @Override
                public boolean onSuccess(AppService.PostContext postContext) {
                    dialogTools.dismissLoadingdialog();
                    String data1 = postContext.data.toString();

                    JSONObject response = (JSONObject) postContext.data;

                    try {

                        if (response.has("ErrCode") && response.getInt("ErrCode") == 0) {
                            JSONObject object1 = response.getJSONObject("Data");
                            // The redo response carries a new order ID, and polling continues
                            // under that ID.
                            mOrderId = object1.getString("ID");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    redo = false;
                                    // Reloading the order also shows it again and restarts the
                                    // timer through loadOrderById's default path.
                                    loadOrderById();
                                    ((Button) findViewById(R.id.cancle_order)).setBackgroundResource(R.drawable.primary_button_bg);
                                    ((Button) findViewById(R.id.redo)).setBackgroundResource(R.drawable.secondary_button_bg);
                                    ((Button) findViewById(R.id.redo)).setClickable(false);
                                    text_rushing.setText("请稍候，司机正在努力抢单...");

                                }
                            });
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached when ErrCode is missing or non-zero, or when parsing throws. The
                    // toast falls back to a generic failure text when ErrMsg is absent.
                    final String errmsg = response.optString("ErrMsg", "重新发布失败，请稍后再试");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChooseRushingActivity.this, errmsg, Toast.LENGTH_LONG).show();
                        }
                    });
                    return false;
                }

                @Override
                public boolean onFailure(AppService.PostContext postContext) {
                    dialogTools.dismissLoadingdialog();
                    return false;
                }
            });
        } else {
            // Tells the caller to open the replay flow with the order put on the result intent
            // below.
            setBackTarget(RequestCodes.OrderReplay);
            setResult(
                    RESULT_OK,
                    getIntent().putExtra(Output.ORDER_TO_REPLAY, mOrder));
            finish();
        }
    }

    @Override
    public void onClick_titleAction(View sender) {
        // Returns to the order list with the unchanged launch intent as the result.
        setBackTarget(RequestCodes.OrderList);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer so no polls or ticks run while the screen is not in the foreground.
        mTimerContext.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes the activity whenever it stops, so this screen is never resumed from the
        // background.
        this.finish();
    }
}
