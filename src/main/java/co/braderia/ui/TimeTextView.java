/*
 * Counts down from a millisecond duration in a TextView, showing an optional prefix plus a
 * day/hour/minute/second string. setTimes splits the duration into the four unit fields. run is a
 * Runnable that, each time it executes, takes one second off those fields, redraws the text and
 * reposts itself every 1000 ms until the count ends. The XML attributes choose the prefix and
 * whether seconds are shown once days remain.
 */
package co.braderia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import co.braderia.cargo.R;

public class TimeTextView extends TextView implements Runnable{

	private long day;
	private long hour;
	private long min;
	private long second;
	/**
	 * Duration in milliseconds last given to setTimes; ComputeTime never changes it.
	 */
	private long times; 
	private boolean isRun = false;
	
	private CharSequence text_prefix = "";
	
	private boolean isShowAll = false;
	
	private boolean isEnd = false;
	
	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		int n = typedArray.getIndexCount();
		// Index 0 of the styleable is the text prefix and index 1 is the show-all flag; attributes
		// left out of the XML keep the field defaults.
		for(int i=0;i<n;i++){
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case 0:
				text_prefix = typedArray.getText(attr);
				break;
			case 1:
				isShowAll = typedArray.getBoolean(attr, false);
				break;
			}
		}
		typedArray.recycle();
	}
	public TimeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		typedArray.recycle();
	}

	/**
	 * @return the times
	 */
	public long getTimes() {
		return times;
	}

	/**
	 * @param times the times to set
	 */
	public void setTimes(long times) {
		this.times = times;
		// Example: 90061000 ms gives day 1, hour 1, min 1, second 1, because each unit subtracts
		// the larger units already taken.
		day = times / (1000 * 60 * 60 * 24);
		hour = times / (1000 * 60 * 60) - day * 24;
		min = times / (1000 * 60) - day * 24 * 60 - hour * 60;
		second = times / (1000 ) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
	}
	
	/**
	 * 计算时间
	 */
	private void ComputeTime(){
		
		// The second is taken off before the end checks, so the first tick shows one second less
		// than was set.
		second--;
		
		// times does not change while counting, so a negative duration ends the countdown on the
		// first tick.
		if(times < 0){
			isEnd = true;
		}else if(second <= 0 && min == 0 && hour == 0 && day == 0){
			isEnd = true;
			second = 0;
		}
		
		// Borrows from the larger units, e.g. 1 min 0 s becomes 0 min 59 s.
		if(second < 0){
			min--;
			second = 59;
			if(min < 0){
				min = 59;
				hour--;
				if(hour < 0){
					hour = 23;
					day--;
				}
			}
		}

	}
	
	/**
	 * 是否正在运行
	 * @return
	 */
	public boolean isRun(){
		return isRun;
	}
	
	/**
	 * 设置运行状态
	 * @param bol
	 */
	public void setRun(boolean bol){
		isRun = bol;
	}

	@Override
	public void run() {
		isRun = true;
		ComputeTime();
		setText(text_prefix + formateTimeStr());
		// Reposting on the view's handler keeps the one-second ticks going until isEnd is set.
		if(!isEnd){
			postDelayed(this, 1000);
		}
	}
	
	/**
	 * 设置输出时间文字
	 */
	private String formateTimeStr(){
		StringBuilder sb = new StringBuilder();
		// The day part appears only while days remain and is padded to two digits, e.g. 02
		// followed by the day character.
		if(day > 0){
			if(day < 10){
				sb.append("0");
			}
			sb.append(day).append("天");
		}

		if(hour < 10){
			sb.append("0");
		}
		sb.append(hour).append("时");

		if(min < 10){
			sb.append("0");
		}
		sb.append(min).append("分");
		
		if(isShowAll){
			if(second < 10){
				sb.append("0");
			}
			sb.append(second).append("秒");
		}else if(day <= 0){
			if(second < 10){
				sb.append("0");
			}
			sb.append(second).append("秒");
		}
		
		return sb.toString();
	}
	
}
