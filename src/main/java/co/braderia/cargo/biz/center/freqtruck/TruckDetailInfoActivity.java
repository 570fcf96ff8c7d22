/*
 * Shows one driver's profile (avatar, V-plus badge, name, rating, truck line, and either tags or
 * dimensions) above a three-tab pager of rating lists. process reads the serialized TruckInfo from
 * the intent and builds one TruckRateFragment per tab, keyed by tab index and FakeID. It then
 * wires the pager and tab indicator, and only afterwards calls initData to fill the header. The
 * inner adapter serves the prebuilt fragments and takes its titles from CONTENT.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.RoundAngleImageView;
import co.braderia.view.flowlayout.FlowLayout;
import co.braderia.view.flowlayout.TagAdapter;
import co.braderia.view.flowlayout.TagFlowLayout;
import co.braderia.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TruckDetailInfoActivity extends BaseActivity {

  @Bind(R.id.ivAvatar)
  RoundAngleImageView mIvAvatar;
  @Bind(R.id.layoutRate)
  RatingBarRelativeLayout mLayoutRate;
  @Bind(R.id.layoutTag)
  TagFlowLayout mLayoutTag;
  @Bind(R.id.tab_truck_rate_indicator)
  TabPageIndicator mTabTruckRateIndicator;
  @Bind(R.id.truckRatePager)
  ViewPager mTruckRatePager;
  @Bind(R.id.tvTruckLength)
  TextView mTvTruckLength;
  @Bind(R.id.tvName)
  TextView mTvName;
  @Bind(R.id.tvTruck)
  TextView mTvTruck;
  @Bind(R.id.tvVDriver)
  TextView tvVDriver;
  private RateTabAdapter rateAdapter;
  private TruckInfoResponse.TruckInfo truckInfo;
  /**
   * Tab titles. Their count is the pager's page count, so it must match the number of fragments
   * added in process, or getItem reads past the list.
   */
  private String[] CONTENT = new String[] { "全部", "好评", "差评" };

  private List<Fragment> fragments = new ArrayList<>();

  @Override
  protected int initPageLayoutID() {
    return R.layout.activity_truck_detail_info;
  }

  @Override
  protected void process(Bundle savedInstanceState) {
    // The caller must put a TruckInfo under the "truckInfo" key; every later step dereferences it.
    truckInfo = (TruckInfoResponse.TruckInfo) getIntent().getSerializableExtra("truckInfo");
    title_bar.showLeftNavBack();
    title_bar.setTitle("司机详情");
    // Positions 0, 1 and 2 become the currentTab argument that each fragment maps to a rate
    // filter, so this order must follow the titles in CONTENT.
    fragments.add(TruckRateFragment.newInstance(0, truckInfo.FakeID));
    fragments.add(TruckRateFragment.newInstance(1, truckInfo.FakeID));
    fragments.add(TruckRateFragment.newInstance(2, truckInfo.FakeID));

    mTabTruckRateIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabClickListener() {
      @Override
      public void onTabReselected(int position) {
        mTabTruckRateIndicator.setCurrentItem(position);
      }

      @Override
      public void onInterceptTabSelected(int position) {

      }
    });
    rateAdapter = new RateTabAdapter(getSupportFragmentManager());
    mTruckRatePager.setAdapter(rateAdapter);
    mTruckRatePager.setOffscreenPageLimit(5);
    mTabTruckRateIndicator.setViewPager(mTruckRatePager, 0);
    mTruckRatePager.setCurrentItem(0);
    initData();
  }

  private void initData() {
    // The photo path is appended to the image server base URL. An empty value or the literal text
    // "null" falls back to the default square truck picture.
    if (!TextUtils.isEmpty(truckInfo.TruckPhoto) && !truckInfo.TruckPhoto.equals("null")) {//头像加载
      ImageHelper.getInstance()
          .displayWithCache(mIvAvatar, ServerUrl.getImageUrl() + truckInfo.TruckPhoto,
              R.drawable.ic_default_truck_square);
    } else {
      mIvAvatar.setImageResource(R.drawable.ic_default_truck_square);
    }
    // V-plus trucks get a 1dp inset so the yellow rounded background set below shows around the
    // avatar's edge. Other trucks get no padding and background 0, which removes any background.
    int margin = AndroidUtil.dip2px(this, 1);
    if (truckInfo.IsVplusTruck) {
      mIvAvatar.setPadding(margin, margin, margin, margin);
    } else {
      mIvAvatar.setPadding(0, 0, 0, 0);
    }
    mIvAvatar.setBackgroundResource(truckInfo.IsVplusTruck ? R.drawable.round_shape_yellow : 0);
    ((ClipDrawable) tvVDriver.getBackground()).setLevel(2100);
    // The badge shows only for V-plus trucks. Its background is cast to ClipDrawable just above,
    // so the layout must give it one or the cast throws.
    tvVDriver.setVisibility(
        truckInfo.IsVplusTruck ? View.VISIBLE : View.GONE);
    mTvName.setText(truckInfo.Name);
    mLayoutRate.setPickDriver(truckInfo.TruckRateScore, truckInfo.OrderCount);
    // Null parts format as the text "null", which is then stripped; with TruckType null and
    // TruckNo "A123" the line reads "·A123".
    mTvTruck.setText(String.format("%s·%s", truckInfo.TruckType, truckInfo.TruckNo).replace("null", ""));

    // Tags need a list of at least one entry with non-empty TagContents in entry 0, and only
    // entry 0 is shown. Otherwise the dimensions line is shown instead.
    if (truckInfo.TruckUserTags == null
        || truckInfo.TruckUserTags.isEmpty()
        || GenericUtil.isEmpty(truckInfo.TruckUserTags.get(0).TagContents)) {
      mLayoutTag.setVisibility(View.GONE);
      mTvTruckLength.setVisibility(View.VISIBLE);
      mTvTruckLength.setText(String.format("长*宽*高：%sm", truckInfo.Lwh));
    } else {
      mLayoutTag.setVisibility(View.VISIBLE);
      mTvTruckLength.setVisibility(View.GONE);
      mLayoutTag.setAdapter(new TagAdapter<String>(truckInfo.TruckUserTags.get(0).TagContents) {

        @Override
        public View getView(FlowLayout parent, int position, String s) {
          View view =
              LayoutInflater.from(TruckDetailInfoActivity.this)
                  .inflate(R.layout.layout_truck_tag, mLayoutTag, false);
          ((TextView) view).setText(s);
          return view;
        }
      });
    }
  }

  private class RateTabAdapter extends FragmentStatePagerAdapter {

    public RateTabAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the fragment built in process rather than a new one, so each tab keeps its own
      // index and FakeID arguments.
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return CONTENT.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return CONTENT[position];
    }
  }
}
