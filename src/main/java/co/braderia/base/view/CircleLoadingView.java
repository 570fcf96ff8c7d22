/*
 * Draws a loading bitmap centred in a fixed-size view and spins it. start() creates a Timer whose
 * task, every 4 ms and under the view's lock, advances startAngle by one degree and calls
 * postInvalidate. onDraw then repaints the bitmap on the UI thread, rotated about its own centre.
 * stop() and detaching both cancel the timer, but detaching keeps isRunning, so reattaching
 * resumes the spin.
 */
package co.braderia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CircleLoadingView extends ImageView {
    private boolean isRunning;
    /**
     * Written by the timer thread and read by onDraw on the UI thread, so it is volatile.
     */
    private volatile int startAngle = 0;

    private static final int ROTATION_ANGLE = 10;
    //移动时每帧时间
    private static final int EACH_FRAME_TIME = 4;//ms
    //画笔
    private Paint paint;
    //背景颜色
    private int color;
    //用于旋转动画的计时器
    private Timer timer;
    /**
     * Top-left offset that centres the bitmap. For example, a width of 100 px and a bitmap 40 px
     * wide give 50 - 20 = 30.
     */
    private int DX;
    private int DY;
    /**
     * Centre of the bitmap, used as the rotation pivot.
     */
    private float PX;
    private float PY;
    private Bitmap circleLoadingImg;
    private Matrix matrix = new Matrix();
    /**
     * Timer tick counter; each tick sets startAngle to count + 20.
     */
    int count = 0;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingView);
        try {
            // 0: 宽度, 1: 高度
            int width = a.getDimensionPixelOffset(0, 0);
            int height = a.getDimensionPixelOffset(1, 0);
            // These are stored before init() runs, because init derives DX and DY from them; the
            // other two constructors leave both at 0.
            VIEW_WIDTH = width;
            VIEW_HEIGHT = height;
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a dimension
            // throws.
            a.recycle();
        }
        init(context);
    }

    public CircleLoadingView(Context context) {
        super(context);
        init(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int VIEW_WIDTH;
    private int VIEW_HEIGHT;

    private void init(Context context) {
        paint = new Paint();
        //使用抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.common_title_bar_bg));
        paint.setStrokeWidth(14.5f);
        paint.setStyle(Paint.Style.STROKE);
        color = context.getResources().getColor(R.color.transparent);
        circleLoadingImg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
        DX = VIEW_WIDTH / 2 - circleLoadingImg.getWidth() / 2;
        // Centres the bitmap vertically, then lifts it 1 dp (converted to pixels) higher.
        DY = VIEW_HEIGHT / 2 - circleLoadingImg.getHeight() / 2 - CommonUtil.dip2px(MyApplication.getDensity(), 1.0f);
        PX = circleLoadingImg.getWidth() / 2f;
        PY = circleLoadingImg.getHeight() / 2f;
    }

    /**
     * 停止旋转动画
     */
    public synchronized void stop() {
        isRunning = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // count is not reset here, so a later start() without a live timer continues from the old
        // tick count.
        startAngle = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the attribute size.
        setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Fills the background before the bitmap is drawn over it.
        canvas.drawColor(color);
        matrix.setTranslate(DX, DY);
        // The rotation about the bitmap centre applies first, in bitmap coordinates, and the
        // translation then places the rotated image at DX,DY, so it spins in place.
        matrix.preRotate(startAngle, PX, PY);
        canvas.drawBitmap(circleLoadingImg, matrix, paint);
    }

    public synchronized void start() {
        isRunning = true;
        // Replacing a running timer also restarts count, so the angle starts again at 21 on the
        // first tick.
        if (timer != null) {
            timer.cancel();
            count = 0;
            timer = null;
        }
        startAngle = 0;
        if (timer == null) {
            timer = new Timer();
            // The captured timer lets a task that is still queued on a replaced or cancelled timer
            // see that it is stale.
            final Timer current = timer;
            TimerTask timerTastk = new TimerTask() {
                @Override
                public void run() {
                    synchronized (CircleLoadingView.this) {
                        // stop(), start() and detach change timer, so a late tick from an old
                        // timer returns without touching the angle.
                        if (timer != current) {
                            return;
                        }
                        count++;
                        // The angle grows by one degree per 4 ms tick; after three ticks it is 23.
                        startAngle = count + 20;
                    }
                    // Called off the UI thread, so it uses postInvalidate rather than invalidate.
                    postInvalidate();
                }
            };
            // Runs at once, then every 4 ms after each run.
            timer.schedule(timerTastk, 0, EACH_FRAME_TIME);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the spin was running when the view was detached, because detaching
        // nulled the timer.
        if (isRunning && timer == null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isRunning is left true so onAttachedToWindow can resume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
