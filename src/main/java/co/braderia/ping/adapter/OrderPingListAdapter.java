/*
 * Binds a list of logistics orders to rows that show the creation time, the first loading and
 * unloading addresses, the number of extra route stops, the price and a status label. getView
 * fills the route part and then calls updateData. updateData chooses the status text and at most
 * one action button from orderType, status, payStatus and rateStatus, and stores an action code in
 * the button's tag. When the button is clicked, the handler reads that tag to open the payment,
 * comment or resend screen. For payment, getPayWayForMine recomputes the shared mTotalCargoPrice
 * just before it is read, so the amount sent always belongs to the clicked item.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.cargo.wxapi.PaymentActivitynew;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.OrderPingItem;
import co.braderia.ping.model.request.LogisticsOrder;
import co.braderia.ping.ui.CommentActivity;
import co.braderia.ping.ui.GoodsInfoCommit3Activity;
import co.braderia.ping.utils.AppUtils;
import co.braderia.util.Arith;
import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPingListAdapter extends BaseAdapter
{
    MyLogger logger = MyLogger.getLogger("OrderPingListAdapter");
    /**
     * Holds the caller's list object itself, so addDataList appends into that same list; it may be
     * null until the first addDataList call creates one.
     */
    private List<OrderPingItem> list;
    /**
     * Scratch total shared by getPayWayForDaoFu and getPayWayForMine; both reset it to 0 before
     * summing, and it is only meaningful right after one of those calls.
     */
    double mTotalCargoPrice = 0;
    /**
     * Fallback status text shown in every row; updateData replaces it only for the orderType and
     * status combinations it recognises.
     */
    private String orderStatus;

    /**
     * Action codes stored as the button's tag and compared in onClick; the three values must stay
     * distinct or a click would open the wrong screen.
     */
    static int TAG_CLICK_zhifu = 2;
    static int TAG_CLICK_pingjia = 5;
    static int TAG_CLICK_re_fason = 6;

    /**
     * Used both to inflate row layouts and to start the target activities from click handlers.
     */
    private Context mContext;

    /**
     * Nothing is copied or validated here; a null list is accepted and shows as an empty list if
     * GenericUtil.isEmpty reports it empty.
     */
    public OrderPingListAdapter(Context context, List<OrderPingItem> list, String orderStatus)
    {
        this.mContext = context;
        this.list = list;
        this.orderStatus = orderStatus;
    }

    /**
     * Lazily creates the backing list, appends every new item, then triggers a redraw; newDataList
     * must not be null, because ArrayList.addAll throws on a null argument.
     */
    public void addDataList(List<OrderPingItem> newDataList)
    {
        if (list == null)
            list = new ArrayList<>();
        list.addAll(newDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Guards against an empty or missing list so that list.size() is not reached when
        // GenericUtil.isEmpty reports it empty.
        if (GenericUtil.isEmpty(list))
            return 0;

        return list.size();
    }

    /**
     * No bounds check: an out-of-range position throws from List.get, so callers rely on getCount
     * for the valid range.
     */
    @Override
    public OrderPingItem getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Reuses recycled rows through ViewHolder, fills the route, stop count and price, then hands
     * the status label and action button to updateData.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder vh;

        // A fresh row is inflated only when the list has no recycled view; otherwise the cached
        // view references come back from the tag, so each findViewById runs once per inflated row.
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ping_adapter_order_ping_item, null);

            vh.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.mTvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            vh.mTvAddressStart = (TextView) convertView.findViewById(R.id.tv_address_start);
            vh.mTvPassBy = (TextView) convertView.findViewById(R.id.tv_pass_by);
            vh.mViewPassBy = (LinearLayout) convertView.findViewById(R.id.viewPassBy);
            vh.mTvAddressEnd = (TextView) convertView.findViewById(R.id.tv_address_end);
            vh.mLineEnd = convertView.findViewById(R.id.lineEnd);
            vh.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            vh.mImageView = (ImageView) convertView.findViewById(R.id.imggedot);
            vh.btnHandle = (Button) convertView.findViewById(R.id.btnHandle);

            // Stores the holder on the row so the else branch can retrieve it when this view is
            // recycled for another position.
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        final OrderPingItem item = getItem(position);

        vh.mTvTime.setText(item.createDate);
        // Sets the constructor's label first; updateData overwrites it for known states, so any
        // unmatched state keeps this text.
        vh.mTvOrderStatus.setText(orderStatus);

        // Each order must have at least one loading node and one unloading node, because get(0)
        // throws IndexOutOfBoundsException on an empty list.
        LoadNode startNode = item.loadNode.get(0);
        LoadNode endNode = item.unLoadNode.get(0);
        // A null addressName formats as the text "null", which the replace turns into an empty
        // string, so the row shows a blank instead.
        vh.mTvAddressStart.setText(String.format("%s", startNode.addressName).replace("null", ""));
        vh.mTvAddressEnd.setText(String.format("%s", endNode.addressName).replace("null", ""));

        // The first loading node and first unloading node are already shown, so the rest are the
        // stops in between; for example, 2 loading and 3 unloading nodes give 2 + 3 - 2 = 3.
        int num = item.loadNode.size() + item.unLoadNode.size() - 2;
        if (num > 0)
        {
            vh.mTvPassBy.setVisibility(View.VISIBLE);
            vh.mLineEnd.setVisibility(View.VISIBLE);
            vh.mImageView.setVisibility(View.VISIBLE);

            // Html.fromHtml renders the font tag, so only the count appears in the darker colour
            // inside the sentence.
            vh.mTvPassBy.setText(Html.fromHtml(String.format("还有<font color='#333333'>%s</font>个途经点", num)));
        }
        else
        {
            vh.mTvPassBy.setVisibility(View.GONE);
            vh.mLineEnd.setVisibility(View.GONE);
            vh.mImageView.setVisibility(View.GONE);
        }

        // Always two decimals followed by the currency character; for example, a price of 12.5
        // shows as 12.50元.
        vh.mTvPrice.setText(String.format("%.2f元", item.price));

        // Must run after the status label is set above, because it overwrites that label and
        // decides the button for this row.
        updateData(vh, item);

        return convertView;
    }

    /**
     * Counts nodes whose nodeServe has payerType 0, looking only at unLoadNode for orderType 0 and
     * only at loadNode for orderType 1; nodes without nodeServe are skipped, and any other
     * orderType gives 0.
     */
    private int getPayWayForFaHuo(OrderPingItem mModel)
    {
        int num = 0;
        int orderType = mModel.orderType;//0是卸货点，1是装货点
        if (orderType == 0)
        {
            ArrayList<LoadNode> unLoadNodeList = mModel.unLoadNode;
            for (LoadNode nodeModel : unLoadNodeList)
            {
                if (nodeModel.nodeServe != null)
                {
                    if (nodeModel.nodeServe.payerType == 0)
                        num++;
                }
            }
        }
        else if (orderType == 1)
        {
            ArrayList<LoadNode> loadNodeList = mModel.loadNode;
            for (LoadNode nodeModel : loadNodeList)
            {
                if (nodeModel.nodeServe != null)
                {
                    if (nodeModel.nodeServe.payerType == 0)
                        num++;
                }
            }
        }
        return num;
    }

    /**
     * Counts nodes with payerType 1 on the same list as getPayWayForFaHuo and adds their
     * cargoPrice into mTotalCargoPrice through Arith.add; updateData uses only the count, so the
     * sum is a side effect.
     */
    private int getPayWayForDaoFu(OrderPingItem mModel)
    {
        // Reset first, because the field is shared and still holds the total from whichever row
        // was computed last.
        mTotalCargoPrice = 0;
        int num = 0;
        int orderType = mModel.orderType;//0是卸货点，1是装货点
        if (orderType == 0)
        {
            ArrayList<LoadNode> unLoadNodeList = mModel.unLoadNode;
            for (LoadNode nodeModel : unLoadNodeList)
            {
                if (nodeModel.nodeServe != null && nodeModel.nodeServe.payerType == 1)
                {
                    num++;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, nodeModel.nodeServe.cargoPrice);
                }
            }
        }
        else if (orderType == 1)
        {
            ArrayList<LoadNode> loadNodeList = mModel.loadNode;
            for (LoadNode nodeModel : loadNodeList)
            {
                if (nodeModel.nodeServe != null && nodeModel.nodeServe.payerType == 1)
                {
                    num++;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, nodeModel.nodeServe.cargoPrice);
                }
            }
        }
        return num;
    }

    /**
     * Used for the payment amount: it returns a count of nodes and sums cargoPrice for the nodes
     * not counted, into mTotalCargoPrice. For orderType 0 it counts payerType 0 on unLoadNode; for
     * any other orderType it counts payerType 1 on loadNode.
     */
    private int getPayWayForMine(OrderPingItem mModel)
    {
        mTotalCargoPrice = 0;
        int num = 0;
        int orderType = mModel.orderType;//0是卸货点，1是装货点
        if (orderType == 0)
        {
            ArrayList<LoadNode> unLoadNodeList = mModel.unLoadNode;
            for (LoadNode nodeModel : unLoadNodeList)
            {
                // Nodes without nodeServe add to neither the count nor the sum.
                if (nodeModel.nodeServe == null)
                    continue;
                if (nodeModel.nodeServe.payerType == 0)
                    num++;
                else
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, nodeModel.nodeServe.cargoPrice);
            }
        }
        else
        {
            // Unlike the two helpers above, this branch is an else, so orderTypes other than 0 and
            // 1 also read loadNode.
            ArrayList<LoadNode> loadNodeList = mModel.loadNode;
            for (LoadNode nodeModel : loadNodeList)
            {
                if (nodeModel.nodeServe == null)
                    continue;
                if (nodeModel.nodeServe.payerType == 1)
                    num++;
                else
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, nodeModel.nodeServe.cargoPrice);
            }
        }
        return num;
    }

    /**
     * Rebinds the click handler for this item, then walks orderType and status to set the label
     * and decide whether the button is shown with a pay, rate or resend action.
     */
    private void updateData(ViewHolder vh, final OrderPingItem item)
    {
        // The handler is replaced on every bind and captures this item, so a recycled button never
        // acts on the row it showed before.
        vh.btnHandle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A button without an action tag does nothing when clicked.
                if (v.getTag() == null)
                    return;

                int tag = (Integer) v.getTag();
                if (tag == TAG_CLICK_zhifu)
                {
                    // The order's type is written to the static AppUtils.orderType before the
                    // payment screen is started.
                    AppUtils.orderType = item.orderType;
                    Intent intent = new Intent(mContext, PaymentActivitynew.class);
                    // The nodes counted here need no deduction, and the uncounted ones are
                    // subtracted. For orderType 0 with unloading nodes of payerType 0 (cargoPrice
                    // 20) and payerType 1 (cargoPrice 30), the count is 1 and the total is 30, so
                    // a price of 100 sends 70. With a count of 0, the full price is sent.
                    if (getPayWayForMine(item) == 0)
                    {
                        intent.putExtra("cargoPrice", item.price);
                    }
                    else
                    {
                        // Reads mTotalCargoPrice straight after getPayWayForMine has recomputed it
                        // for this item, so totals left by other rows do not leak in.
                        double payPrice = Arith.sub(item.price, mTotalCargoPrice);
                        intent.putExtra("cargoPrice", payPrice);
                    }
                    intent.putExtra("orderId", item.id);
                    intent.putExtra("trucker", item.trucker);
                    intent.putExtra("truckUserId", item.truckUserId);
                    mContext.startActivity(intent);
                }
                else if (tag == TAG_CLICK_pingjia)
                {
                    // The comment screen needs only the truck user and the order id.
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("truckUserId", item.truckUserId);
                    intent.putExtra("orderId", item.id);
                    mContext.startActivity(intent);
                }
                else if (tag == TAG_CLICK_re_fason)
                {
                    Intent intent = new Intent(mContext, GoodsInfoCommit3Activity.class);
                    // Builds a new order from this one's type, id and node lists (the same list
                    // objects, not copies) so the screen can resend it.
                    LogisticsOrder order = new LogisticsOrder();
                    order.orderType = item.orderType;
                    order.loadNode = item.loadNode;
                    order.unLoadNode = item.unLoadNode;
                    order.id = item.id;
                    // This putExtra call compiles only because LogisticsOrder is Serializable or
                    // Parcelable.
                    intent.putExtra("logisticsOrder", order);
                    mContext.startActivity(intent);
                }

            }
        });

        int orderType = item.orderType;
        int status = item.status;
        int payStatus = item.payStatus;//1：无需支付，2：已付款3.未付款
        int rateStatus = item.rateStatus;
        // Hide first: a recycled row may still show the previous order's button, and every state
        // below that wants a button turns it back on.
        vh.btnHandle.setVisibility(View.GONE);
        if (orderType == 0)//此刻为卸货点
        {
            // For orderType 0, these three statuses are handled together, because payment here
            // depends on the unloading nodes billed with payerType 0.
            if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP || status == Constants.WULIU_ORDER_STATUS_DELIVERING || status == Constants.WULIU_ORDER_STATUS_COMPLETED)//待装货,待送达,已完成
            {
                switch (status)
                {
                    case Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP:
                        vh.mTvOrderStatus.setText("待装货");
                        break;
                    case Constants.WULIU_ORDER_STATUS_DELIVERING:
                        vh.mTvOrderStatus.setText("待送达");
                        break;
                    case Constants.WULIU_ORDER_STATUS_COMPLETED:
                        vh.mTvOrderStatus.setText("已完成");
                        break;
                    default:
                        break;
                }

                //附加服务为发货付的数量
                int fahuoNum = getPayWayForFaHuo(item);
                // When such nodes exist, the button shows pay while payStatus is toBePay, or rate
                // once it is payed and rateStatus is 1; any other payStatus leaves it hidden.
                if (fahuoNum > 0)
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        //支付状态为未付款
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("支付");
                        vh.btnHandle.setTag(TAG_CLICK_zhifu);
                    }
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        //支付状态为已支付，显示评价
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("评价");
                        vh.btnHandle.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    // With no such nodes, payStatus is ignored and only rateStatus equal to 1
                    // shows the rate button.
                    if (rateStatus == 1)
                    {
                        //没有发货付的附加服务时，只看评价状态
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("评价");
                        vh.btnHandle.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_NEW)
            {
                vh.mTvOrderStatus.setText("待接单");
                vh.btnHandle.setVisibility(View.GONE);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORSTART)//显示为已接单，不可点击
            {
                vh.mTvOrderStatus.setText("已接单");
                vh.btnHandle.setVisibility(View.GONE);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP)
            {
                vh.mTvOrderStatus.setText("待装货");
                vh.btnHandle.setVisibility(View.GONE);

                if (payStatus == PingOrderStatus.PayStatus.toBePay)
                {
                    //支付状态为未付款，显示支付
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("支付");
                    vh.btnHandle.setTag(TAG_CLICK_zhifu);
                }
                else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                {
                    //支付状态为已支付，显示评价
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("评价");
                    vh.btnHandle.setTag(TAG_CLICK_pingjia);
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_DELIVERING)
            {
                vh.mTvOrderStatus.setText("待送达");
                vh.btnHandle.setVisibility(View.GONE);

                if (payStatus == PingOrderStatus.PayStatus.toBePay)
                {
                    //支付状态为未付款，显示支付
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("支付");
                    vh.btnHandle.setTag(TAG_CLICK_zhifu);
                }
                else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                {
                    //支付状态为已支付，显示评价
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("评价");
                    vh.btnHandle.setTag(TAG_CLICK_pingjia);
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORRATE)//待评价
            {
                vh.mTvOrderStatus.setText("待评价");
                // Waiting for a rating always shows the rate button, whatever payStatus or
                // rateStatus holds.
                vh.btnHandle.setVisibility(View.VISIBLE);
                vh.btnHandle.setText("评价");
                vh.btnHandle.setTag(TAG_CLICK_pingjia);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_COMPLETED)//已送达，此时可能需要支付或者评价
            {
                vh.mTvOrderStatus.setText("已送达");
                vh.btnHandle.setVisibility(View.GONE);
                if (payStatus == PingOrderStatus.PayStatus.toBePay)
                {
                    //支付状态为未付款，显示支付
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("支付");
                    vh.btnHandle.setTag(TAG_CLICK_zhifu);
                }
                else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                {
                    //支付状态为已支付，显示评价
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("评价");
                    vh.btnHandle.setTag(TAG_CLICK_pingjia);
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_CANCELLED)//已取消
            {
                vh.mTvOrderStatus.setText("已取消");
                // A cancelled order offers the resend action, which rebuilds the order from its
                // nodes in onClick.
                vh.btnHandle.setVisibility(View.VISIBLE);
                vh.btnHandle.setTag(TAG_CLICK_re_fason);
                vh.btnHandle.setText("重发该单");
            }
            else if (status == Constants.WULIU_ORDER_STATUS_MISMATCHED)//未成交
            {
                // Only the label changes; the button stays hidden from the reset above.
                vh.mTvOrderStatus.setText("未成交");
            }
        }
        else if (orderType == 1)//此刻为装货点
        {
            // For orderType 1 the grouped statuses leave out WAITINGFORSHIP, so that status gets
            // the plain branch below with no button.
            if (status == Constants.WULIU_ORDER_STATUS_DELIVERING || status == Constants.WULIU_ORDER_STATUS_COMPLETED)//待送达,已完成
            {
                switch (status)
                {
                    case Constants.WULIU_ORDER_STATUS_DELIVERING:
                        vh.mTvOrderStatus.setText("待送达");
                        break;
                    case Constants.WULIU_ORDER_STATUS_COMPLETED:
                        vh.mTvOrderStatus.setText("已完成");
                        break;
                    default:
                        break;
                }

                //附加服务为到付的数量
                int shouhuoNum = getPayWayForDaoFu(item);
                // The count comes from loading nodes with payerType 1; when it is positive, pay or
                // rate is offered by payStatus just as in the orderType 0 group.
                if (shouhuoNum > 0)
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        //支付状态为未付款
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("支付");
                        vh.btnHandle.setTag(TAG_CLICK_zhifu);
                    }
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        //支付状态为已支付，显示评价
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("评价");
                        vh.btnHandle.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    // With no such nodes, only rateStatus equal to 1 decides whether the rate
                    // button appears.
                    if (rateStatus == 1)
                    {
                        //没有到付的附加服务时，只看评价状态
                        vh.btnHandle.setVisibility(View.VISIBLE);
                        vh.btnHandle.setText("评价");
                        vh.btnHandle.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_NEW)
            {
                vh.mTvOrderStatus.setText("待接单");
                vh.btnHandle.setVisibility(View.GONE);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORSTART)//显示为已接单，不可点击
            {
                vh.mTvOrderStatus.setText("已接单");
                vh.btnHandle.setVisibility(View.GONE);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP)
            {
                // For orderType 1 this status never offers payment or rating; the button stays
                // hidden.
                vh.mTvOrderStatus.setText("待装货");
                vh.btnHandle.setVisibility(View.GONE);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_DELIVERING)
            {
                vh.mTvOrderStatus.setText("待送达");
                vh.btnHandle.setVisibility(View.GONE);

                if (payStatus == PingOrderStatus.PayStatus.toBePay)
                {
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    //支付状态为未付款，显示支付
                    vh.btnHandle.setText("支付");
                    vh.btnHandle.setTag(TAG_CLICK_zhifu);
                }
                else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                {
                    //支付状态为已支付，显示评价
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("评价");
                    vh.btnHandle.setTag(TAG_CLICK_pingjia);
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_WAITINGFORRATE)//待评价
            {
                vh.mTvOrderStatus.setText("待评价");
                // Shown unconditionally, as with orderType 0.
                vh.btnHandle.setVisibility(View.VISIBLE);
                vh.btnHandle.setText("评价");
                vh.btnHandle.setTag(TAG_CLICK_pingjia);
            }
            else if (status == Constants.WULIU_ORDER_STATUS_COMPLETED)//已送达，此时可能需要支付或者评价
            {
                vh.mTvOrderStatus.setText("已送达");
                vh.btnHandle.setVisibility(View.GONE);

                if (payStatus == PingOrderStatus.PayStatus.toBePay)
                {
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    //支付状态为未付款，显示支付
                    vh.btnHandle.setText("支付");
                    vh.btnHandle.setTag(TAG_CLICK_zhifu);
                }
                else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                {
                    //支付状态为已支付，显示评价
                    vh.btnHandle.setVisibility(View.VISIBLE);
                    vh.btnHandle.setText("评价");
                    vh.btnHandle.setTag(TAG_CLICK_pingjia);
                }
            }
            else if (status == Constants.WULIU_ORDER_STATUS_CANCELLED)//已取消
            {
                vh.mTvOrderStatus.setText("已取消");
                // Same resend action as the orderType 0 cancelled branch.
                vh.btnHandle.setVisibility(View.VISIBLE);
                vh.btnHandle.setTag(TAG_CLICK_re_fason);
                vh.btnHandle.setText("重发该单");
            }
            else if (status == Constants.WULIU_ORDER_STATUS_MISMATCHED)//未成交
            {
                // Label only; the button keeps the hidden state set at the start of updateData.
                vh.mTvOrderStatus.setText("未成交");
            }
        }
    }

    /**
     * Caches the row's child views after inflation so rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder
    {
        TextView mTvTime;
        TextView mTvOrderStatus;
        TextView mTvAddressStart;
        TextView mTvPassBy;
        LinearLayout mViewPassBy;
        TextView mTvAddressEnd;
        View mLineEnd;
        TextView mTvPrice;
        Button btnHandle;
        ImageView mImageView;
    }
}
