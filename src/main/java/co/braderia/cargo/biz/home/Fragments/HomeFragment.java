/*
 * Drives the home screen. It inflates the home layout, binds its views, and turns taps on the
 * shortcut tiles into activity launches, five of them behind a login check. loadingBanner fills a
 * banner pager from JSON stored under "Cargo_Home_Activities"; auto-scroll starts on resume and
 * stops on stop. The unread count set through setMessageCount is drawn as a badge by showMessage
 * and passed to the message screen. Bound views exist only between onViewCreated and
 * onDestroyView, which is why showMessage, stopBanner and setHasPin check for them first.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.UserServiceActivity;
import co.braderia.cargo.biz.center.account.MyAccountNewActivity;
import co.braderia.cargo.biz.center.freqtruck.FreqTruckNewActivity;
import co.braderia.cargo.biz.center.message.MessageActivity;
import co.braderia.cargo.biz.center.more.HtmlType;
import co.braderia.cargo.biz.center.usedaddress.AddressListActivity;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.ping.ui.GoodsInfoCommit3Activity;
import co.braderia.util.GenericUtil;
import co.braderia.util.UniversalImageLoaderUtil;
import co.braderia.view.BadgeView;
import co.braderia.view.ScaledLinearLayout;
import co.braderia.view.ad.AutoScrollViewPager;
import co.braderia.view.ad.CirclePageIndicator;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页面
 */
public class HomeFragment extends BaseFragment {

    /**
     * 大图滑动控件
     */
    @Bind(R.id.autoScrollViewPager)
    AutoScrollViewPager autoScrollViewPager;
    /**
     * 图片占位长图
     */
    @Bind(R.id.bitmap_iv)
    ImageView bitmapIv;

    /**
     * 底部指示器
     */
    @Bind(R.id.viewPagerIndicator)
    CirclePageIndicator viewPagerIndicator;

    /**
     * Alternative to homeNonstop: both open DirectArriveActivity, and setHasPin keeps exactly one
     * of the two visible.
     */
    @Bind(R.id.layoutDirect)
    LinearLayout layoutDirect;

    /**
     * 直达
     */
    @Bind(R.id.home_nonstop)
    LinearLayout homeNonstop;

    /**
     * Visible only after setHasPin(true); a tap opens GoodsInfoCommit3Activity without any login
     * check.
     */
    @Bind(R.id.home_clever_send)
    LinearLayout homeCleverSend;


    /**
     * A tap opens MessageActivity after the login check and passes the current messageCount as the
     * "messageCount" extra.
     */
    @Bind(R.id.home_backhaul)
    ScaledLinearLayout homeBackhaul;

    @Bind(R.id.tvHomeMessage)
    TextView tvMessage;


    @Bind(R.id.home_used_address)
    ScaledLinearLayout homeUsedAddress;


    @Bind(R.id.home_used_truck)
    ScaledLinearLayout homeUsedTruck;


    @Bind(R.id.home_wallet)
    ScaledLinearLayout homeWallet;


    @Bind(R.id.home_points_mall)
    ScaledLinearLayout homePointsMall;


    @Bind(R.id.home_service)
    ScaledLinearLayout homeService;


    /**
     * Gets the shared click listener, but its id matches no case in onClick, so taps fall to
     * default and do nothing.
     */
    @Bind(R.id.ll_home)
    LinearLayout llHome;

    /**
     * Created in onViewCreated around tvMessage; only showMessage changes its text and visibility.
     */
    private BadgeView badgeView;
    /**
     * Banner列表
     */
    private List<AdvertisementResponse.DataEntity.BannersEntity> eventList;

    /**
     * UMeng统计
     */
    private HashMap<String, String> umengMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: until it runs every @Bind field is null, and the
        // setOnClickListener calls below would throw.
        ButterKnife.bind(this, view);
        homeNonstop.setOnClickListener(onClickListener);
        layoutDirect.setOnClickListener(onClickListener);
        llHome.setOnClickListener(onClickListener);
        homeCleverSend.setOnClickListener(onClickListener);
        homeBackhaul.setOnClickListener(onClickListener);
        homeUsedAddress.setOnClickListener(onClickListener);
        homeUsedTruck.setOnClickListener(onClickListener);
        homeWallet.setOnClickListener(onClickListener);
        homePointsMall.setOnClickListener(onClickListener);
        homeService.setOnClickListener(onClickListener);

        // The badge is rebuilt with each new view, so it always wraps the current tvMessage rather
        // than one from an earlier view.
        badgeView = new BadgeView(getActivity(), tvMessage);
        badgeView.setBadgePosition(5);
        // One map is shared by every banner click; its three keys are overwritten on each tap.
        umengMap = new HashMap<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is what the null checks in showMessage and stopBanner
        // detect.
        ButterKnife.unbind(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogsPrinter.debugError("====== HomeFragement onResume");
        // Paired with stopAutoScroll in onStop, so the banner does not keep scrolling once the
        // fragment stops. showMessage below re-reads the login state on each resume, so a user who
        // logged out elsewhere loses the badge on return.
        autoScrollViewPager.startAutoScroll();
        autoScrollViewPager.setFocusable(false);
        showMessage();
    }


    @Override
    public void onStop() {
        super.onStop();
        autoScrollViewPager.stopAutoScroll();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id; layoutDirect and home_nonstop share one branch. The cases
            // wrapped in checkLogin launch nothing for a logged-out user, because checkLogin has
            // already started LoginActivity.
            switch (v.getId()) {
                case R.id.layoutDirect:
                case R.id.home_nonstop:
                    startActivity(new Intent(getActivity(), DirectArriveActivity.class));
                    break;
                case R.id.home_clever_send:
                    startActivity(new Intent(getActivity(), GoodsInfoCommit3Activity.class));
                    break;
                case R.id.home_backhaul:
                    if (checkLogin()) {
                        startActivity(new Intent(getActivity(), MessageActivity.class).putExtra("messageCount", messageCount));
                    }
                    break;
                case R.id.home_used_address:
                    if (checkLogin()) {
                        startActivity(new Intent(getActivity(), AddressListActivity.class));
                    }
                    break;
                case R.id.home_used_truck:
                    if (checkLogin()) {
                        startActivity(new Intent(getActivity(), FreqTruckNewActivity.class));
                    }
                    break;
                case R.id.home_wallet:
                    if (checkLogin()) {
                        startActivity(new Intent(getActivity(), MyAccountNewActivity.class).putExtra("isHome", true));
                    }
                    break;
                case R.id.home_points_mall:
                    if (checkLogin()) {
                        UmengManager.umengSocialKeyEvent(getActivity(), "HomePointMarket");
                        // The stored "pointmarket" value, empty by default, is handed to
                        // HtmlType.Point_Market.getHost. A non-empty host is used as the URL;
                        // otherwise InvitationCard is the fallback.
                        String name = SharePreferenceUtil.getString(getActivity(), "pointmarket", "");
                        String url;
                        if (!TextUtils.isEmpty(HtmlType.Point_Market.getHost(name))) {
                            url = HtmlType.Point_Market.getHost(name);
                        } else {
                            url = WebUrlAPIs.url.InvitationCard;
                        }
                        startActivity(CommonWebViewActivity.getIntent(getActivity(), url, CommonWebViewActivity.WebType.POINTS, getString(R.string.title_points)));
                    }
                    break;
                case R.id.home_service:
                    // Records the event and opens the service screen with no login check.
                    UmengManager.umengSocialKeyEvent(getActivity(), "HomeUserService");
                    startActivity(new Intent(getActivity(), UserServiceActivity.class));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 登陆判断
     */
    public boolean checkLogin() {
        // An empty user ID counts as logged out: the login screen is started and false is
        // returned, so callers only need to skip their own launch.
        String userId = new CargoUser(getActivity()).getUserID();
        if (StringUtils.isEmpty(userId)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Written from outside through setMessageCount, which does not redraw anything. The badge
     * changes only when showMessage runs, as onResume does.
     */
    int messageCount = 0;

    public void setMessageCount(int count) {
        messageCount = count;
    }

    public void showMessage() {
        if (tvMessage != null) {
            // A count of zero or less hides the badge, and so does a logged-out user. Otherwise
            // the text is the count capped at 99: 7 shows "7", 150 shows "99".
            if (messageCount > 0) {
                if (TextUtils.isEmpty(new CargoUser(getActivity()).getUserID())) {
                    badgeView.hide();
                } else {
                    if (messageCount <= 99) {
                        badgeView.setText(String.valueOf(messageCount));
                    } else {
                        badgeView.setText(String.valueOf(99));
                    }
                    badgeView.show();
                }
            } else {
                badgeView.hide();
            }
        }

    }

    public void stopBanner() {
        // The null check lets callers stop the banner before onViewCreated or after onDestroyView
        // without a crash.
        if (autoScrollViewPager != null)
            autoScrollViewPager.stopAutoScroll();
    }

    /**
     * 加载Banner
     */
    public void loadingBanner() {
        DataManager dataManager = new DataManager();
        String homeEventStr = dataManager.readUnencryptData("Cargo_Home_Activities");
        // An empty stored value returns before any view is touched, so the placeholder image stays
        // visible.
        if (TextUtils.isEmpty(homeEventStr)) return;
        if (!GenericUtil.isEmpty(eventList)) eventList.clear();
        // The TypeToken carries the list's element type to JsonUtil so the JSON array becomes
        // BannersEntity objects. An empty or failed parse skips initViewPager.
        eventList = JsonUtil.fromJson(homeEventStr,
                new TypeToken<List<AdvertisementResponse.DataEntity.BannersEntity>>() {
                }.getType());
        if (!GenericUtil.isEmpty(eventList)) {
            // Image URLs are collected in list order, so pager position n shows eventList entry n;
            // the page click listener relies on that.
            final ArrayList<String> imgList = new ArrayList<>(eventList.size());
            for (AdvertisementResponse.DataEntity.BannersEntity entity : eventList) {
                imgList.add(entity.getImageUrl());
            }
            initViewPager(imgList);
        }
    }


    /**
     * 初始化Viewpager
     */
    private void initViewPager(final List<String> imgList) {
        // 隐藏Empty 底图
        bitmapIv.setVisibility(View.GONE);
        // The pager replaces the placeholder image only once there is at least one banner to show.
        autoScrollViewPager.setVisibility(View.VISIBLE);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // test is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imvItem = new ImageView(container.getContext());
                imvItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are built on demand and loaded with caching options; destroyItem later
                // removes the same view when the pager drops that page.
                ImageLoader.getInstance().displayImage(
                        imgList.get(position), imvItem,
                        UniversalImageLoaderUtil.createHasCacheBuilder());
                container.addView(imvItem);
                return imvItem;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        autoScrollViewPager.setAdapter(pagerAdapter);
        viewPagerIndicator.setViewPager(autoScrollViewPager);
        viewPagerIndicator.setSnap(true);

        autoScrollViewPager.setScrollFactgor(5);
        // ViewPager keeps up to four pages on each side of the current one alive instead of
        // destroying and reloading them.
        autoScrollViewPager.setOffscreenPageLimit(4);
        // 开启ViewPager自动滚动
        autoScrollViewPager.startAutoScroll(2 * 1000);
        // 添加点击事件
        autoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // position indexes eventList directly, matching the order in which imgList was
                // built.
                AdvertisementResponse.DataEntity.BannersEntity bannersEntity = eventList.get(position);
                if (bannersEntity != null) {
                    // Overwriting the three keys means each event carries only this banner's id,
                    // title and click URL.
                    umengMap.put("_ID", bannersEntity.getBannerId());
                    umengMap.put("_Title", bannersEntity.getTitle());
                    umengMap.put("_Url", bannersEntity.getClickUrl());
                    // UMeng
                    UmengManager.umengSocialKeyEvent(getActivity(), "HomeBannerList", umengMap);
                    // Web Url
                    getActivity().startActivity(CommonWebViewActivity.homeBannerActivity(
                            getActivity(), bannersEntity.getClickUrl(), bannersEntity.getTitle(),
                            bannersEntity));
                }
            }
        });
    }

    public void setHasPin(boolean hasPin) {
        LogsPrinter.debugError("====== HomeFragement setHasPin" + hasPin);
        // Returns early when the fragment is not attached, since the bound view fields may not
        // exist then.
        if (isDetached() || !isAdded()) return;
        // true shows the clever-send and nonstop tiles and hides layoutDirect; false does the
        // reverse.
        homeCleverSend.setVisibility(hasPin ? View.VISIBLE : View.GONE);
        homeNonstop.setVisibility(hasPin ? View.VISIBLE : View.GONE);
        layoutDirect.setVisibility(hasPin ? View.GONE : View.VISIBLE);

    }
}
