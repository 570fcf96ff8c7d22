/*
 * A pager adapter that binds banner entries to recycled image views, optionally as an endless
 * loop. size caches the list length; getCount returns it, or Integer.MAX_VALUE in loop mode, and
 * getPosition folds pager positions back into list indexes. getView reuses a holder and loads each
 * image through ImageHelp. For entries with a click URL it attaches a tap handler that opens a web
 * page activity.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.ImageHelp;
import co.braderia.view.RoundAngleImageView;

import com.lidroid.xutils.BitmapUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private BitmapUtils bt;
    private Context context;
    private List<AdvertisementResponse.DataEntity.BannersEntity> imgist;
    private int size;
    private boolean isInfiniteLoop;

    /**
     * imgist must be non-null here because its size is read at once; loop mode starts off.
     */
    public ImagePagerAdapter(Context context,
                             List<AdvertisementResponse.DataEntity.BannersEntity> imgist) {
        this.bt = new BitmapUtils(context);
        this.bt.configDefaultLoadFailedImage(R.drawable.ic_default_img);
        this.bt.configDefaultLoadingImage(R.drawable.ic_default_img);
        this.context = context;
        this.imgist = imgist;
        this.size = imgist.size();
        isInfiniteLoop = false;
    }

    /**
     * Unlike the constructor, this accepts a null or empty list by caching a size of 0, then asks
     * the pager to refresh.
     */
    public void setList(List<AdvertisementResponse.DataEntity.BannersEntity> imgist) {
        this.imgist = imgist;
        this.size = !GenericUtil.isEmpty(imgist) ? imgist.size() : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : size;
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // In loop mode a pager position wraps into the list, so size 4 and position 10 give index
        // 2; otherwise the position is used as is.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.listitem_ad, null);
            holder = new ViewHolder();
            holder.imageView = (RoundAngleImageView) view.findViewById(R.id.iv_ad_img);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        final AdvertisementResponse.DataEntity.BannersEntity adBean = imgist.get(getPosition(position));
        // Clears any handler left from the view's earlier use before this entry decides whether to
        // set a new one.
        holder.imageView.setOnClickListener(null);
        // A null entry clears the image, so a recycled view does not show the previous banner.
        if (adBean == null) {
            holder.imageView.setImageDrawable(null);
        }
        if (adBean != null) {
            // Any exception thrown while starting the image load is swallowed, and the click
            // handler below is still attached.
            try {
                ImageHelp.getInstance().display(holder.imageView, adBean.getImageUrl(),
                        R.drawable.ic_default_img);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(adBean.getClickUrl())) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(adBean.getClickUrl())) {
                            context.startActivity(CommonWebViewActivity.homeBannerActivity(context, adBean
                                    .getClickUrl(), adBean.getTitle(), adBean));
                        }
                    }
                });
            }
        }

        return view;
    }

    /**
     * <p>
     *  Checking is it infinite loop or not.
     * </p>
     *
     * @return
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * <p>
     *  Set whether infinite loop or not.
     * </p>
     *
     * @param isInfiniteLoop
     * @return Return the object <code>ImagePagerAdapter</code> itself, if infinite loop or other should be set.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this for chaining; getCount reflects the new mode the next time the pager asks
        // for the count.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * Holds the one image view each recycled item needs, so binding skips a findViewById.
     */
    private static class ViewHolder {
        RoundAngleImageView imageView;
    }

}
