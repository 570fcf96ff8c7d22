/*
 * Shows a spinning loading image. The two-argument constructor reads the view's width and height
 * from XML. init then centres the bitmap in that box using those sizes, so it must run after they
 * are read. start runs a Timer that advances the angle every few milliseconds and calls
 * postInvalidate, and onDraw draws the bitmap turned by that angle about its own centre. stop
 * cancels the timer and resets the angle.
 */
package co.braderia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.Screen;
import co.braderia.cargo.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleLoadingView extends ImageView{

	private static final int ROTATION_ANGLE = 2;// 每次旋转的角度
	private static final int EACH_FRAME_TIME = 5;// 每帧相隔的时间
	private Bitmap circleLoadingImg;// 动画图片
	private Paint paint;
	private int color;
	private int DX;// 平移的坐标x
	private int DY;// 平移的坐标y
	private float PX;// 绕此处旋转
	private float PY;// 绕此处旋转
	private volatile int startAngle = 0;// 起始旋转角度
	private Matrix matrix = new Matrix();
	/**
	 * Frame counter that the timer task bumps; startAngle is derived from it.
	 */
	int count = 0;
	private Timer timer;
	private boolean isRunning;
	private int VIEW_WIDTH;
	private int VIEW_HEIGHT;
	
	public CircleLoadingView(Context context) {
		super(context);
		init(context);
	}
	
	public CircleLoadingView(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
		try {
			// Index 0 of the styleable is the width and index 1 the height, both in pixels. The
			// other constructors leave both at 0, so the view measures 0 by 0.
			int width = typedArray.getDimensionPixelOffset(0, 0);
			int height = typedArray.getDimensionPixelOffset(1, 0);
			this.VIEW_WIDTH = width;
			this.VIEW_HEIGHT = height;
		} finally {
			typedArray.recycle();
		}
		init(context);
	}
	public CircleLoadingView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(R.color.common_title_bar_bg));
		paint.setStrokeWidth(14.5f);
		paint.setStyle(Paint.Style.STROKE);
		// 设置背景透明
		color = context.getResources().getColor(R.color.transparent);
		circleLoadingImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loadin);// 读取资源文件
		// Example: width 100 and a 40 px bitmap give DX 30, centring the image; DY also lifts it
		// by 1 dp.
		DX = VIEW_WIDTH/2 - + circleLoadingImg.getWidth() / 2;
		DY = VIEW_HEIGHT/2 - + circleLoadingImg.getHeight() / 2 - DataManager.dip2px(Screen.getInstance().density, 1.0f);
		PX = circleLoadingImg.getWidth() / 2.0f;
		PY = circleLoadingImg.getHeight() / 2.0f;
	}
	
	public synchronized void stop(){
		isRunning = false;
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		startAngle = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes the fixed size from XML.
		setMeasuredDimension(VIEW_WIDTH,VIEW_HEIGHT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 用背景色擦除画布
		canvas.drawColor(color);
		matrix.setTranslate(DX, DY);
		// Rotation is applied before the translation, about the bitmap centre (PX, PY), so the
		// image spins in place.
		matrix.preRotate(startAngle, PX, PY);
		canvas.drawBitmap(circleLoadingImg, matrix, paint);
	}
	/**
	 * 开始动画
	 */
	public synchronized void start() {
		isRunning = true;
		if(timer != null){
			timer.cancel();
			count = 0;
			timer = null;
		}
		startAngle = 0;
		if (timer == null) {
			timer = new Timer();
			// Each task keeps its own Timer, so a task left running after start or stop has
			// replaced or cleared timer returns without touching the angle.
			final Timer current = timer;
			TimerTask timerTastk = new TimerTask() {
				@Override
				public void run() {
					synchronized (CircleLoadingView.this) {
						if (timer != current) {
							return;
						}
						count++;
						// The angle grows by one degree per 5 ms frame, about 200 degrees a
						// second.
						startAngle = count + 4;
					}
					// Called from the timer thread, so it must use postInvalidate instead of
					// invalidate.
					postInvalidate();
				}
			};
			timer.schedule(timerTastk, 0, EACH_FRAME_TIME);
		}
	}
	/**
	 * 是否正在运行
	 * @return
	 */
	public boolean isRunning(){
		return isRunning;
	}
}
