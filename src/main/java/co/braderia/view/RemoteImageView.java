/*
 * Image view that can overlay a circular loading ring on its image. init sets up two stroke
 * paints, radii read from dimension resources and a draw filter. onDraw lets the superclass draw
 * the image, then draws a circle and a progress arc centered on the view, but only when progress
 * display is on, loading is not canceled, downloading is flagged and the progress values are
 * valid.
 */
package co.braderia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.braderia.cargo.R;

/**
 * <p>
 * 图片网络加载的进度环
 * </p>
 */

public class RemoteImageView extends ImageView {

    private PaintFlagsDrawFilter filter;
    private boolean isDownloading;// 是否启动进度条
    private Paint circlePaint;// 圆笔
    private Paint arcPaint;// 圆弧笔
    private int progress = 0; // 当前进度
    private int totalProgress = 0; // 进度总长度
    private RectF arcRect;// 圆圈绘制范围
    private int circleRadius = 0;
    private int arcRadius = 0;
    private boolean showLoadingProgress;// 是否显示加载进度条
    private boolean isCanceled;// 是否已取消下载

    public RemoteImageView(Context context) {
        super(context);
        init();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        showLoadingProgress = true;
        circlePaint = new Paint();
        circlePaint.setColor(0xff868695);
        circlePaint.setAntiAlias(true);// 抗锯齿
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.remote_image_view_default_circle_stroke_width));
        circleRadius = getResources().getDimensionPixelSize(R.dimen.remote_image_view_default_circle_radis);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.remote_image_view_default_arc_stroke_width));
        arcPaint.setColor(0xffb9b9c8);
        arcRadius = getResources().getDimensionPixelSize(R.dimen.remote_image_view_default_arc_radis);

        arcRect = new RectF();
        // Adds anti-aliasing and bitmap filtering to the canvas's paint flags while the ring is
        // drawn, and clears none.
        filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        isDownloading = false;
        progress = 0;
        // With a total of 360, each unit of progress equals one degree of sweep.
        totalProgress = 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showLoadingProgress) return;
        if (isCanceled) return; // 取消不显示
        if (!isDownloading) return;// 判断是否正在加载
        // A total of zero or less is rejected so the sweep division below never divides by it.
        if (progress < 0 || totalProgress <= 0) return; // 判断进度是否有效
        canvas.setDrawFilter(filter);
        int w = getWidth();
        int h = getHeight();
        canvas.drawCircle(w / 2, h / 2, circleRadius, circlePaint);
        // Square of side 2 * arcRadius centered on the view.
        arcRect.left = w / 2 - arcRadius;
        arcRect.top = h / 2 - arcRadius;
        arcRect.right = w / 2 + arcRadius;
        arcRect.bottom = h / 2 + arcRadius;
        // Example: progress 90 of total 360 gives 90 / 360.0 * 360 = 90 degrees, a quarter ring.
        float sweepAngle = progress / (float) totalProgress * 360;
        // A start of -90 degrees puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
    }

    /**
     * 是否显示加载进度条
     */
    public void setShowLoadingProgress(boolean show) {
        // Only sets the flag that onDraw checks first.
        showLoadingProgress = show;
    }
}
