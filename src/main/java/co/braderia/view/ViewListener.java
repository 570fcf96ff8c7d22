/*
 * Groups small callback interfaces that views use to report clicks, confirm or cancel choices and
 * picked values back to their callers.
 */
package co.braderia.view;

/**
 * @description 视图监听器类
 */

public class ViewListener {
    /**********************************
     * 点击事件
     **********************************/
    public interface OnClickListener {
        /**
         * TipsDialog calls this from its single prompt button just before dismissing.
         */
        public void onClick();
    }

    /**********************************
     * 点击事件
     **********************************/
    public interface OnIntClickListener {
        public void onClick(int position);
    }

    /**********************************
     * 确认、取消选项事件
     **********************************/
    public interface OnConfirmListener {
        /**
         * In TipsDialog this fires from the confirm button and onLeftClick fires from the cancel
         * button, each just before the dialog dismisses.
         */
        public void onRightClick();

        public void onLeftClick();
    }

    /**********************************
     * 确认、取消选项事件
     **********************************/
    public interface OnIntConfirmListener {
        public void onRightClick(int position);

        public void onLeftClick(int position);
    }

    /**********************************
     * 点击事件，返回文本
     **********************************/
    public interface OnCheckListener {
        public void onChecked(String resultStr);
    }

    /**********************************
     * 点击事件，返回文本和int值
     **********************************/
    public interface onCheckDoubleValueListener {
        public void onChecked(String resultStr, long resultInt);
    }
}
