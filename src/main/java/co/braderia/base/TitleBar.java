/*
 * RelativeLayout that inflates a title bar layout into itself. It exposes setters for a left back
 * button, a centre title shown as text or an image, and a right button. Both side buttons are
 * TitleImageButton views, and most setters that change their content also make them visible. The
 * centre text and image exclude each other: setting text hides the image, and showTitleImage hides
 * the text.
 */
package co.braderia.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.cargo.R;

public class TitleBar extends RelativeLayout {
	private TitleImageButton tibBack;
	private ImageView ivTitle;
	private TextView tvTitle;
	private TitleImageButton tibRight;
	/**
	 * Both constructors run this, so the child views exist before any setter is called. A field
	 * stays null if the layout lacks its id.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_title_bar, this);
		tibBack = (TitleImageButton) findViewById(R.id.tib_back);
		ivTitle = (ImageView) findViewById(R.id.iv_title_image);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tibRight = (TitleImageButton) findViewById(R.id.tib_right);
	}

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 *  设置中间的主标题
	 */
	public void setTitle(int resId) {
		// The null check guards against a layout without tv_title; the other setters here have no
		// such check.
		if (tvTitle != null) {
			tvTitle.setText(resId);
			tvTitle.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.GONE);
		}
	}
	/**
	 *  设置中间的 主图片
	 */
	public void showTitleImage(){
		tvTitle.setVisibility(View.GONE);
		ivTitle.setVisibility(View.VISIBLE);
	}
	/**
	 *  显示主左侧的 返回按钮
	 */
	public void showBackIcon() {
		// TitleImageButton.setLeftSubText paints this label transparent, so only the icon is seen.
		tibBack.setLeftSubText("返回");
		tibBack.setResId(R.drawable.ping_newfanhui);
		tibBack.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置返回按钮点击事件
	 */
	public void setBackButtonClickListener(OnClickListener l) {
		tibBack.setOnClickListener(l);
		// The listener is also set on the left container, so taps beside the button trigger it
		// too.
		findViewById(R.id.rlyt_left).setOnClickListener(l);
	}
	/**
	 *  显示主左侧的 返回按钮
	 */
	public void showBackIcon(int res) {		
		tibBack.setResId(res);
		tibBack.setVisibility(View.VISIBLE);
	}
	public void setLeftButtonForegroundUnable(){
		tibBack.setForegroundUnable();
	}
	public void setLeftSubTitle(String text) {
		tibBack.setLeftSubText(text);
		tibBack.setVisibility(View.VISIBLE);
	}
	
	public void hideLeftSubTitle() {
		tibBack.setVisibility(View.GONE);
	}
	
	public void hideRightSubTitle() {
		tibRight.setVisibility(View.GONE);
	}
	
	public void setLeftSubTitle(String text, boolean canClick) {
		setLeftSubTitle(text);
		// Only the button's listener is replaced by a no-op. The rlyt_left container keeps any
		// listener from setBackButtonClickListener, so taps on the container still fire.
		if(!canClick) {
			tibBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}
		
	}
	public void setLeftSubTitleAndPic(String text,Drawable drawable){
		tibBack.setLeftSubTextAndRightPic(text,drawable);
		tibBack.setVisibility(View.VISIBLE);
	}
	public void setTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.GONE);
		}
	}

	public void setTitle(CharSequence title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.GONE);
		}
	}

	public CharSequence getTitle() {
		// Returns null only when the layout had no tv_title.
		return tvTitle != null ? tvTitle.getText() : null;
	}

	/**
	 * Uses a fixed drawable; the int overload below lets the caller choose one.
	 */
	public void showRightIcon() {
		tibRight.setResId(R.drawable.ic_order_list);
		tibRight.setVisibility(View.VISIBLE);
	}

	public void setRightIconClickListener(OnClickListener l) {
		tibRight.setOnClickListener(l);
	}

	public void showRightIcon(int resId) {
		tibRight.setResId(resId);
		tibRight.setVisibility(View.VISIBLE);
	}
	
	public void showRightIconAndTopMessage(int resId,String msg){
		// Sets the icon and then the badge text; see TitleImageButton.setTvRightTopText for when
		// the badge shows.
		tibRight.setTvRightTopText(resId,msg);
		tibRight.setVisibility(View.VISIBLE);
	}

	public void GoneRightIcon() {
		tibRight.setVisibility(View.GONE);
	}
	
	public void setRightTextClickListener(OnClickListener l) {
		tibRight.setOnClickListener(l);
	}
	
	public void setRightSubTitle(String text) {
		tibRight.setTvRightSubTitle(text);
		tibRight.setVisibility(View.VISIBLE);
	}
	@TargetApi(16)
	public void setRightSubTitle(Drawable drawable){
		tibRight.setBackground(drawable);
		tibRight.setVisibility(View.VISIBLE);
	}

	/**
	 * color is passed to setTextColor, so it must be a color value, not a resource id.
	 */
	public void setRightSubTitle(String text, int color) {
		tibRight.setTvRightSubTitle(text, color);
		tibRight.setVisibility(View.VISIBLE);
	}
}
