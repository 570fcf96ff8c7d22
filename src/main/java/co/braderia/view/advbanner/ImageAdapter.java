/*
 * Backs the banner's ViewFlow with an endlessly repeating list of ads: with two or more ads the
 * count is Integer.MAX_VALUE and every position is reduced modulo the list size. Each row shows
 * the ad image through ImageHelp and, for clickable ads with a link, opens CommonWebViewActivity.
 * Row views are reused through a HolderView kept in the view's tag.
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
import co.braderia.cargo.biz.home.model.AdBean;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.ImageHelp;

import java.util.List;

@Deprecated
public class ImageAdapter extends BaseAdapter
{
		private String talkingStr;
		private Context        context;
		List<AdBean> list;
		private LayoutInflater inflater;

		class HolderView
		{
				ImageView ivImg;
				TextView  tvText;

				HolderView(View v) {
						ivImg = v.findViewById(R.id.iv_ad_img);
						tvText = v.findViewById(R.id.tv_ad_text);
				}
		}

		public ImageAdapter(Context context, List<AdBean> imageList) {
				super();
				this.list = imageList;
				this.context = context;
				inflater = LayoutInflater.from(context);
		}


		@Override
		public int getCount() {

				// A null list, or one holding at most one ad, gives a single position, so a lone
				// ad does not repeat; with 3 ads any position p shows ad p % 3, so position 7
				// shows ad 1.
				return (list != null && list.size() > 1) ? Integer.MAX_VALUE : 1;
		}

		@Override
		public Object getItem(int position) {
				return list == null ? 0 : list.get(position % list.size());
		}

		@Override
		public long getItemId(int position) {
				return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				HolderView hodlerView;
				if(convertView == null) {
						convertView = inflater.inflate(R.layout.listitem_ad, null);
						hodlerView = new HolderView(convertView);
						convertView.setTag(hodlerView);
				} else {
						hodlerView = (HolderView) convertView.getTag();
				}

				// Reset first because convertView may come from another position; without this a
				// recycled row could keep the previous ad's image or click target.
				hodlerView.ivImg.setImageResource(R.drawable.ic_default_img);
				hodlerView.ivImg.setOnClickListener(null);
				if (!GenericUtil.isEmpty(list)) {
						final AdBean adBean = list.get(position % list.size());
						if (adBean != null) {

								ImageHelp.getInstance().display(hodlerView.ivImg, adBean.ImageUrl, R.drawable.ic_default_img);
								// Only ads with CanClick set and a non-empty Url get a listener;
								// the others keep the null listener set above.
								if (adBean.CanClick && !TextUtils.isEmpty(adBean.Url)) {

										hodlerView.ivImg.setOnClickListener(new View.OnClickListener()
										{
												@Override
												public void onClick(View v) {

														context.startActivity(CommonWebViewActivity.homeBannerActivity(context, adBean.Url, adBean.Title, null));

												}
										});
								}
						}
				}

				return convertView;
		}

		/**
		 * Replaces the list only; AdvBannerView.doAdvert calls this and then repositions the flow
		 * itself.
		 */
		public void setData(List<AdBean> list) {
				this.list = list;
		}
}
