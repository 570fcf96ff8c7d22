package cn.ixnevex.ping.utils;

import android.text.TextPaint;
import android.widget.TextView;

public class AutofitHelper {

    /**
     * 让text在TextView的宽度内用maxLines行放下的最大字号（像素），不超过maxTextSize。
     * TextView还没有宽度时按屏幕宽度算。
     */
    public static float getFitTextSize(TextView textView, String text, int maxTextSize, int maxLines) {
        int width = textView.getWidth();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        float targetWidth = (width - textView.getPaddingLeft() - textView.getPaddingRight()) * Math.max(maxLines, 1);
        if (text == null || text.length() == 0 || targetWidth <= 0) {
            return maxTextSize;
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // 每次缩小1像素，直到放得下或到1像素
        while (size > 1 && paint.measureText(text) > targetWidth) {
            size -= 1;
            paint.setTextSize(size);
        }
        return size;
    }
}
