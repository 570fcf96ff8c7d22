/*
 * A LinearLayout that inflates a rating layout into itself and offers setters for a star rating, a
 * one-decimal score and an order count suffixed with 单. Each constructor calls init(), so all
 * three child views exist before any setter runs. The initData overloads accept either of two
 * StarRating models. setPickDriver() and setStar() switch between a score-plus-count mode and a
 * stars-only mode by hiding the other parts.
 */
package co.braderia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.util.DataUtil;

/**
 * 显示星级、评分和总单数
 */
public class RatingBarRelativeLayout extends LinearLayout {
    private RatingBar tvStars;

    private TextView tvOrderCount;
    private TextView tvScore;

    public RatingBarRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RatingBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public RatingBarRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public RatingBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflated with a null parent and then added, so the layout params on the XML root are not
        // applied and this LinearLayout's defaults are used instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_rating_stars, null);
        tvStars = (RatingBar) view.findViewById(R.id.tv_truck_stars);
        tvOrderCount = (TextView) view.findViewById(R.id.tv_truck_order_count);
        tvScore = (TextView) view.findViewById(R.id.tv_truck_score);
        addView(view);
    }

    /**
     * 设置评分的背景色
     */
    public void setRateBgColor(int resId) {
        // The argument is applied as a color value, not resolved as a resource.
        tvScore.setBackgroundColor(resId);
    }

    /**
     * 设置总单数的可见性
     */
    public void setOrderCountVisiable(int isVisiable) {
        // Expects View.VISIBLE, INVISIBLE or GONE.
        tvOrderCount.setVisibility(isVisiable);
    }

    /**
     * 评分背景设为透明
     */
    public void setTransparent() {
        tvScore.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setFontColor(int color) {
        tvScore.setTextColor(color);
        // Also fixes the score text at 16 sp.
        tvScore.setTextSize(16);
    }

    /**
     * 给星级赋值
     */
    public void initData(DealResponse.StarRating StarRating) {
        // A null model leaves the current text and rating unchanged; when a model is given, this
        // overload always shows the order count.
        if (StarRating != null) {
            tvScore.setText(DataUtil.formatOnePoint(StarRating.RateScore));
            tvOrderCount.setText(StarRating.RateOrderCount + "单");
            tvOrderCount.setVisibility(VISIBLE);
            tvStars.setRating((float) StarRating.RateScore);
        }
    }

    /**
     * Shows the order count by default.
     */
    public void initData(StarRating carBussnessRate) {
        initData(carBussnessRate, true);
    }

    /**
     * Behaves exactly like the two-argument initData.
     */
    public void initData2(StarRating carBussnessRate, boolean isOrderCountVisibility) {
        initData(carBussnessRate, isOrderCountVisibility);
    }

    /**
     * 给星级赋值
     */
    public void initData(StarRating carBussnessRate, boolean isOrderCountVisibility) {
        // Null leaves everything as it was. Otherwise the same score drives both the text and the
        // star fill, and the flag decides whether the count is shown or hidden.
        if (carBussnessRate != null) {
            tvScore.setText(DataUtil.formatOnePoint(carBussnessRate.RateScore));
            tvStars.setRating((float) carBussnessRate.RateScore);
            if (isOrderCountVisibility) {
                tvOrderCount.setText(carBussnessRate.RateOrderCount + "单");
                tvOrderCount.setVisibility(VISIBLE);
            } else {
                tvOrderCount.setVisibility(GONE);
            }
        }
    }

    public void setScoreVisible(int visible) {
        tvScore.setVisibility(visible);
    }

    public void setPickDriver(double property, int orderCount) {
        tvStars.setVisibility(GONE);
        tvScore.setVisibility(VISIBLE);
        tvOrderCount.setVisibility(VISIBLE);
        // The background is taken from a color resource here, unlike setRateBgColor, which takes a
        // color value.
        tvScore.setBackgroundResource(R.color.text_color_ffa91e);
        tvScore.setTextColor(getResources().getColor(R.color.white));
        tvOrderCount.setTextColor(getResources().getColor(R.color.grey_6));
        // Example: 4.56 and 12 give "4.6分" and "12单". String.format uses the default locale, so
        // the decimal separator follows it.
        tvScore.setText(String.format("%.1f分", property));
        tvOrderCount.setText(String.format("%d单", orderCount));
    }

    /**
     * Stars-only mode hides the score and count, the reverse of setPickDriver, which hides the
     * stars; neither method restores what the other hid.
     */
    public void setStar(float starProperty) {
        tvStars.setRating(starProperty);
        tvOrderCount.setVisibility(GONE);
        tvScore.setVisibility(GONE);
    }
}
