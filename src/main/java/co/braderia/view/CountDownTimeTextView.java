/*
 * A TextView that counts down once per second and draws a ring whose arc shows the fraction of a
 * total duration that has elapsed. setTimes() splits the remaining milliseconds into day, hour,
 * minute and second fields and sets the progress. Once run() is posted, each call runs
 * ComputeTime() to decrement those fields and advance timeTick and the progress. It then redraws,
 * updates the label through initText() and reports timeTick to the CountDownTimer callback,
 * reposting itself until isEnd is set. onDraw() paints the background circle and the progress arc
 * using the styled attributes.
 */
package co.braderia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.util.AndroidUtil;

public class CountDownTimeTextView extends TextView implements Runnable {
    private long times;
    private long day;
    private long hour;
    private long min;
    private long second;
    private boolean isRun = false;
    private boolean isEnd = false;
    private long timeTick = 0;

    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int max = 100;
    private int style;

    private long totalTime = 0;

    private float currentProgress = 0;

    private int[] textColor = new int[]{Color.rgb(0, 160, 90), Color.rgb(153, 153, 153)};
    private int[] textSize = new int[]{17, 11};
    private String[] textStr;
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private CountDownTimer timer;

    public long getTimes() {
        return times;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * mTimés is the elapsed time and totalTime the full duration, both in ms; the remaining time
     * is their difference. Example: totalTime 90,061,000 with mTimés 0 gives day 1, hour 1, min 1,
     * second 1 and progress 0. An already-set timer is kept; the argument only fills a null one.
     */
    public void setTimes(long mTimés, long totalTime, CountDownTimer timer) {
        this.totalTime = totalTime;
        this.times = totalTime - mTimés;
        if (this.timer == null)
            this.timer = timer;
        if (times < 0) {
            this.isEnd = true;
        }
        this.day = times / (1000 * 60 * 60 * 24);
        this.hour = (times / (1000 * 60 * 60) - day * 24);
        this.min = ((times / (60 * 1000)) - day * 24 * 60 - hour * 60);
        this.second = (times / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // Progress is elapsed over total. Example: 30,000 of 120,000 gives 0.25, a quarter of the
        // ring.
        this.currentProgress = (mTimés) / (float) totalTime;
        timeTick = mTimés;
        LogsPrinter.debugError(String.format("times=%s,day=%s,hour=%s,min=%s,second=%s,currentProgerss=%s", times, day, hour, min, second, currentProgress));
    }

    public void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    /***
     * 倒计时
     */
    private void ComputeTime() {
        // Each call stands for one elapsed second: the second field drops by one, timeTick gains
        // 1000 ms and the progress is recomputed from it.
        second--;
        timeTick += (1000);
        this.currentProgress = (timeTick) / (float) totalTime;
        // times is only assigned in setTimes, so this branch catches a deadline that had already
        // passed when the countdown was set up.
        if (this.times < 0) {
            this.isEnd = true;
        } else if (second <= 0 && this.min == 0 && this.hour == 0 && this.day == 0) {
            this.isEnd = true;
            second = 0;
        }
        // Borrowing cascades upward. Example: 0 d 1 h 0 m 0 s → second −1 becomes 59, min −1
        // becomes 59 and hour drops to 0, giving 0:59:59.
        if (second < 0) {
            min--;
            second = 59;
            if (min < 0) {
                min = 59;
                hour--;
                if (hour < 0) {
                    hour = 23;
                    day--;
                }
            }
        }
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean isRun) {
        this.isRun = isRun;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Shows a fixed "15" minutes label and an empty ring. It does not touch isRun or the time
     * fields.
     */
    public void reset() {
        this.isEnd = false;
        this.currentProgress = 0;
        textStr = new String[]{"15", "\n分钟"};
        AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
        invalidate();
    }

    public void resetView() {
        this.isEnd = false;
        invalidate();
    }

    @Override
    public void run() {
        // In the ended state the ring is filled completely and the label refreshed without
        // reposting, which stops the loop.
        if (isEnd) {
            this.isRun = false;
            this.currentProgress = 1;
            initText();
            invalidate();
        } else {
            this.isRun = true;
            ComputeTime();
            invalidate();
            initText();
            if (timer != null) {
                timer.onTimeTick(timeTick);
                LogsPrinter.debugError(String.format("timeTick=%s", timeTick));
            }
            // If ComputeTime has just set isEnd, nothing is reposted, so the ended branch above
            // runs only if run() is invoked again.
            if (!isEnd) {
                postDelayed(this, 1000);
            }
        }
    }


    public CountDownTimeTextView(Context context) {
        super(context);
        paint = new Paint();
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // 获取自定义的属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimeTextView);
        // getIndex visits only attributes actually set in XML. Unset ones keep the field defaults
        // (roundColor 0, roundWidth 0, style STROKE, max 100) rather than the fallback values
        // passed to getColor and the others.
        int attrCount = mTypedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = mTypedArray.getIndex(i);
            switch (attr) {
                case R.styleable.CountDownTimeTextView_roundColor:
                    roundColor = mTypedArray.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.CountDownTimeTextView_roundProgressColor:
                    roundProgressColor = mTypedArray.getColor(attr, Color.GRAY);
                    break;
                case R.styleable.CountDownTimeTextView_roundWidth:
                    roundWidth = mTypedArray.getDimension(attr, 1);
                    break;
                case R.styleable.CountDownTimeTextView_roundStyle:
                    style = mTypedArray.getInt(attr, STROKE);
                    break;
                case R.styleable.CountDownTimeTextView_roundMax:
                    max = mTypedArray.getInteger(attr, 100);
                    break;
            }
        }
        mTypedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        drawCircle(canvas);
        /**
         * 画进度百分比
         */
        drawArcs(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // Centre and radius come from the width alone, so on a view taller than wide the ring sits
        // at the top. Subtracting half the stroke keeps the stroke inside the view.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
    }

    private void drawArcs(Canvas canvas) {
        /**
         * 画圆弧 ，画圆环的进度
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        // Example: progress 0.25 gives a 90° arc; anything above 1 is capped at a full circle.
        float sweepAngle = this.currentProgress * 360;
        if (sweepAngle >= 360) {
            sweepAngle = 360;
        }
        // 设置进度是实心还是空心
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Starting at −90° makes the arc grow clockwise from the top.
                canvas.drawArc(oval, -90, sweepAngle, false, paint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true draws a pie wedge instead of a band.
                canvas.drawArc(oval, -90, sweepAngle, true, paint); // 根据进度画圆弧
                break;
            }
        }
    }

    /**
     * 初始化text
     */
    private void initText() {
        // Shows only the largest non-zero unit, rounded up when any smaller unit remains. Example:
        // 1 h 0 m 5 s shows 2 hours, while 1 h 0 m 0 s shows 1.
        if (times < 0) {
            textStr = new String[]{"0", "\n秒"};
            AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
            if (timer != null) {
                timer.onTimeTick(totalTime);
            }

        } else if (day > 0) {
            textStr = new String[]{String.valueOf((hour <= 0 && min <= 0 && second <= 0) ? day : day + 1), "\n天"};
            AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
        } else if (hour > 0) {
            textStr = new String[]{String.valueOf((min <= 0 && second <= 0) ? hour : hour + 1), "\n小时"};
            AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
        } else if (min > 0) {
            textStr = new String[]{String.valueOf((second <= 0) ? min : min + 1), "\n分钟"};
            AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
        } else {
            textStr = new String[]{String.valueOf(second), "\n秒"};
            AndroidUtil.setTextSizeColor(this, textStr, textColor, textSize);
            // At zero seconds the callback receives totalTime. run() then also passes timeTick, so
            // on the final tick the callback gets both values in that order.
            if (second == 0 && timer != null) {
                timer.onTimeTick(totalTime);
            }
        }

    }

    /**
     * Receives the elapsed ms (timeTick) on each tick, and totalTime when the countdown reaches
     * zero or had already passed.
     */
    public interface CountDownTimer {
        public void onTimeTick(long times);
    }

}
