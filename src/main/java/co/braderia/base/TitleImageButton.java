/*
 * FrameLayout composite that every constructor fills from one layout with an icon, left and right
 * labels and a small top-right badge. Every content setter hides the badge, and only
 * setTvRightTopText can show it. Because that method calls setResId first, badge text must be set
 * after the icon, and any later setter hides it again.
 */
package co.braderia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;

public class TitleImageButton extends FrameLayout {
	private ImageView ivImage;
	private TextView tvLeftSubTitle;
	private TextView tvRightSubTitle;
	private TextView tvRightTopText;
	private FrameLayout root;
	
	public TitleImageButton(Context context) {
		super(context);
		init(context);
	}

	public TitleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public void setForegroundUnable(){
		// This local shadows the root field, which is never assigned here.
		FrameLayout root = (FrameLayout) findViewById(R.id.flyt_img_btn_root);
		root.setForeground(null);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_title_image_button, this);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		tvLeftSubTitle = (TextView) findViewById(R.id.tv_left_title);
		tvRightSubTitle = (TextView) findViewById(R.id.tv_right_title);
		tvRightTopText = (TextView) findViewById(R.id.tv_right_title_sub);
		// The badge starts hidden, and each setter below hides it again.
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setLeftSubText(String text) {
		tvLeftSubTitle.setText(text);
		// The text is painted transparent, so the label keeps its space but is not seen. The int
		// overload leaves the color unchanged.
		tvLeftSubTitle.setTextColor(getResources().getColor(R.color.transparent));
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setLeftSubTextAndRightPic(String text,Drawable drawable){
		setLeftSubText(text);
		// The drawable goes to the right of the label at its intrinsic size; a null removes any
		// drawable there.
		tvLeftSubTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
	}
	public void setLeftSubText(int resId) {
		tvLeftSubTitle.setText(resId);
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setTvRightSubTitle(int resId) {
		tvRightSubTitle.setText(resId);
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setTvRightSubTitle(String text) {
		tvRightSubTitle.setText(text);
		tvRightTopText.setVisibility(View.GONE);
	}
	@SuppressLint("ResourceAsColor")
	public void setTvRightSubTitle(String text, int color) {
		tvRightSubTitle.setText(text);
		tvRightSubTitle.setTextColor(color);
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setResId(int resId) {
		ivImage.setImageResource(resId);
		tvRightTopText.setVisibility(View.GONE);
	}
	public void setTvRightTopText(int resId,String msg){
		setResId(resId);
		// An empty message or "0" leaves the badge hidden, because setResId has just hidden it.
		if(!TextUtils.isEmpty(msg)&&!TextUtils.equals("0",msg)){
			tvRightTopText.setVisibility(VISIBLE);
			// Up to two characters are shown as is, and anything longer becomes "...". For
			// example, "5" shows 5 and "120" shows "...".
			if(msg.length()<=2){
				tvRightTopText.setText(msg);
			}else{
				tvRightTopText.setText("...");
			}
			
		}
		
		
	}

}
