/*
 * Bottom dialog with day, hour and minute wheels for picking a time, starting from the moment it
 * was built. The constructor reads that moment into the default_* fields and copies it into
 * temp_*. The wheel listeners then edit temp_* and nowFlag, refusing hours and minutes already
 * past when today is chosen. On submit, resetTime rounds the minute, and a Message carrying the
 * chosen time goes to the registered RefreshDataActivity whose class name contains the
 * constructor's name argument, so addActivity must be called before the user submits. The dialog
 * shows itself while being constructed.
 */
package co.braderia.view.dialog.bottommenu;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import co.braderia.base.RefreshDataActivity;
import co.braderia.cargo.R;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.DateUtilsMine;
import co.braderia.view.dialog.BasicDialog;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class VehicleWheelDialog extends BasicDialog
{

    private Context               ctx;
    DataManager                   dataManager;
    DateUtilsMine                 dateUtilsMine;
    /**
     * True while the first day item is chosen; the hour and minute wheels then snap back to their
     * first item, and submit sends the construction time.
     */
    boolean                       nowFlag             = true;
    int                           default_day;
    int                           default_year;
    int                           default_min;
    int                           default_hour;
    int                           default_month;
    int                           temp_year;
    int                           temp_day;
    int                           temp_min;
    int                           temp_hour;
    int                           temp_month;
    /**
     * Activities that may receive the result, searched in insertion order by getActivityByName.
     */
    private ArrayList<RefreshDataActivity> allActivity = new ArrayList<RefreshDataActivity>();
    private String                cls;

    public VehicleWheelDialog(Context context,String clsName) {
      super(context,R.layout.dialog_register_vehicle,R.style.dialog,Gravity.BOTTOM);
        ctx = context;
        cls=clsName;
        dataManager = new DataManager();
        dateUtilsMine = new DateUtilsMine(ctx);
        default_day = dateUtilsMine.getDay();
        default_year = dateUtilsMine.getYear();
        default_min = dateUtilsMine.getMin();
        default_hour = dateUtilsMine.getHour();
        default_month = dateUtilsMine.getMonth();
        temp_year = default_year;
        temp_day = default_day;
        temp_min = default_min;
        temp_hour = default_hour;
        temp_month = default_month;

        initView();
    }


    public void addActivity(RefreshDataActivity iw) {
        allActivity.add(iw);
    }

    public RefreshDataActivity getActivityByName(String cls) {
        RefreshDataActivity cw = null;
        for (RefreshDataActivity refresh : allActivity) {
            // Substring match on the fully qualified class name; the first registered match wins,
            // and null is returned when none matches.
            if (refresh.getClass().getName().indexOf(cls) >= 0) {
                cw = refresh;
                break;
            }
        }
        return cw;
    }

    private void initView() {
		   showWithAnimation();
       final WheelView wvDay = (WheelView) findViewById(R.id.wv_day);
        final WheelView wvHour = (WheelView) findViewById(R.id.wv_hour);
        final WheelView wvMin = (WheelView) findViewById(R.id.wv_min);
        findViewById(R.id.btn_close_dia).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation(false));
                dismiss();
            }
        });
        findViewById(R.id.btn_submit_dia).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                ArrayList<String> list = new ArrayList<>();
                // Rounding happens before the strings are built, so a carry into the next hour or
                // day shows in every element.
                resetTime();
                String nowD = temp_month + "月" + temp_day + "日" + temp_hour + "时" + temp_min + "分";
                list.add(nowD);
                list.add(String.valueOf(temp_year));
                list.add(String.valueOf(temp_month));
                list.add(String.valueOf(temp_day));
                list.add(String.valueOf(temp_hour));
                list.add(String.valueOf(temp_min));
                msg.obj = list;
                // what is 10 for a picked time and 11 for the current time. In the second case
                // only element 0 is swapped for the unrounded default text, while the numeric
                // elements keep the rounded temp values: a default minute of 43 gives text with 43
                // but a minute element of 50.
                if (!nowFlag) {
                    msg.what = 10;
                } else {
                    String d = default_month + "月" + default_day + "日" + default_hour + "时" + default_min + "分";
                    list.set(0, d);
                    msg.what = 11;
                }
                getActivityByName(cls).refresh(msg);
  
                findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation(false));
                dismiss();
  
            }
        });

        // The listeners read selectedIndex as item position plus this offset of 2, so the four day
        // items arrive as 2 to 5 and hour h arrives as h + 2.
        wvDay.setOffset(2);
        wvDay.setItems(getDay());
        wvDay.setSeletion(0);
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                switch (selectedIndex) {
                    case 2:
                        temp_year = default_year;
                        temp_day = default_day;
                        temp_min = default_min;
                        temp_hour = default_hour;
                        nowFlag = true;
                        temp_month = default_month;
                        wvHour.setSeletion(0);
                        wvMin.setSeletion(0);
                        break;
                    case 3:
                        temp_year = default_year;
                        temp_day = default_day;
                        nowFlag = false;
                        temp_min = default_min;
                        temp_hour = default_hour;
                        temp_month = default_month;
                        // setSeletion takes the plain item position, so the wheels jump to the
                        // current hour and to the next ten-minute step; minute 43 gives position
                        // 5, the 50 item.
                        wvHour.setSeletion(temp_hour);
                        wvMin.setSeletion(temp_min % 10 == 0 ? temp_min / 10 : temp_min / 10 + 1);
                        break;
                    case 4:
                        // Shifts dateUtilsMine's calendar with setBTCalender(1) and copies the
                        // resulting date, while hour and minute keep their earlier values;
                        // resetTime uses the same calendar object.
                        dateUtilsMine.setBTCalender(1);
                        nowFlag = false;
                        temp_day = dateUtilsMine.getDay();
                        temp_month = dateUtilsMine.getMonth();
                        temp_year = dateUtilsMine.getYear();
                        break;
                    case 5:
                        dateUtilsMine.setBTCalender(2);
                        nowFlag = false;
                        temp_day = dateUtilsMine.getDay();
                        temp_month = dateUtilsMine.getMonth();
                        temp_year = dateUtilsMine.getYear();
                        break;
                }
            }
        });

        wvHour.setOffset(2);
        wvHour.setItems(getHour());
        wvHour.setSeletion(0);
        wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (nowFlag)
                {
                    temp_hour = default_hour;
                    wvHour.setSeletion(0);
                } else if (selectedIndex > 1 && selectedIndex < 26) {
                    if (temp_day == default_day) {
                        if (selectedIndex - 2 >= default_hour) {
                            temp_hour = selectedIndex - 2;
                        } else {
                            Toast.makeText(getContext(), "请选择大于当前" + default_hour + "的小时", Toast.LENGTH_SHORT).show();
                            wvHour.setSeletion(default_hour);
                            temp_hour = default_hour;
                        }
                    } else {
                        temp_hour = selectedIndex - 2;
                    }
                }

            }
        });

        wvMin.setOffset(2);
        wvMin.setItems(getMin());
        wvMin.setSeletion(0);
        wvMin.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (nowFlag)
                {
                    temp_min = default_min;
                    wvMin.setSeletion(0);
                } else {
                    if (temp_day == default_day) {
                        if (temp_hour == default_hour) {
                            // For the current hour of today, only a later ten-minute step is kept;
                            // otherwise temp_min moves to the next step. With default_min 43,
                            // picking 30 (selectedIndex 5) yields 50, and with default_min 55
                            // temp_min becomes 60, which resetTime carries.
                            if ((selectedIndex - 2) * 10 > default_min) {
                                temp_min = (selectedIndex - 2) * 10;
                            } else {
                                wvMin.setSeletion(default_min % 10 == 0 ? default_min / 10 : default_min / 10 + 1);
                                temp_min = (default_min % 10 == 0 ? default_min / 10 : default_min / 10 + 1) * 10;
                            }
                        } else {
                            temp_min = (selectedIndex - 2) * 10;
                        }
                    } else {
                        temp_min = (selectedIndex - 2) * 10;
                    }
                }
            }
        });

    }

    /**
     * Turns temp_min into a whole ten-minute step: a value of 60 or more wraps into the next hour,
     * and anything smaller rounds up to the next multiple of ten.
     */
    private void resetTime() {
        if (temp_min >= 60) {
            temp_min = temp_min - 60;
            temp_hour += 1;
            // From hour 24 up, the hour resets to 0 and the date is re-read after
            // setBTCalender(1).
            if (temp_hour >= 24) {
                temp_hour = 0;
                dateUtilsMine.setBTCalender(1);
                temp_day = dateUtilsMine.getDay();
                temp_year = dateUtilsMine.getYear();
                temp_month = dateUtilsMine.getMonth();
            }

        } else {
            // Rounds up, so 43 becomes 50 while 50 stays; this is the path taken for the current
            // time, where temp_min still holds the raw construction minute.
            temp_min = temp_min % 10 == 0 ? temp_min : (temp_min / 10 + 1) * 10;
        }
    }

    /**
     * Shows the dialog, then starts the enter animation on its container; the close and submit
     * handlers start the matching exit animation before dismiss.
     */
    public void showWithAnimation() {
		    show();
        findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation());
    }

    private List<String> getDay() {
        List<String> types = new ArrayList<String>();
        types.add("现在");
        types.add("今天");
        types.add("明天");
        types.add("后天");
        return types;
    }

    /**
     * Twenty-four labels indexed by hour, with hour 0 left blank and hours 1 to 9 zero-padded.
     */
    private List<String> getHour() {
        List<String> types = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                if (i == 0) {
                    types.add("");
                }
                else {
                    types.add("0" + i + "点");
                }
            } else {
                types.add(i + "点");
            }
        }
        return types;
    }

    /**
     * Six labels for minutes 0, 10, ..., 50, the first left blank, so position p means p * 10
     * minutes.
     */
    private List<String> getMin() {
        List<String> types = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            if (i % 10 == 0) {
                if (i == 0) {
                    types.add("");
                }
                else {
                    types.add(i + "分");
                }
            }
        }

        return types;
    }


}
