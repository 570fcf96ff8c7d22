/*
 * Shows member packages in a RecyclerView, with at most one row marked as chosen. onBindViewHolder
 * tags each row with its position and draws the price and description in green when that position
 * matches selectPosition, and in grey otherwise. onClick reads the tag back, tells the ItemClick
 * callback, stores the new selection and rebinds every row, so the old choice loses its highlight.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.MemberPackageResponse;
import co.braderia.util.AndroidUtil;
import co.braderia.util.DataUtil;

import java.util.List;

public class MemberPackageAdapter extends RecyclerView.Adapter<MemberPackageAdapter.MyViewHolder> implements View.OnClickListener {
    private int[] priceTextSize = new int[] {23, 14};
    private int[] descriptionTextSize = new int[] {13, 11};
    /**
     * -1 means nothing is chosen yet, so no row gets the check mark or green text until the first
     * click.
     */
    private int selectPosition = -1;
    private Context mContext;
    private List<MemberPackageResponse.PackageEntity> packageEntityList;
    private ItemClick onItemClick;
    //价格绿色颜色,绿色数字的颜色,
    private int[] colorGreen;
    //金额灰色颜色
    private int[] colorGrey;
    /**
     * Used for a row that is not chosen: the title in dark grey and the description in grey.
     */
    private int[] colorBlackGrey;

    public MemberPackageAdapter(Context mContext, List<MemberPackageResponse.PackageEntity> packageEntityList, ItemClick onItemClick) {

        this.mContext = mContext;
        this.packageEntityList = packageEntityList;
        this.onItemClick = onItemClick;
        // Colors are resolved once here. Each array holds one color per text segment passed to
        // setTextSizeColor.
        int green = mContext.getResources().getColor(R.color.text_color_3fa05c);
        int black = mContext.getResources().getColor(R.color.grey_6);
        int grey = mContext.getResources().getColor(R.color.grey_9);
        this.colorGreen = new int[] {green, green};
        this.colorGrey = new int[] {grey, grey};
        this.colorBlackGrey = new int[] {black, grey};
    }

    public int getSelectPosition() {
        return selectPosition;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_package, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return packageEntityList == null ? 0 : packageEntityList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // onClick reads this position tag, so it must be reset on every bind because holders are
        // reused for other positions.
        holder.layoutItem.setOnClickListener(this);
        holder.layoutItem.setTag(position);
        MemberPackageResponse.PackageEntity entity = packageEntityList.get(position);
        //绿色选定标识
        holder.ivCheck.setImageResource(position == selectPosition ? R.drawable.ping_newxuanze : R.drawable.ping_newweixuan);
        AndroidUtil.setTextSizeColor(holder.mTvPrice,
                new String[]{DataUtil.getPrettyNumber(String.valueOf(entity.Money)), "元"},
                position == selectPosition ? colorGreen : colorGrey, priceTextSize);
        // An empty title, or the literal text "null", clears the description view.
        if (!TextUtils.isEmpty(entity.Title) && !entity.Title.equals("null")) {
            String description = entity.getDescriptionStr();
            // Without a description the title alone is wrapped in newlines. Otherwise the title
            // and description become two segments sized 13 and 11.
            AndroidUtil.setTextSizeColor(holder.mTvDescription, new String[]{TextUtils.isEmpty(description) ? String.format("\n%s\n", entity.Title) : entity.Title, description},
                    position == selectPosition ? colorGreen : colorBlackGrey, descriptionTextSize);
        } else {
            holder.mTvDescription.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs before selectPosition changes, so getSelectPosition called from inside
        // it still returns the previous choice.
        int currentPosition = (int) v.getTag();
        if (onItemClick != null) {
            onItemClick.onItemClickListener(currentPosition);
        }
        selectPosition = currentPosition;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvPrice)
        TextView mTvPrice;
        @Bind(R.id.tvDescription)
        TextView mTvDescription;
        @Bind(R.id.ivCheck)
        ImageView ivCheck;
        @Bind(R.id.layoutItem)
        View layoutItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClick {
        void onItemClickListener(int position);
    }
}
