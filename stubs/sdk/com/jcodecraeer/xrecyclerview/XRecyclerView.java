/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView), not the real library:
 * a support RecyclerView with pull-to-refresh and load-more. The app's adapter is wrapped so that a
 * refresh header comes first, then the added header views, the items, the added foot views and a
 * load-more footer.
 * - Refresh: pulling down while the list is at its top opens the header ("下拉刷新", then
 *   "释放立即刷新"); releasing past its full height calls LoadingListener.onRefresh and shows
 *   "正在刷新..." until refreshComplete().
 * - Load more: when a scroll comes to rest with the last item in view, load-more is enabled and
 *   nothing is loading, the footer shows "正在加载..." and LoadingListener.onLoadMore is called;
 *   loadMoreComplete() hides the footer again.
 * The progress styles are accepted; this stand-in shows the status text instead of an animation.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 300000;
    private static final int TYPE_LOADING_FOOTER = 300001;
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOT_BASE = 200000;
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footViews = new ArrayList<View>();
    private final RefreshHeader refreshHeader;
    private final TextView loadingFooter;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private float lastY = -1;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.itemOffset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = wrapAdapter.itemOffset();
            for (int i = 0; i < itemCount; i++) {
                wrapAdapter.notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        loadingFooter = new TextView(context);
        loadingFooter.setGravity(Gravity.CENTER);
        loadingFooter.setTextColor(Color.DKGRAY);
        loadingFooter.setText("正在加载...");
        int pad = dp(12);
        loadingFooter.setPadding(0, pad, 0, pad);
        loadingFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        loadingFooter.setVisibility(View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
            showLoadingFooter(false);
        }
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    /** The arrow the refresh header shows while being pulled. */
    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        footViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshHeader.reset();
    }

    public void loadMoreComplete() {
        loadingData = false;
        showLoadingFooter(false);
    }

    private void showLoadingFooter(boolean show) {
        ViewGroup.LayoutParams lp = loadingFooter.getLayoutParams();
        lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        loadingFooter.setLayoutParams(lp);
        loadingFooter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || wrapAdapter == null || refreshHeader.state == RefreshHeader.REFRESHING) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getChildCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int lastItem = wrapAdapter.itemOffset() + wrapAdapter.adapter.getItemCount() - 1;
        if (lastVisible >= lastItem) {
            loadingData = true;
            showLoadingFooter(true);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.visibleHeight() > 0 && refreshHeader.state != RefreshHeader.REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull() && refreshHeader.release()) {
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** True when a pull may open the refresh header: enabled, listened to, at the list's top. */
    private boolean canPull() {
        return pullRefreshEnabled && loadingListener != null && refreshHeader.getParent() != null
                && refreshHeader.getTop() >= 0 && !loadingData;
    }

    /** The app's adapter with the header, foot, refresh and loading views around it. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int itemOffset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return itemOffset() + adapter.getItemCount() + footViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < itemOffset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int item = position - itemOffset();
            if (item < adapter.getItemCount()) {
                return adapter.getItemViewType(item);
            }
            int foot = item - adapter.getItemCount();
            if (foot < footViews.size()) {
                return TYPE_FOOT_BASE + foot;
            }
            return TYPE_LOADING_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int item = position - itemOffset();
            if (item >= 0 && item < adapter.getItemCount()) {
                return adapter.getItemId(item);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                fixed = refreshHeader;
            } else if (viewType == TYPE_LOADING_FOOTER) {
                fixed = loadingFooter;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                fixed = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else if (viewType >= TYPE_FOOT_BASE && viewType < TYPE_FOOT_BASE + footViews.size()) {
                fixed = footViews.get(viewType - TYPE_FOOT_BASE);
            }
            if (fixed != null) {
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                ViewHolder holder = new ViewHolder(fixed) {
                };
                holder.setIsRecyclable(false);
                return holder;
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - itemOffset();
            if (item >= 0 && item < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, item);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int item = position - itemOffset();
            if (item >= 0 && item < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, item, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (isItem(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isItem(holder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (isItem(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        private boolean isItem(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type != TYPE_REFRESH_HEADER && type != TYPE_LOADING_FOOTER
                    && !(type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + headerViews.size())
                    && !(type >= TYPE_FOOT_BASE && type < TYPE_FOOT_BASE + footViews.size());
        }
    }

    /** The pull-to-refresh header: an arrow and a status text, 0 high until pulled. */
    private static final class RefreshHeader extends LinearLayout {
        static final int NORMAL = 0;
        static final int RELEASE_TO_REFRESH = 1;
        static final int REFRESHING = 2;

        final ImageView arrow;
        final TextView status;
        final int fullHeight;
        int state = NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            fullHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            arrow = new ImageView(context);
            addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            status = new TextView(context);
            status.setTextColor(Color.DKGRAY);
            status.setText("下拉刷新");
            addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setVisibility(GONE);
        }

        int visibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : Math.max(lp.height, 0);
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
            setVisibility(lp.height > 0 ? VISIBLE : GONE);
        }

        void setState(int newState) {
            state = newState;
            if (newState == REFRESHING) {
                arrow.setVisibility(GONE);
                status.setText("正在刷新...");
                setVisibleHeight(fullHeight);
            } else if (newState == RELEASE_TO_REFRESH) {
                arrow.setVisibility(VISIBLE);
                status.setText("释放立即刷新");
            } else {
                arrow.setVisibility(VISIBLE);
                status.setText("下拉刷新");
            }
        }

        void onMove(float delta) {
            if (state == REFRESHING || (visibleHeight() == 0 && delta <= 0)) {
                return;
            }
            setVisibleHeight(visibleHeight() + (int) delta);
            setState(visibleHeight() > fullHeight ? RELEASE_TO_REFRESH : NORMAL);
        }

        /** Ends a pull: true when it starts a refresh, else the header closes. */
        boolean release() {
            if (state == RELEASE_TO_REFRESH) {
                setState(REFRESHING);
                return true;
            }
            if (state != REFRESHING) {
                setVisibleHeight(0);
            }
            return false;
        }

        void reset() {
            setState(NORMAL);
            setVisibleHeight(0);
        }
    }
}
