/*
 * A Dialog built from a caller-supplied layout that must contain every id looked up in the
 * constructor. The constructor shows either a two-button row (btnCancel and btnConfirm inside
 * Llvoucher) or a single submit button, and that choice is fixed for the dialog's lifetime.
 * Setters for button text, listeners, message and title act directly on the stored views. Setters
 * for the hidden variant still run, but they only change invisible views.
 */
package co.braderia.ping.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.braderia.cargo.R;

public class MyCustomDialog extends Dialog {
	//对话框的组件
	private View llytTwoBotton;
	private View btnLeft, btnRight, btnConfirm, tvMessage,tvtitle;
	View.OnClickListener LeftBtnListener;
	View.OnClickListener rightBtnListener;
	View.OnClickListener confirmBtnListener;
	private int default_width = 278;//默认宽度
	private int default_height = 323;//默认高度


	boolean hasTwoButton = false;

	/**
	 *
	 * @param context 上下文
	 * @param layout 对话框显示的布局ID
	 * @param style   对话框显示的风格ID (一般使用自定义的对话框风格:R.style.dialog);
	 * @param hasTwoButton 是否显示两个按钮
	 */
	public MyCustomDialog(Context context, int layout, int style, boolean hasTwoButton){
		// The content view must be set before the findViewById calls below, since those lookups
		// search it.
		super(context, style);
		setContentView(layout);
		llytTwoBotton = findViewById(R.id.Llvoucher);
		btnLeft = findViewById(R.id.btnCancel);
		btnRight = findViewById(R.id.btnConfirm);
		btnConfirm = findViewById(R.id.submit);
		tvMessage = findViewById(R.id.Tvtext);
		tvtitle=findViewById(R.id.Tvfinish);
		// Two buttons: the Llvoucher row is visible and submit is gone. One button: the reverse.
		if(hasTwoButton){
			llytTwoBotton.setVisibility(View.VISIBLE);
			btnConfirm.setVisibility(View.GONE);
		}
		else 
		{
			llytTwoBotton.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 返回当前屏幕密度
	 */
	private float getDensity(Context context) {
		// Density is the pixels-per-dp factor; at 2.0, a 100 dp size spans 200 pixels.
		Resources resources = context.getResources();
		DisplayMetrics dm =resources.getDisplayMetrics();
		return dm.density;
		
		
	}


	/**
	 * 设置左按钮的监听器
	 */
	public void setLeftButtonListener(View.OnClickListener listener){
		// Each setter replaces any listener set earlier on the same view; nothing here dismisses
		// the dialog.
		btnLeft.setOnClickListener(listener);
	}
	/**
	 * 设置右按钮的监听器
	 */
	public void setRightButtonListener(View.OnClickListener listener){
		btnRight.setOnClickListener(listener);
	}
	/**
	 * 设置确定按钮的监听器，仅当hasTwoButton=false时生效
	 */
	public void setConfirmListener(View.OnClickListener listener){
		btnConfirm.setOnClickListener(listener);
	}
	/**设置确定按钮的文本,仅当hasTwoButton=false时生效*/
	public void setConfirmButtonText(String title){

		((Button)btnConfirm).setText(title);
	}
	/**设置左按钮的文本,仅当hasTwoButton=true时生效*/
	public void setLeftButtonText(String title){
		((Button)btnLeft).setText(title);
	}
	/**设置右按钮的文本,仅当hasTwoButton=true时生效*/
	public void setRightButtonText(String title){
		((Button)btnRight).setText(title);
	}
	/**设置对话框显示的文本*/
	public void setMessage(String message){
		((TextView)tvMessage).setText(message);
	}
    /**
     * 设置对话框显示的文本的对齐方式
     * 参考Gravity.CENTER:居中
     *        Gravity.CENTER_HORIZONTAL:水平居中(基于包含它的容器)
     *        Gravity.CENTER_VERTICAL:垂直居中(基于包含它的容器)
     *        Gravity.LEFT:居左(基于包含它的容器)
     *        Gravity.RIGHT:居右(基于包含它的容器)           
     */
     public void setMessageTvGravity(int gravity){
    	((TextView)tvMessage).setGravity(gravity);
    }
   
    /**
     * Sets the text of the Tvfinish view, which the cast requires to be a TextView in the layout.
     */
    public void setTvtitle(String title){
    	((TextView)tvtitle).setText(title);
    }
    /**
     * Takes the same Gravity constants as setMessageTvGravity, applied to the title view.
     */
    public void setTvtitleTvGravity(int gravity){
   	   	((TextView)tvtitle).setGravity(gravity);
   }
}
