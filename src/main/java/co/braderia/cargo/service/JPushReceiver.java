/*
 * Handles the push SDK's broadcasts by action. On registration it stores a new id in the PUSH_KEY
 * preferences and starts TradeService for a logged-in user. On a received message or notification
 * it stores the order id and posts a refresh event on EventBus, unless that id is waiting in
 * cancelOrderList. On an opened notification it starts the order detail screen. Two pieces of
 * state are shared: the preferences, which TradeService reads through getRegistrationId, and the
 * public static cancelOrderList, which callers add to.
 */
package co.braderia.cargo.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.common.sharedpreferences.PushPreference;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 极光推送的广播：
 * 注册成功时记下注册 ID 并让 TradeService 绑定到当前货主；
 * 收到订单推送（附加字段 JSON 里的 OrderID）时记下订单号并通知订单页刷新，
 * 货主自己刚取消的订单（cancelOrderList）的推送不再处理；
 * 点开通知时打开该订单的详情。
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Orders the user has just cancelled in the app; the next push about each is dropped once.
     */
    public static List<String> cancelOrderList = Collections.synchronizedList(new ArrayList<String>());

    // Broadcast actions and extras of the push SDK.
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.EXTRA_REGISTRATION_ID";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * This key holds the registration id inside the PUSH_KEY preferences. getRegistrationId reads
     * it, and TradeService uses that value to bind.
     */
    private static final String KEY_REGISTRATION_ID = "JG_REGISTRATION_ID";

    /**
     * The push id saved at registration, "" before the first one.
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushPreference.PUSH_KEY, Activity.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Every action is logged, including ones that match no branch below and are ignored.
        LogsPrinter.debugError("JPushReceiver", "onReceive " + action);
        if (ACTION_REGISTRATION.equals(action)) {
            // The extras bundle can be null, so a registration broadcast without extras counts as
            // having no id.
            String registrationId = bundle == null ? null : bundle.getString(EXTRA_REGISTRATION_ID);
            // Only a non-empty id that differs from the stored one is saved. For example, a stored
            // "" and a new "abc" saves "abc" and clears the bind flag. A repeated broadcast with
            // the same id leaves the flag as it is.
            if (!TextUtils.isEmpty(registrationId)
                    && !registrationId.equals(getRegistrationId(context))) {
                // commit writes synchronously, so the new id is already stored when TradeService
                // is started below.
                context.getSharedPreferences(PushPreference.PUSH_KEY, Activity.MODE_PRIVATE).edit()
                        .putString(KEY_REGISTRATION_ID, registrationId).commit();
                // A new id has to be bound again.
                PushPreference.setBind(context, false);
            }
            // The service is started even when the id is unchanged. Its bind step returns early
            // while the bind flag is still set, and its running flag keeps a single location loop.
            if (new CargoUser(context).isLogin()) {
                context.startService(new Intent(context, TradeService.class));
            }
        } else if (ACTION_MESSAGE_RECEIVED.equals(action) || ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String orderId = getOrderId(bundle);
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            // remove takes out one occurrence and returns true only if the id was in the list.
            // Each cancel entry therefore drops one push for that order, and later pushes for it
            // go through. The synchronized list makes remove atomic against adds from other
            // threads.
            if (cancelOrderList.remove(orderId)) {
                return;
            }
            PushPreference.setOrderId(context, orderId);
            // The event carries only the refresh status and no order id.
            EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.refresh));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            String orderId = getOrderId(bundle);
            // A notification opened while logged out opens nothing.
            if (TextUtils.isEmpty(orderId) || !new CargoUser(context).isLogin()) {
                return;
            }
            Intent detail = new Intent(context, OrderDetailNewActivity.class);
            detail.putExtra("orderId", orderId);
            // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
            // closes any activities above an existing detail screen in the task, bringing that
            // screen back.
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(detail);
        }
    }

    /**
     * The order id in the push's extra JSON, e.g. {"OrderID": "..."}; null when there is none.
     */
    private static String getOrderId(Bundle bundle) {
        String extra = bundle == null ? null : bundle.getString(EXTRA_EXTRA);
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            // optString turns a non-string value into text, so {"OrderID": 123} gives "123". A
            // missing key gives "", which is then returned as null.
            String orderId = json.optString("OrderID", "");
            return TextUtils.isEmpty(orderId) ? null : orderId;
        } catch (Exception e) {
            LogsPrinter.debugError("JPushReceiver", "bad push extra: " + extra);
            return null;
        }
    }
}
