/*
 * A bottom-sheet DialogFragment for choosing a pickup time within today, tomorrow or the day
 * after, using a day wheel, an hour wheel and a ten-minute wheel. initDate snapshots the current
 * time and builds the option lists, then each wheel listener updates the shared
 * currentDay/currentHour state and the temp* date parts and refills the hour and minute wheels.
 * The submit button either reports "现在" with the current millis, or parses the temp* fields into
 * epoch millis and reports them only if they are at least 20 minutes ahead. The caller passes the
 * callback through instance() before the dialog is shown.
 */
package co.braderia.cargo.biz.order.zhida.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.T;
import co.braderia.view.ViewListener;
import co.braderia.view.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectTimeDialog extends DialogFragment {
    WheelView wvDay, wvHour, wvMin;

    TextView tvAddCancel;
    TextView tvAddSubmit;
    DateUtilsMine dateUtilsMine;

    /**
     * Snapshot of the current date and time taken once in initDate; the day and hour listeners
     * restore the selection from it.
     */
    int defaultYear, defaultMonth, defaultDay, defaultHour, defaultMinus;
    /**
     * The date parts of the time being chosen, read by the submit handler to build the timestamp.
     */
    int tempYear, tempMonth, tempDay, tempHour, tempMinus;

    /**
     * Day offset from today: 0, 1 or 2, set from the day wheel position.
     */
    int currentDay = 0;
    /**
     * With currentDay 0, a value of 0 means the "now" row is selected; any other value is one more
     * than the hour shown.
     */
    int currentHour = 0;

    ViewListener.onCheckDoubleValueListener onIntClickListener;

    /**
     * Wheel positions count these padding rows, so listeners subtract it to get the index into the
     * item list.
     */
    final int DEFAULT_OFFSET = 2;

    /**
     * True while the minute wheel was last filled for the "now" state, so leaving that state must
     * reload the minutes and reset tempMinus.
     */
    boolean isFlag = false;

    List<String> hourList;
    /**
     * Full-day hour labels, 0 through 23, used for tomorrow and the day after.
     */
    List<String> hourListTemp1;
    /**
     * Today's hour labels: the "立即用车" row followed by the hours from the current hour to 23.
     */
    List<String> hourListTemp2;

    List<String> minusList;

    public SelectTimeDialog() {

    }

    /**
     * Stores the callback that receives the display label and epoch millis, and returns this so it
     * can be chained after the constructor.
     */
    public SelectTimeDialog instance(ViewListener.onCheckDoubleValueListener onIntClickListener) {
        this.onIntClickListener = onIntClickListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle is called before super.onCreateDialog so the dialog is built with the
        // padding-free action sheet style.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogWithoutPadding);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        //去除title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, bottom gravity and a transparent background make the window sit as a
        // sheet along the bottom edge.
        layoutParams.width = MyApplication.getScreenWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.layout_zhida_select_time, null);
        view.setMinimumWidth(MyApplication.getScreenWidth());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvDay = (WheelView) view.findViewById(R.id.wvDay);
        wvHour = (WheelView) view.findViewById(R.id.wvHour);
        wvMin = (WheelView) view.findViewById(R.id.wvMin);

        tvAddCancel = (TextView) view.findViewById(R.id.tvAddCancle);
        tvAddSubmit = (TextView) view.findViewById(R.id.tvAddSubmit);

        tvAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAddSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIntClickListener == null) {
                    dismiss();
                } else {
                    // Both zero means today plus the "now" row, so the current time is sent with
                    // no 20-minute check.
                    if (currentDay == 0 && currentHour == 0) {
                        onIntClickListener.onChecked("现在", System.currentTimeMillis());
                        dismiss();
                    } else {
                        String timeY = tempYear + "年" + tempMonth + "月"
                                + tempDay + "日" + tempHour + "时" + tempMinus + "分";
                        // The Chinese unit markers are swapped for separators to match the parser
                        // pattern, e.g. month 3, day 5, hour 14, minute 30 becomes "…-3-5
                        // 14:30:00"; the lenient parser accepts single-digit month and day.
                        timeY = (timeY.replace("年", "-").replace("月", "-").replace("日", " ")
                                .replace("时", ":")).replace("分", ":") + "00";
                        long timeTick = 0;
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date d = sdf.parse(timeY);
                            timeTick = d.getTime();

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If parsing failed, timeTick stays 0 and this branch shows the toast
                        // instead of sending a result.
                        if (timeTick < (System.currentTimeMillis() + 20 * 60 * 1000)) {
                            T.showShort(getActivity(), "预约请提前20分钟");
                        } else {
                            // The label pads only the minute, so hour 9 and minute 0 read "9时00分".
                            String timeYStr = tempMonth + "月" + tempDay + "日" + tempHour + "时" + getTempData(tempMinus) + "分";
                            onIntClickListener.onChecked(timeYStr, timeTick);
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Zero-pads a value below 10 to two digits: 5 gives "05" and 30 gives "30".
     */
    private String getTempData(int tempHour) {
        return tempHour > 9 ? String.valueOf(tempHour) : String.valueOf("0" + tempHour);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the wheels are filled, because getHour and getMinus return the lists it
        // builds and the listeners read its default* fields.
        initDate();

        wvDay.setOffset(DEFAULT_OFFSET);
        wvDay.setItems(getDay());
        wvDay.setSeletion(0);
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Positions 2, 3 and 4 are the first, second and third items, so currentDay
                // becomes 0, 1 or 2.
                switch (selectedIndex) {
                    case DEFAULT_OFFSET:
                        // 现在
                        currentDay = selectedIndex - DEFAULT_OFFSET;
                        currentHour = 0;
                        // Picking today resets to the snapshot time and the "now" row, and the
                        // hour wheel switches to today's shortened list.
                        tempYear = defaultYear;
                        tempMonth = defaultMonth;
                        tempDay = defaultDay;
                        tempHour = defaultHour;
                        tempMinus = 0;
                        wvMin.setIsNowFlag(true);
                        wvHour.setItems(getHour());
                        wvHour.setSeletion(0);
                        wvMin.setItems(getMinus());
                        break;
                    case DEFAULT_OFFSET + 1:
                        currentDay = selectedIndex - DEFAULT_OFFSET;
                        currentHour = defaultHour;
                        // The year, month and day are read back from dateUtilsMine after
                        // setBTCalender is given the day offset.
                        dateUtilsMine.setBTCalender(1);
                        tempYear = dateUtilsMine.getYear();
                        tempMonth = dateUtilsMine.getMonth();
                        tempDay = dateUtilsMine.getDay();
                        tempHour = currentHour;
                        wvMin.setIsNowFlag(false);
                        wvHour.setItems(getHour());
                        // In the full-day list an hour's position equals its value, so this
                        // scrolls to the same hour as the snapshot.
                        wvHour.setSeletion(tempHour);
                        wvHour.setSelectTextColor();
                        // Leaves the minute wheel alone unless it was last filled for "now", in
                        // which case it is reloaded and the minute reset to 0.
                        if (isFlag) {
                            wvMin.setItems(getMinus());
                            wvMin.setSelectTextColor();
                            tempMinus = 0;
                        }
                        break;
                    case DEFAULT_OFFSET + 2:
                        currentDay = selectedIndex - DEFAULT_OFFSET;
                        currentHour = defaultHour;
                        dateUtilsMine.setBTCalender(2);
                        tempYear = dateUtilsMine.getYear();
                        tempDay = dateUtilsMine.getDay();
                        tempMonth = dateUtilsMine.getMonth();
                        tempHour = currentHour;
                        wvMin.setIsNowFlag(false);
                        wvHour.setItems(getHour());
                        wvHour.setSeletion(tempHour);
                        wvHour.setSelectTextColor();
                        if (isFlag) {
                            wvMin.setItems(getMinus());
                            wvMin.setSelectTextColor();
                            tempMinus = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        wvHour.setOffset(DEFAULT_OFFSET);
        wvHour.setItems(getHour());
        wvHour.setSeletion(0);
        wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (currentDay == 0) {
                    // The first row of today's list is "立即用车", which returns to the "now" state
                    // with minute 0.
                    if ((selectedIndex - DEFAULT_OFFSET) == 0) {
                        tempHour = defaultHour;
                        currentHour = 0;
                        wvMin.setIsNowFlag(true);
                        wvMin.setItems(getMinus());
                        wvMin.setSelectTextColor();
                        tempMinus = 0;
                    } else {
                        // For current hour 14, the row "14" is position 3, so currentHour is 15
                        // and tempHour is 14; currentHour therefore never becomes 0 here, even
                        // when the current hour is 0.
                        currentHour = defaultHour + selectedIndex - DEFAULT_OFFSET;
                        tempHour = currentHour - 1;
                        wvMin.setIsNowFlag(false);
                        if (isFlag) {
                            wvMin.setItems(getMinus());
                            wvMin.setSelectTextColor();
                            tempMinus = 0;
                        }
                    }
                } else {
                    // On later days the list starts at hour 0, so the row position is the hour
                    // itself.
                    currentHour = selectedIndex - DEFAULT_OFFSET;
                    tempHour = currentHour;
                    wvMin.setIsNowFlag(false);
                    if (isFlag) {
                        wvMin.setItems(getMinus());
                        wvMin.setSelectTextColor();
                        tempMinus = 0;
                    }
                }

            }
        });

        wvMin.setOffset(DEFAULT_OFFSET);
        wvMin.setItems(getMinus());
        wvMin.setSeletion(0);
        wvMin.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //分钟选项 如果 是现在 分钟只能为0
                if (currentDay == 0 && currentHour == 0) {
                    // In the "now" state the minute wheel is snapped back to its first position
                    // and the minute stays 0.
                    isFlag = true;
                    tempMinus = 0;
                    wvMin.setSeletion(0);
                } else {
                    isFlag = false;
                    // Each row is ten minutes: position 5 is row 3, giving 30.
                    tempMinus = (selectedIndex - DEFAULT_OFFSET) * 10;
                }

            }
        });
    }

    private List<String> getDay() {
        List<String> types = new ArrayList<String>();
        types.add("今天");
        types.add("明天");
        types.add("后天");
        return types;
    }

    private List<String> getMinus() {
        List<String> list = null;
        //如果当前 时间是现在 则分钟只能是00
        if (currentDay == 0 && currentHour == 0) {
            // In the "now" state this returns null and only records isFlag; otherwise it returns
            // the shared 00–50 list.
            this.isFlag = true;
        } else {
            this.isFlag = false;
            list = minusList;
        }
        return list;
    }

    private List<String> getHour() {
        //如果当前 天数是 当前 则返回 现在 和
        // 当前时间以后的 时间
        if (currentDay == 0) {
            // Returns one of the shared lists built in initDate rather than a new one, so the
            // wheels and this class hold the same objects.
            hourList = hourListTemp2;
        } else {
            hourList = hourListTemp1;
        }
        return hourList;
    }

    //初始化默认数据
    private void initDate() {
        dateUtilsMine = new DateUtilsMine(getActivity());
        defaultYear = dateUtilsMine.getYear();
        defaultMonth = dateUtilsMine.getMonth();
        defaultDay = dateUtilsMine.getDay();
        defaultHour = dateUtilsMine.getHour();
        defaultMinus = dateUtilsMine.getMin();

        tempYear = defaultYear;
        tempMonth = defaultMonth;
        tempDay = defaultDay;
        tempHour = defaultHour;
        tempMinus = defaultMinus;

        minusList = new ArrayList<String>();
        minusList.add("00");
        minusList.add("10");
        minusList.add("20");
        minusList.add("30");
        minusList.add("40");
        minusList.add("50");

        hourList = new ArrayList<String>();
        hourListTemp1 = new ArrayList<String>();
        //全天时间表
        for (int i = 0; i < 24; i++) {
            hourListTemp1.add(String.valueOf(i));
        }
        hourListTemp2 = new ArrayList<>();
        hourListTemp2.add("立即用车");
        // Copies the current hour onward, so a current hour of 22 gives "立即用车", "22", "23".
        hourListTemp2.addAll(hourListTemp1.subList(defaultHour, hourListTemp1.size()));
    }
}
