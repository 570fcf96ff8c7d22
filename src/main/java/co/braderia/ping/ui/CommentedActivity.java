/*
 * Shows a rating that has already been submitted, read-only. initPageView sets up the title bar,
 * then reads the Serializable "rate" extra. When that extra is present, its grade goes into the
 * star bar and its content goes into the text view.
 */
package co.braderia.ping.ui;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.ping.model.Rate;

/**
 * 已评价页面
 */
public class CommentedActivity extends BaseActivity {


    /**
     * 星星评价
     */
    @Bind(R.id.rb_stars)
    RatingBar rbStars;

    /**
     * 评价内容
     */
    @Bind(R.id.tvContent)
    TextView tvContent;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_commented;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }



    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("评价详情");

        // With no "rate" extra, the star bar and the text view keep their layout defaults.
        Rate rate=(Rate)getIntent().getSerializableExtra("rate");

        if(rate!=null){

            rbStars.setRating((float) rate.grade);
            // The content is wrapped in quotation marks with a space on each side, so content
            // "good" is shown as “ good ”.
            tvContent.setText(String.format("“ %s ”",rate.content));
        }
    }
}
