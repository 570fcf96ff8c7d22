/*
 * Binds a list of orders to list rows, showing the date, truck type, cost, route endpoints and a
 * set of buttons that depends on status. getView maps each order to a simple status through
 * OrderStatusNew.getOrderStatus and hides both buttons. It then lets one view* helper set the
 * status text and re-show the buttons that status uses. Button clicks only report the row position
 * to the OrderAdapterListener, which decides what happens. The adapter keeps list objects by
 * reference rather than copying them, and setList, addList and remove redraw through
 * notifyDataSetChanged, except when addList has nothing to add.
 */
package co.braderia.cargo.biz.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.ConstomStatusHelper;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.model.zhida.order.OrderStatusNew.SimpleOrderStatus;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    public String TAG = "____OrderAdapter";
    private Context context;
    /**
     * getCount treats a null list as empty; getItem and getItemValue expect a list and a valid
     * index.
     */
    public List<OrderResponse.OrderData> orderDataList;
    private OrderAdapterListener adapterListener;

    /**
     * Each callback receives the adapter position of the clicked row. onPayClickListener comes
     * from viewDeliveried and viewHasJieHuo when the order is unpaid, while onPayClickListener2
     * comes only from viewWaitJieHuo.
     */
    public interface OrderAdapterListener {

        void onNotTradedClickListener(int position);

        void onPayClickListener(int position);

        void onPayClickListener2(int position);

        void onRateClickListener(int position);

        void onCancleOrderClickListener(int position);

        void onDelete(int position);

        void onReCreateOrder(int position);
    }

    boolean yetFinish = false;
    /**
     * Holds the size of the last list given to setList, or 0 for a null or empty one; addList and
     * remove leave it unchanged.
     */
    int WanChenged = 0;

    public OrderAdapter(Context context, List<OrderResponse.OrderData> data, OrderAdapterListener adapterListener) {
        this.context = context;
        orderDataList = data;
        this.adapterListener = adapterListener;
    }

    public List<OrderResponse.OrderData> getOrderDataList() {
        return orderDataList;
    }

    /**
     * A null or empty list is replaced by a fresh ArrayList, so later addAll and remove calls have
     * a list to work on; otherwise the given list is kept by reference.
     */
    public void setList(List<OrderResponse.OrderData> list) {
        orderDataList = GenericUtil.isEmpty(list) ? new ArrayList<OrderResponse.OrderData>() : list;
        WanChenged = GenericUtil.isEmpty(list) ? 0 : list.size();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public OrderResponse.OrderData getItemValue(int position) {
        return orderDataList.get(position);
    }

    /**
     * Indexes outside 0..size-1 are ignored, but notifyDataSetChanged still runs. After a removal
     * the rows below shift up by one, and the rebind that follows gives their buttons the new
     * positions.
     */
    public void remove(int currentItem) {
        if (currentItem > -1 && currentItem < orderDataList.size() && orderDataList.size() > 0) {
            orderDataList.remove(currentItem);
            LogsPrinter.debugError("___size=" + orderDataList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Empty input does nothing and triggers no redraw. When the current list is empty, setList
     * adopts newList itself, so later appends go into that same object; otherwise the new items
     * are appended in order.
     */
    public void addList(List<OrderResponse.OrderData> newList) {
        if (!GenericUtil.isEmpty(newList)) {
            if (GenericUtil.isEmpty(orderDataList)) {
                setList(newList);
            } else {
                orderDataList.addAll(newList);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return !GenericUtil.isEmpty(orderDataList) ? orderDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A row is inflated fresh when there is no view to recycle, or when the recycled row's
        // holder has needInflate set. setViewHolder attaches a holder with the flag cleared, so a
        // row built here can be reused afterwards.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_order, null);
            setViewHolder(view);
        } else if (((ViewHolder) convertView.getTag()).needInflate) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_order, parent, false);
            setViewHolder(view);
        } else {
            view = convertView;
        }
        viewHolder = (ViewHolder) view.getTag();
        final OrderResponse.OrderData item = orderDataList.get(position);
        // A null entry skips all binding.
        if (item != null) {
            OrderResponse.Invariant invariant = item.Invariant;
            OrderResponse.PathNodes firstPathNode = null;
            OrderResponse.PathNodes lastPathNode = null;

            if (invariant != null) {
                // The tvOrderId field shows the order time formatted from Invariant.TimeTick.
                viewHolder.tvOrderId.setText(DateUtilsMine.getSimpleStringDate(item.Invariant.TimeTick));
                viewHolder.tvTruckType.setText(invariant.TruckType);
                // The cast truncates: a Cost of 125.9 shows as 125元.
                viewHolder.tvCost.setText((int) invariant.Cost + "元");

                // Sets only the right-hand drawable: the insurance icon when IsVTruck is true,
                // otherwise null, which also clears an icon left behind by a recycled row.
                viewHolder.tvCost.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        invariant.IsVTruck ? context.getResources().getDrawable(R.drawable.ic_order_insurance) : null,
                        null);

                firstPathNode = invariant.getFirstPathNode();
                lastPathNode = invariant.getLastPathNode();

            }
            // Each address is set only when Invariant supplied that endpoint.
            if (firstPathNode != null) {
                viewHolder.tvStartAddress.setText(firstPathNode.getShowAddress());
            }
            if (lastPathNode != null) {
                viewHolder.tvEndAddress.setText(lastPathNode.getShowAddress());
            }

            // OrderStatusNew folds the order's fields into one SimpleOrderStatus value, which
            // picks the branch below.
            int status = OrderStatusNew.getOrderStatus(item);

            // Rows are recycled, so both buttons are hidden first. Each helper then re-shows only
            // the buttons its status uses, which leaves rated orders with none.
            viewHolder.btnRight.setVisibility(View.GONE);
            viewHolder.btnLeft.setVisibility(View.GONE);
            switch (status) {
                case SimpleOrderStatus.OrderType_hasCancel: //已取消
                    viewHasCancel(viewHolder, position);
                    break;
                case SimpleOrderStatus.OrderType_UnChengJiao:    //未成交//重新发布
                    viewUnChengJiao(viewHolder, position);
                    break;
                case SimpleOrderStatus.OrderType_Deliveried:    //已送达
                    viewDeliveried(viewHolder, position, item);
                    break;
                case SimpleOrderStatus.OrderType_Rated:    //已评价
                    viewHasRated(viewHolder);
                    break;
                case SimpleOrderStatus.OrderType_CargoRate://已评价(未付款)
                    viewHasRated(viewHolder);//跟上一个一样
                    break;
                case SimpleOrderStatus.OrderType_waitingJieHuo: //待接货
                    viewWaitJieHuo(viewHolder, position);
                    break;
                case SimpleOrderStatus.OrderType_hasJieHuo: //运送中
                    viewHasJieHuo(viewHolder, position, item);
                    break;
                case SimpleOrderStatus.OrderType_hasPayed: //已支付
                    viewHasPayed(viewHolder, position);
                    break;
                case SimpleOrderStatus.OrderType_Now_Waiting: //派车中
                    viewWaiting(viewHolder, position);
                    break;
                // An unmatched status keeps both buttons hidden and leaves the status text
                // untouched.
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * Every helper captures the row position in a new click listener on each bind, so a recycled
     * button reports the row it now shows.
     */
    private void viewHasCancel(ViewHolder viewHolder, final int currentIntex) {
        viewHolder.tvStatus.setText("已取消");
        viewHolder.btnRight.setText("删除");
        viewHolder.btnRight.setVisibility(View.VISIBLE);
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onDelete(currentIntex);
            }
        });

    }

    private void viewUnChengJiao(ViewHolder viewHolder, final int currentIntex) {
        viewHolder.tvStatus.setText("未成交");
        viewHolder.btnRight.setText("重新发布");
        viewHolder.btnRight.setVisibility(View.VISIBLE);
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onReCreateOrder(currentIntex);
            }
        });
    }


    /**
     * Unpaid delivered orders offer Pay and paid ones offer Rate; ConstomStatusHelper.isPayed
     * makes the choice from item.Pay.
     */
    private void viewDeliveried(ViewHolder viewHolder, final int currentItem, OrderResponse.OrderData item) {
        viewHolder.tvStatus.setText("已送达");
        boolean isPayed = ConstomStatusHelper.isPayed(item.Pay);//已送达(已支付)//都没有支付按钮
        if (!isPayed) {
            viewHolder.btnRight.setText("支付");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onPayClickListener(currentItem);
                }
            });
        } else {
            viewHolder.btnRight.setText("评价");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onRateClickListener(currentItem);
                }
            });
        }

    }


    /**
     * Shows the in-transit label with only a Rate button; hiding btnLeft here repeats what getView
     * already did.
     */
    private void viewHasPayed(ViewHolder viewHolder, final int currentItem) {
        viewHolder.tvStatus.setText("运送中");

        viewHolder.btnRight.setText("评价");//已支付
        viewHolder.btnRight.setVisibility(View.VISIBLE);
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onRateClickListener(currentItem);
            }
        });
        viewHolder.btnLeft.setVisibility(View.GONE);
    }

    /**
     * Same pay-or-rate choice as viewDeliveried, but with the in-transit label; each bind also
     * logs the order ID and position.
     */
    private void viewHasJieHuo(ViewHolder viewHolder, final int currentItem, OrderResponse.OrderData item) {
        viewHolder.tvStatus.setText("运送中");
        boolean isPayed = ConstomStatusHelper.isPayed(item.Pay);//已接货(已支付)
        if (!isPayed) {
            viewHolder.btnRight.setText("支付");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onPayClickListener(currentItem);
                }
            });
        } else {
            viewHolder.btnRight.setText("评价");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onRateClickListener(currentItem);
                }
            });
        }
        LogsPrinter.debugError("____已接货,ID" + item.ID + ",currentItem=" + currentItem);

    }

    /**
     * The only status that shows both buttons: the left one reports not traded, and the right one
     * reports pay through the second pay callback.
     */
    private void viewWaitJieHuo(ViewHolder viewHolder, final int currentItem) {
        //待接货
        viewHolder.tvStatus.setText("待接货");
        viewHolder.btnLeft.setText("未成交");
        viewHolder.btnLeft.setVisibility(View.VISIBLE);
        viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onNotTradedClickListener(currentItem);
            }
        });

        viewHolder.btnRight.setText("支付");
        viewHolder.btnRight.setVisibility(View.VISIBLE);
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onPayClickListener2(currentItem);
            }
        });

    }

    private void viewWaiting(ViewHolder viewHolder, final int currentIntex) {
        viewHolder.tvStatus.setText("派车中");
        viewHolder.btnRight.setText("取消叫车");
        viewHolder.btnRight.setVisibility(View.VISIBLE);
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onCancleOrderClickListener(currentIntex);
            }
        });
    }


    /**
     * Sets only the label; the buttons stay hidden from getView.
     */
    private void viewHasRated(ViewHolder viewHolder) {
        viewHolder.tvStatus.setText("已评价");
    }

    /**
     * Creates the holder, clears needInflate and stores the holder as the view's tag, which
     * getView reads back on reuse.
     */
    private void setViewHolder(View view) {
        ViewHolder vh = new ViewHolder(view);
        vh.needInflate = false;
        view.setTag(vh);
    }

    /**
     * Caches the row's child views so each bind skips findViewById; getView checks needInflate to
     * decide whether to force a fresh inflate.
     */
    class ViewHolder {
        private boolean needInflate = false;
        private TextView tvOrderId;
        private TextView tvStatus;
        private TextView tvStartAddress;
        private TextView tvEndAddress;
        private TextView tvTruckType;
        private TextView tvCost;
        private Button btnLeft;
        private Button btnRight;


        public ViewHolder(View view) {

            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvStatus = (TextView) view.findViewById(R.id.tv_order_status);
            tvStartAddress = (TextView) view.findViewById(R.id.tv_start_address_name);
            tvEndAddress = (TextView) view.findViewById(R.id.tv_end_address_name);
            tvTruckType = (TextView) view.findViewById(R.id.tv_truck_type);
            tvCost = (TextView) view.findViewById(R.id.tv_cost);
            btnLeft = (Button) view.findViewById(R.id.btn_order_left);
            btnRight = (Button) view.findViewById(R.id.btn_order_right);
        }
    }
}
