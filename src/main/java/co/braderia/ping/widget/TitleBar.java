/*
 * A RelativeLayout that inflates title_bar into itself and binds its child views with ButterKnife
 * in both constructors, so every method can use the bound fields right away. It offers setters for
 * the left and right buttons' text, icons, colors and listeners, the center title, and two color
 * schemes. showLableTab and showTitle switch between the center text and a tab strip holding two
 * radio buttons, which callers reach through getLableTab, getLeftTab and getRightTab.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class TitleBar extends RelativeLayout {

    /**
     * The bound fields are package-private because the generated binder assigns them directly;
     * making them private would break that assignment.
     */
    @Bind(R.id.btn_left)
    Button btn_left;

    @Bind(R.id.tv_center_text)
    TextView tv_center_text;
    @Bind(R.id.btn_right)
    Button btn_right;

    @Bind(R.id.layoutLabelTab)
    LinearLayout layoutLabelTab;
    @Bind(R.id.rbSendTab)
    RadioButton rbSendTab;
    @Bind(R.id.rbGetTab)
    RadioButton rbGetTab;

    @Bind(R.id.layoutTitleBar)
    RelativeLayout layoutTitleBar;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }
    /**
     * The constructor used when the view is inflated from XML; both constructors must call init
     * before any setter is used.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context){
        // With a non-null root and attach on, inflate returns this TitleBar itself, so
        // ButterKnife.bind binds the fields of this object.
        View child = LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        ButterKnife.bind(child);
    }

    /**
     * 设置按钮文字,图标在左边
     * @param rId
     */
    public void setLeftTextLeftDrawable(String backString, int rId){
        // An id of 0 means no drawable, so this also clears any icon previously placed on the
        // right side.
        btn_left.setText(backString);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(rId, 0, 0, 0);
    }

    /**
     * 设置按钮文字,图标在右边
     * @param rId
     */
    public void setLeftTextRightDrawable(String backString, int rId){
        btn_left.setText(backString);
        // Mirror of setLeftTextLeftDrawable: it clears any left icon and puts rId on the right.
        btn_left.setCompoundDrawablesWithIntrinsicBounds(0, 0, rId, 0);
    }
    /**
     * 设置按钮文字,图标在左边
     * @param backString
     */
    public void setLeftNavBack(String backString){
        // Same effect as showLeftNavBack(String).
        setLeftTextLeftDrawable(backString,R.drawable.ping_newfanhui);
    }

    /**
     * 设置返回按键
     */
    public void showLeftNavBack(){
        // Uses the title_bar_back string resource as the button text.
        showLeftNavBack(getResources().getString(R.string.title_bar_back));
    }

    /**
     * 设置标题栏白色样式
     */
    public void setWhiteTitle(){
        // Changes only the bar background and the title color; the button colors stay as they
        // were.
        layoutTitleBar.setBackgroundResource(R.drawable.bg_linearlayout_bottom);
        tv_center_text.setTextColor(getResources().getColor(R.color.text_color_333333));
    }

    /**
     * 设置标题栏 绿色样式
     */
    public void setGreenTitle(String title){
        // Recolors the left button and the title to white; btn_right keeps its current color.
        setTitle(title);
        btn_left.setTextColor(getResources().getColor(R.color.white_0));
        tv_center_text.setTextColor(getResources().getColor(R.color.white_0));
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.common_title_bar_bg));
    }


    /**
     * 设置返回按键
     * @param backString
     */
    public void showLeftNavBack(String backString){
        setLeftTextLeftDrawable(backString,R.drawable.ping_newfanhui);
    }

    /**
     * 设置右侧带图标的按钮
     * @param rBgResId
     */
    public void setRightButton(String srtRight,int rBgResId){
        btn_right.setText(srtRight);
        // Passing 0 as rBgResId gives a text-only button, which is how setRightButton(String)
        // works.
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, rBgResId, 0);
        btn_right.setVisibility(View.VISIBLE);
    }

    /**
     * 显示文字
     * @param str
     * @param color
     */
    public void setRightText(String str,int color){
        btn_right.setText(str);
        // color is an ARGB color value passed straight to setTextColor, not a resource id like the
        // ones the other color methods resolve.
        btn_right.setTextColor(color);
        btn_right.setVisibility(View.VISIBLE);
    }
    /**
     * 显示右边文字
     * @param str
     */
    public void setRightText(String str){
        // Only GONE is turned into VISIBLE; a button that was made INVISIBLE stays hidden while
        // its text changes.
        if(btn_right.getVisibility() == GONE)
            btn_right.setVisibility(VISIBLE);
        btn_right.setText(str);
    }
    /**
     * 设置普通按钮
     * @param srtRight
     */
    public void setRightButton(String srtRight){
        setRightButton(srtRight,0);
    }

    /***
     * 显示标签切换的菜单
     */
    public void showLableTab(){
        // Shows the tab strip in place of the center text; showTitle reverses this.
        layoutLabelTab.setVisibility(View.VISIBLE);
        tv_center_text.setVisibility(View.GONE);
    }
    /***
     * 获取标签切换的菜单
     */
    public RadioGroup getLableTab(){
        // Looks up rgLabelTab inside the tab strip on every call and casts it; the view must be a
        // RadioGroup.
        return (RadioGroup)layoutLabelTab.findViewById(R.id.rgLabelTab);
    }
    public RadioButton getLeftTab(){
        return rbSendTab;
    }
    public RadioButton getRightTab(){
        return rbGetTab;
    }
    /***
     * 显示标题
     */
    public void showTitle(){
        layoutLabelTab.setVisibility(View.GONE);
        tv_center_text.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     * @param resId 资源
     */
    public void setTitle(int resId){
        tv_center_text.setText(resId);
    }
    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        tv_center_text.setText(title);
    }



    /**
     * 左边按钮监听
     * @param l
     */
    public void setLeftClickListener(OnClickListener l){
        btn_left.setOnClickListener(l);
    }

    /**
     * 右边按钮监听
     * @param l
     */
    public void setRightClickListener(OnClickListener l){
        btn_right.setOnClickListener(l);
    }

    /**
     * 获取左侧的view
     * @return View
     */
    public TextView getLeftView(){
       // Button extends TextView, so the bound Button is returned under the wider type.
       return btn_left;
    }

    /**
     * 获取右侧的view
     * @return View
     */
    public TextView getRightView(){
        return btn_right;
    }

}
