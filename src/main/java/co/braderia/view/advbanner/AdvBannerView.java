/*
 * Shows a rotating ad banner. The inflated layout supplies a ViewFlow and a CircleFlowIndicator,
 * and an ImageAdapter feeds the flow. setData stores the ad list, sizes the indicator, hands the
 * list to the adapter, positions the flow and then starts or stops its auto-flow timer. The views
 * are looked up only outside edit mode, so setData and setBannerType need a view created at run
 * time.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.model.AdBean;
import co.braderia.util.GenericUtil;
import co.braderia.view.ScaledRelativeLayout;

import java.util.List;

@Deprecated
public class AdvBannerView extends ScaledRelativeLayout
{
		/**
		 * Millisecond durations built up from one second; this class uses ONE_SECOND_MS for both
		 * the flip interval and the start delay.
		 */
		public interface Clock
		{
				public static final long ONE_SECOND_MS = 1000;
				public static final long ONE_MINUTE_MS = ONE_SECOND_MS * 60;
				public static final long ONE_HOUR_MS   = ONE_MINUTE_MS * 60;
				public static final long ONE_DAY_MS    = ONE_HOUR_MS * 24;


		}

		public List<AdBean>  advertList = null;
		private ViewFlow     viewFlow;
		private ImageAdapter adapter;
		public AdvBannerView(Context context, AttributeSet attrs) {
				super(context, attrs);

				init();
		}

		private void init() {
				// In the layout editor only a transparent background is set, and viewFlow, indic
				// and adapter stay null.
				if(isInEditMode()) {
						setBackgroundColor(getResources().getColor(R.color.transparent));
				} else {
						LayoutInflater.from(getContext()).inflate(R.layout.view_adv_banner, this);

						initAdvert();

				}
		}

		private CircleFlowIndicator indic;

		private void initAdvert() {
				viewFlow = findViewById(R.id.viewflow);
				indic = findViewById(R.id.viewflowindic);
				adapter = new ImageAdapter(getContext(), null);
				viewFlow.setAdapter(adapter);
		}

		public void setData(List<AdBean>adBeanList){
				setData(adBeanList,true);
		}
		public void setData(List<AdBean> adBeanList,boolean autoFlow){
				indic.setIndicatorCount(adBeanList.size());
				advertList=adBeanList;
				setTag(advertList.size());
				doAdvert(true,autoFlow);
		}
		private void doAdvert(boolean isSucess, boolean autoFlow) {

				if(!isSucess || advertList == null || advertList.size() == 0) {
						return;
				}
				adapter.setData(advertList);
				// For two or more ads the adapter reports Integer.MAX_VALUE items and maps each
				// position by modulo. Starting at size * 100 leaves room to swipe backward while
				// still showing the first ad: with 3 ads the start is 300, and 300 % 3 = 0.
				viewFlow.setSelection(advertList.size() * 100);
				viewFlow.setmSideBuffer(advertList.size());
				viewFlow.setFlowIndicator(indic);
				// The interval handed to the flow is (5 + 1) * 1000 = 6000 ms.
				viewFlow.setTimeSpan((5 + 1) * Clock.ONE_SECOND_MS);
				if (autoFlow) {
						if (advertList.size() > 1) {
								// start auto flow after a pseudo-random delay of 0 to 5 seconds
								long nextAutoPlayInterval = (System.currentTimeMillis() % 6);
								postDelayed(new Runnable() {
										@Override
										public void run() {
												viewFlow.startAutoFlowTimer();
										}
								}, nextAutoPlayInterval * Clock.ONE_SECOND_MS);
						} else {
								// A single ad has no other page to move to, so the timer is
								// stopped rather than started.
								viewFlow.stopAutoFlowTimer();
						}
				} else {
						viewFlow.stopAutoFlowTimer();
				}
		}


		/**
		 * Both timer controls do nothing until a non-empty list has been set and viewFlow exists.
		 */
		public void stopFlowTimer() {
				if(!GenericUtil.isEmpty(advertList) && viewFlow != null) {
						viewFlow.stopAutoFlowTimer();
				}
		}

		public void startFlowTimer() {
				if(!GenericUtil.isEmpty(advertList) && viewFlow != null) {
						viewFlow.startAutoFlowTimer();
				}
		}

		public void setBannerType(CircleFlowIndicator.BannerType bannerType) {
				indic.setBannerType(bannerType);
		}

}
