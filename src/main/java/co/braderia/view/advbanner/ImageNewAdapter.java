/*
 * Turns a list of banner entries into image views for an endlessly scrolling banner. Positions
 * past the list size wrap with position % size in getItem and getView, so a very large count keeps
 * reusing the same few entries. Each view first shows a placeholder, then loads the entry's image
 * through ImageHelp. When an entry has a click URL, a tap opens a web page activity.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.ImageHelp;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**************************************
 *
 *            首页Banner适配器
 *
 **************************************/

public class ImageNewAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    List<AdvertisementResponse.DataEntity.BannersEntity> list;// 广告列表
    private LayoutInflater inflater;// 界面生成器
    private String talkingStr;

    public ImageNewAdapter(Context context, List<AdvertisementResponse.DataEntity.BannersEntity> list) {
        super();
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // No entries or a single entry give a count of 1, so one placeholder or ad shows. Two or
        // more give Integer.MAX_VALUE, which the modulo turns into a loop; for example, 3 ads map
        // position 7 to index 1.
        if (list == null || list.size() <= 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            // With no list, this returns the autoboxed Integer 0 instead of an entry.
            return 0;
        } else {
            return (Serializable) list.get(position % list.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hodlerView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ad, null);
            hodlerView = new HolderView(convertView);
            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HolderView) convertView.getTag();
        }

        // Views are recycled, so the placeholder is restored and any earlier click handler is
        // removed before binding; otherwise a reused view would keep the previous ad's image or
        // link.
        hodlerView.ivImg.setImageResource(R.drawable.ic_default_img);
        hodlerView.ivImg.setOnClickListener(null);
        hodlerView.ivImg.setClickable(false);
        if (!GenericUtil.isEmpty(list)) {
            final AdvertisementResponse.DataEntity.BannersEntity adBean =
                    list.get(position % list.size());
            if (adBean != null) {
                ImageHelp.getInstance().display(hodlerView.ivImg, adBean.getImageUrl(),
                        R.drawable.ic_default_img);
                // Only entries with a click URL become clickable, and the URL is checked again at
                // tap time before the web page activity starts.
                if (!TextUtils.isEmpty(adBean.getClickUrl())) {
                    hodlerView.ivImg.setOnClickListener(new View.OnClickListener() {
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
        }

        return convertView;
    }

    /**
     * Replaces the list reference that later getCount and getView calls read.
     */
    public void setData(List<AdvertisementResponse.DataEntity.BannersEntity> list) {
        this.list = list;
    }

    // 布局生成器
    class HolderView {
        ImageView ivImg; // 广告图片
        TextView tvText; // 广告文字

        HolderView(View view) {
            this.ivImg = (ImageView) view.findViewById(R.id.iv_ad_img);
            this.tvText = (TextView) view.findViewById(R.id.tv_ad_text);
        }
    }

}
