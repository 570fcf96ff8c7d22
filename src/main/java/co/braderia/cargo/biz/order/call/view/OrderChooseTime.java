/*
 * Shows a bottom-aligned time picker with three wheels: now, today, tomorrow or the day after; the
 * hour 00–23; and the minute in 10-minute steps. The constructor stores the current date and time
 * from DateUtilsMine in default_* and copies it into temp_*. The wheel listeners then update
 * temp_* and nowFlag, and snap back any choice earlier than the current time on today. Callers
 * read temp_* and nowFlag directly, and resetTime() carries a minute of 60 into the next hour or
 * day. builder() must run before the click setters and showWithAnimation().
 */
package co.braderia.cargo.biz.order.call.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.braderia.cargo.R;
import co.braderia.util.DateUtilsMine;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OrderChooseTime extends Dialog {
	// 当前时间;
	public int default_day, default_min, default_hour, default_year,
			default_month;
	// 临时更改的日期; 作为记录监听变化时的temp日期;
	public int temp_day, temp_min, temp_hour, temp_year, temp_month;
	// 判断当前是否是在选择现在与非现在按钮;
	public boolean nowFlag = true;
	// 全局视图;
	private View view = null;
	// 日期组件;
	DateUtilsMine dateUtilsMine;
	private Display display;
	/**
	 * The dialog that actually holds and shows the picker layout.
	 */
	public Dialog dialog;
	private LinearLayout lLayout_bg;

	public OrderChooseTime(Context context) {
		super(context);
		this.ctx = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		dateUtilsMine = new DateUtilsMine(context);
		default_day = dateUtilsMine.getDay();
		default_year = dateUtilsMine.getYear();
		default_min = dateUtilsMine.getMin();
		default_hour = dateUtilsMine.getHour();
		default_month = dateUtilsMine.getMonth();
		// temp_* starts equal to the current time, which matches the default "now" choice.
		temp_year = default_year;
		temp_day = default_day;
		temp_min = default_min;
		temp_hour = default_hour;
		temp_month = default_month;
	}

	public OrderChooseTime builder() {
		view = LayoutInflater.from(ctx).inflate(R.layout.order_choose_time,
				null);
		initView();
		lLayout_bg = (LinearLayout) view.findViewById(R.id.ll_order_type);
		dialog = new Dialog(ctx, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 95% of the screen width and the full screen height; the bottom gravity pushes the wheels
		// to the foot of the screen.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.95),
				(int) (display.getHeight() * 1.0)));
		lLayout_bg.setGravity(Gravity.BOTTOM);
		return this;
	}

	public OrderChooseTime setSubmitClick(View.OnClickListener click) {
		// This setter uses view, so builder() must be called first.
		view.findViewById(R.id.order_time_submit).setOnClickListener(click);
		return this;
	}

	public OrderChooseTime setCancleClick(View.OnClickListener click) {
		view.findViewById(R.id.order_time_cancle).setOnClickListener(click);
		return this;
	}

	/**
	 * Set by the constructor and used by builder() to inflate the layout and create the inner
	 * dialog.
	 */
	private Context ctx;

	private void initView() {
		// 日期
		WheelView wvDay = (WheelView) view.findViewById(R.id.wv_day);
		final WheelView wvHour = (WheelView) view.findViewById(R.id.wv_hour);
		final WheelView wvMin = (WheelView) view.findViewById(R.id.wv_min);
		// 现在与非现在
		wvDay.setOffset(2);
		// With an offset of 2, the listeners treat selectedIndex minus 2 as the item position, so
		// 2 is now, 3 today, 4 tomorrow and 5 the day after.
		wvDay.setItems(getDay());
		wvDay.setSeletion(0);
		wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				switch (selectedIndex) {
				case 2:/* 当前 */
					temp_year = default_year;
					temp_day = default_day;
					temp_min = default_min;
					temp_hour = default_hour;
					temp_month = default_month;
					nowFlag = true;
					// 如果点现在则;
					wvHour.setSeletion(0);
					wvMin.setSeletion(0);
					break;
				case 3:/* 今天 */
					// 取当前的年月日;
					temp_year = default_year;
					temp_day = default_day;
					nowFlag = false;
					// 同样的小时分钟要到选中位置;
					temp_min = default_min;
					temp_hour = default_hour;
					temp_month = default_month;
					wvHour.setSeletion(temp_hour);
					// Rounds the current minute up to a 10-minute slot: 37 gives position 4, that
					// is 40; 30 stays at position 3.
					wvMin.setSeletion((temp_min % 10 == 0) ? temp_min / 10
							: temp_min / 10 + 1);
					break;
				case 4:/* 明天 */
					// The date is read back from dateUtilsMine after setBTCalender; the hour and
					// minute keep whatever was chosen before.
					dateUtilsMine.setBTCalender(1);
					nowFlag = false;
					// 点明天则把日期加一天;
					temp_day = dateUtilsMine.getDay();
					temp_month = dateUtilsMine.getMonth();
					temp_year = dateUtilsMine.getYear();
					break;// 日期，小时和分钟都不动;
				case 5:/* 后天 */
					// 点后天则把日期加两天
					dateUtilsMine.setBTCalender(2);
					nowFlag = false;
					temp_day = dateUtilsMine.getDay();
					temp_month = dateUtilsMine.getMonth();
					temp_year = dateUtilsMine.getYear();
					break;
				default:
					break;
				}
			}
		});

		// Each hour item sits at selectedIndex 2..25, and selectedIndex minus 2 is the hour.
		wvHour.setOffset(2);
		wvHour.setItems(getHour());
		wvHour.setSeletion(0);
		wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				if (nowFlag) {
					// 如果点现在则;
					temp_hour = default_hour;
					wvHour.setSeletion(0);
				} else {
					// 选择的是今天则小时要比当前大; 其他日期小时正常滚;
					if (selectedIndex > 1 && selectedIndex < 26) {
						// Today is detected by comparing only the day-of-month with the stored
						// default.
						if (temp_day == default_day) {
							if (selectedIndex - 2 >= default_hour) {
								temp_hour = selectedIndex - 2;
								// At 14:37, for example, picking 15 sets the minute to 40; at
								// 14:55 it becomes 60, which resetTime() later carries over.
								temp_min = default_min % 10 == 0 ? default_min
										: (default_min / 10 + 1) * 10;
							} else {
								Toast.makeText(getContext(),
										"请选择大于当前" + default_hour + "的小时",
										Toast.LENGTH_SHORT).show();
								// A past hour is rejected with a toast, and the choice snaps back
								// to the current hour.
								wvHour.setSeletion(default_hour);
								temp_hour = default_hour;
							}
						} else {
							temp_hour = selectedIndex - 2;
						}
					}
				}
			}
		});

		// The minute wheel has six items, so selectedIndex 2..7 maps to 0..50 minutes.
		wvMin.setOffset(2);
		wvMin.setItems(getMin());
		wvMin.setSeletion(0);
		wvMin.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				if (nowFlag) {
					// 如果现在是现在然后就重置当前分钟;
					temp_min = default_min;
					wvMin.setSeletion(0);
				} else {
					if (temp_day == default_day) {
						// The current-time limit applies only when both the day and the hour equal
						// the stored defaults.
						if (temp_hour == default_hour) {
							// 如果小时等于默认小时;
							if ((selectedIndex - 2) * 10 > default_min) {
								temp_min = (selectedIndex - 2) * 10;
							} else {
								// For a default minute of 37, picking 30 snaps the wheel to
								// position 4 and sets temp_min to 40.
								wvMin.setSeletion(default_min % 10 == 0 ? default_min / 10
										: default_min / 10 + 1);
								temp_min = (default_min % 10 == 0 ? default_min / 10
										: default_min / 10 + 1) * 10;
							}
						} else {
							temp_min = (selectedIndex - 2) * 10;
						}
					} else {
						// On other days, any 10-minute slot is accepted.
						temp_min = (selectedIndex - 2) * 10;
					}
				}
			}
		});
	}

	/* 重新重置时间; */
	public void resetTime() {
		// Example: at 23:60 this gives 00:00, and the date is advanced through setBTCalender(1).
		// Only a single 60-minute carry is handled.
		if (temp_min >= 60) {
			temp_min = temp_min - 60;
			temp_hour = temp_hour + 1;
			if (temp_hour > 23) {
				temp_hour = 0;
				dateUtilsMine.setBTCalender(1);
				temp_day = dateUtilsMine.getDay();
				temp_year = dateUtilsMine.getYear();
				temp_month = dateUtilsMine.getMonth();
			}
		}
	}

	public void showWithAnimation() {
		dialog.show();
	}

	@Override
	public void dismiss() {
		// Closes both the outer dialog and the inner one that showWithAnimation() opened.
		super.dismiss();
		dialog.dismiss();
	}

	/**
	 * These four labels line up with selectedIndex 2 to 5 in the day listener.
	 */
	private List<String> getDay() {
		ArrayList<String> types = new ArrayList<String>();
		types.add("现在");
		types.add("今天");
		types.add("明天");
		types.add("后天");
		return types;
	}

	private List<String> getHour() {
		ArrayList<String> types = new ArrayList<String>();
		// Builds 24 zero-padded labels from "00点" to "23点", so a label's position equals its hour.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				if (i == 0) {
					types.add("00点");
				} else {
					types.add("0" + i + "点");
				}
			} else {
				types.add(i + "点");
			}
		}
		return types;
	}

	private List<String> getMin() {
		ArrayList<String> types = new ArrayList<String>();
		// Keeps only multiples of 10, giving six labels from "00分" to "50分".
		for (int i = 0; i < 60; i++) {
			// 以10分钟;
			if (i % 10 == 0) {
				if (i == 0) {
					types.add("00分");
				} else {
					types.add(i + "分");
				}
			}
		}
		return types;
	}

}
