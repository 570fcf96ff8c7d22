/*
 * A banner view that inflates a ViewFlow with a circle indicator and feeds it ad entries through
 * an ImageNewAdapter. setData stores the list, sizes the indicator and tags the view with the
 * entry count. doAdvert then binds the adapter, starts the flow at a far-out position and decides
 * whether the auto-scroll timer runs. stopFlowTimer and startFlowTimer let the host pause and
 * resume scrolling once data exists.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.util.GenericUtil;
import co.braderia.view.ScaledRelativeLayout;

import java.util.List;

/**
 * 自定义广告栏
 */
public class AdvBannerNewView extends ScaledRelativeLayout {

    public List<AdvertisementResponse.DataEntity.BannersEntity> advertList = null;

    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;

    private ImageNewAdapter adapter;

    public AdvBannerNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A layout editor preview only gets a transparent background; the banner layout is built
        // only at runtime, so viewFlow, indicator and adapter stay null in preview.
        if (isInEditMode()) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_adv_banner, this);
            initAdvert();
        }
    }

    private void initAdvert() {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        adapter = new ImageNewAdapter(getContext(), null);
        viewFlow.setAdapter(adapter);
    }

    public void setData(List<AdvertisementResponse.DataEntity.BannersEntity> data) {
        setData(data, true);
    }


    public void setData(List<AdvertisementResponse.DataEntity.BannersEntity> data, boolean isAutoFlow) {

        // data must be non-null, since its size is read first.
        indicator.setIndicatorCount(data.size());
        this.advertList = data;
        setTag(advertList.size());
        doAdvert(true, isAutoFlow);
    }

    private void doAdvert(boolean success, boolean isAutoLoop) {
        if (success && advertList != null && advertList.size() != 0) {
            List<AdvertisementResponse.DataEntity.BannersEntity> getAdvertTemp = advertList;
            adapter.setData(getAdvertTemp);
            // Starting at size*100 lands on entry 0, since 3 ads give 300 and 300 % 3 = 0, and it
            // leaves room to scroll backwards through the adapter's wrapped positions.
            viewFlow.setSelection(getAdvertTemp.size() * 100); // 设置初始位置
            viewFlow.setmSideBuffer(getAdvertTemp.size()); // 实际图片张数
            viewFlow.setFlowIndicator(indicator);
            // Six seconds between automatic flips.
            viewFlow.setTimeSpan(5 * Clock.ONE_SECOND_MS + Clock.ONE_SECOND_MS);
            if (isAutoLoop) {
                if (getAdvertTemp.size() > 1) {
                    // Delays the first flip by a whole number of seconds from 0 to 5 taken from
                    // the clock; a remainder of 4 gives 4000 ms, so banners built at the same
                    // moment can start out of step.
                    long timeLength = System.currentTimeMillis() % 6;
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewFlow.startAutoFlowTimer();
                        }
                    }, timeLength * Clock.ONE_SECOND_MS);
                } else {
                    // A single ad never scrolls on its own.
                    viewFlow.stopAutoFlowTimer();
                }
            } else {
                viewFlow.stopAutoFlowTimer();
            }
        }
    }

    /**
     * Does nothing until setData has supplied a non-empty list.
     */
    public void stopFlowTimer() {
        if (!GenericUtil.isEmpty(advertList) && viewFlow != null) {
            viewFlow.stopAutoFlowTimer();
        }
    }

    public void startFlowTimer() {
        if (!GenericUtil.isEmpty(advertList) && viewFlow != null) {
            viewFlow.startAutoFlowTimer();
        }
    }

    public void setBannerType(CircleFlowIndicator.BannerType bannerType) {
        indicator.setBannerType(bannerType);
    }

    /**
     * Millisecond constants; only ONE_SECOND_MS is used in this file.
     */
    public interface Clock {
        public static final long ONE_SECOND_MS = 1000;
        public static final long ONE_MINUTE_MS = 60L * ONE_SECOND_MS;
        public static final long ONE_HOUR_MS = 60L * ONE_MINUTE_MS;
        public static final long ONE_DAY_MS = 24L * ONE_HOUR_MS;
    }

}
