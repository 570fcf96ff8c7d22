/*
 * Bottom dialog with two wheels: a day wheel, and a time-slot wheel whose slots depend on the
 * chosen day. Day labels and comma-separated slot strings come from a cached preference object
 * under "getTimeDataResponse". getTypes2 builds truckTypeList from that object once, and getLongs
 * and getTypeSelectedIndex read the same list. On confirm, the chosen day becomes a date offset
 * from the shared mServerTime and is joined with the chosen slot's start time, then handed to
 * OnFinishClickListener. getTypes and the getDefaultTypeList methods build that list from the
 * server clock instead.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.ping.model.TimeType;
import co.braderia.ping.model.response.GetVersionResponse;
import co.braderia.view.dialog.BasicDialog;
import co.braderia.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static co.braderia.ping.ui.GoodsInfoCommit3Activity.mServerTime;

public class DateTimeDialog extends BasicDialog {

    MyLogger logger = MyLogger.getLogger("DateTimeDialog");

    /**
     * Null until getTypes2 or getTypes first fills it; after that it is reused and not rebuilt
     * while this dialog lives.
     */
    private List<TimeType> truckTypeList;//所有日期选项

    /**
     * Starts at -1 so that the first reported day selection, even of day 0, counts as a change.
     */
    private int mLastTypeIndex = -1;
    /**
     * Holds the slot list last set. It is compared against each newly chosen day's list.
     */
    private List<String> mLastLongs;

    private OnFinishClickListener onFinishClickListener;

    Button btnPromptText;
    private Context ctx;

    public DateTimeDialog(Context context) {
        super(context, R.layout.ping_dialog_timepcker, R.style.common_dialog, Gravity.BOTTOM);
        ctx = context;
        // Runs after ctx is set, because it reads the cached time data through ctx.
        initView();
    }

    /**
     * The root view's animation starts right after show, so the sheet animates in on each call.
     */
    public void showWithAnimation() {
        show();
        findViewById(R.id.layoutRootView).startAnimation(getDefaultAnimation());
    }

    public void setBtnText(String text) {
        btnPromptText.setText(text);
    }

    private void initView() {
        btnPromptText = (Button) findViewById(R.id.btnPromptText);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Without cached data the wheels stay empty and the confirm button gets no listener, so
        // only cancel closes the dialog.
        GetVersionResponse.Times data = PreferenceUtils.getPrefObject(ctx, "getTimeDataResponse", GetVersionResponse.Times.class);

        if (data != null) {

            final WheelView wvType = (WheelView) findViewById(R.id.wv_type);
            final WheelView wvLong = (WheelView) findViewById(R.id.wv_long);

            wvType.setOffset(2);
            // getTypes2 fills truckTypeList here, which getLongs(0) further down depends on.
            wvType.setItems(getTypes2());
            wvType.setSeletion(0);
            wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // Maps the label back to its position in truckTypeList, falling back to 0 when
                    // no label matches.
                    int index = getTypeSelectedIndex(item);
                    logger.e("====== selectedIndex: " + selectedIndex + " index: " + index);
                    if (mLastTypeIndex != index) {
                        List<String> lengthList = getLongs(index);
                        // The items are replaced only when the new day's slots differ, so a day
                        // with the same slots keeps the chosen one.
                        if (!lengthList.equals(mLastLongs)) {
                            wvLong.setItems(lengthList);
                            // Selects the middle slot; for example, 15 slots select index 7.
                            wvLong.setSeletion(lengthList.size() / 2);
                        }

                        // Kept even when the items were not replaced, so the next day is compared
                        // with the slots actually shown.
                        mLastLongs = lengthList;
                        mLastTypeIndex = index;
                    }

                }
            });
            wvLong.setOffset(2);
            // mLastTypeIndex and mLastLongs are left unset here, so the first selection event from
            // the day wheel reloads these slots and moves to the middle one.
            wvLong.setItems(getLongs(0));
            wvLong.setSeletion(0);

            Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFinishClickListener != null) {
                        // Two days mean the list holds only tomorrow and the day after, so the
                        // index shifts by one; picking the first entry gives index 1, a one-day
                        // offset.
                        int count = getTypes2().size();

                        String datestr = "";
                        int index = wvType.getSeletedIndex();
                        if (count == 2) {//只有两天的情况下
                            index += 1;
                        }
                        // An index above 2 leaves datestr empty, so the result starts with a
                        // space.
                        if (index == 0) {//今天
                            datestr = DateUtil.getNextDateForYMD(new Date(mServerTime), 0);
                        } else if (index == 1) {//明天
                            datestr = DateUtil.getNextDateForYMD(new Date(mServerTime), 1);
                        } else if (index == 2) {//后天
                            datestr = DateUtil.getNextDateForYMD(new Date(mServerTime), 2);
                        }

                        // A slot such as "08:00 ~ 09:00" splits on "~" and trims to "08:00", so
                        // the result is the date string, a space, then "08:00".
                        String[] ss = wvLong.getSeletedItem().split("~");
                        String time_0 = ss[0].trim();

                        String newTime = datestr + " " + time_0;
                        onFinishClickListener.onFinsh(wvType.getSeletedItem(), wvLong.getSeletedItem(), newTime);
                    }
                    // Hides the dialog whether or not a listener is set.
                    hide();
                }
            });
        }
    }

    @Override
    public void hide() {
        // The exit animation starts and then the dialog is hidden rather than dismissed, so the
        // same dialog can be shown again.
        findViewById(R.id.layoutRootView).startAnimation(getOutAnimation());
        super.hide();
    }

    /**
     * Builds the day list from the server clock. When the hour is at least 19 and the minute above
     * 30, or the hour is 0, only two days are listed. Before 07:00 all three days get the full
     * fixed slots, and otherwise today's slots come from getTimeData. For example, 19:45 gives two
     * days, while 20:10 fails the minute test and gets three.
     */
    private List<String> getTypes() {
        String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mServerTime));
        logger.e("=======  server dateStr: " + beginTime);
        if (truckTypeList == null) {
            truckTypeList = new ArrayList<>();
            String times[] = new SimpleDateFormat("HH:mm").format(new Date(mServerTime)).split(":");
            if (Integer.valueOf(times[0]) >= 19 && Integer.valueOf(times[1]) > 30) {
                getDefaultTypeList2();
            } else if (Integer.valueOf(times[0]) == 0) {//00:00
                getDefaultTypeList2();
            } else {
                String[] strings = new SimpleDateFormat("HH:mm").format(new Date(mServerTime)).split(":");
                if (Integer.valueOf(strings[0]) < 7) {
                    getDefaultTypeList3();
                } else {
                    getDefaultTypeList();
                }
            }
        }
        List<String> types = new ArrayList<>();

        for (TimeType item : truckTypeList) {
            types.add(item.getDay());
        }
        return types;
    }

    /**
     * Reads the cached object on every call, but uses it only while truckTypeList is null. Each
     * label takes the slot string of the day word it contains, and a label with none of them gets
     * no slot string.
     */
    private List<String> getTypes2() {
        GetVersionResponse.Times data = PreferenceUtils.getPrefObject(ctx, "getTimeDataResponse", GetVersionResponse.Times.class);

        if (truckTypeList == null) {
            truckTypeList = new ArrayList<>();
            ArrayList<String> strings = data.truck;
            for (String string : strings) {
                TimeType timeType = new TimeType();
                timeType.setDay(string);
                if (string.indexOf("今天") >= 0) {
                    timeType.setTime(data.today);
                } else if (string.indexOf("明天") >= 0) {

                    timeType.setTime(data.tomorrow);
                } else if (string.indexOf("后天") >= 0) {

                    timeType.setTime(data.aftertomorrow);
                }
                truckTypeList.add(timeType);
            }

        }

        List<String> types = new ArrayList<>();

        for (TimeType item : truckTypeList) {
            types.add(item.getDay());
        }
        return types;
    }


    /**
     * Today's slots depend on the current time; tomorrow and the day after get the fixed fifteen
     * hourly slots from 07:00 to 22:00.
     */
    private void getDefaultTypeList() {
        String[] daylist = {"今天 " + DateUtil.getNextDate(new Date(mServerTime), 0), "明天 " + DateUtil.getNextDate(new Date(mServerTime), 1), "后天 " + DateUtil.getNextDate(new Date(mServerTime), 2)};

        for (String string : daylist) {
            TimeType timeType = new TimeType();
            timeType.setDay(string);
            if (string.indexOf("今天") >= 0) {
                String time = getTimeData();
                timeType.setTime(time);
            } else {
                timeType.setTime("07:00 ~ 08:00,08:00 ~ 09:00,09:00 ~ 10:00,10:00 ~ 11:00,11:00 ~ 12:00,12:00 ~ 13:00,13:00 ~ 14:00,14:00 ~ 15:00,15:00 ~ 16:00,16:00 ~ 17:00,17:00 ~ 18:00,18:00 ~ 19:00,19:00 ~ 20:00,20:00 ~ 21:00,21:00 ~ 22:00");
            }

            truckTypeList.add(timeType);
        }
    }

    /**
     * Clears the list first, so it replaces whatever was built before.
     */
    private void getDefaultTypeList2() {
        truckTypeList.clear();
        String[] daylist = {"明天 " + DateUtil.getNextDate(new Date(mServerTime), 1), "后天 " + DateUtil.getNextDate(new Date(mServerTime), 2)};

        for (String string : daylist) {
            TimeType timeType = new TimeType();
            timeType.setDay(string);
            if (string.indexOf("今天") >= 0) {
                String time = getTimeData();
                timeType.setTime(time);
            } else {
                timeType.setTime("07:00 ~ 08:00,08:00 ~ 09:00,09:00 ~ 10:00,10:00 ~ 11:00,11:00 ~ 12:00,12:00 ~ 13:00,13:00 ~ 14:00,14:00 ~ 15:00,15:00 ~ 16:00,16:00 ~ 17:00,17:00 ~ 18:00,18:00 ~ 19:00,19:00 ~ 20:00,20:00 ~ 21:00,21:00 ~ 22:00");
            }

            truckTypeList.add(timeType);
        }
    }

    /**
     * Used before 07:00, when every slot of today is still ahead, so all three days get the same
     * fixed slots.
     */
    private void getDefaultTypeList3() {
        truckTypeList.clear();
        String[] daylist = {"今天 " + DateUtil.getNextDate(new Date(mServerTime), 0), "明天 " + DateUtil.getNextDate(new Date(mServerTime), 1), "后天 " + DateUtil.getNextDate(new Date(mServerTime), 2)};

        for (String string : daylist) {
            TimeType timeType = new TimeType();
            timeType.setDay(string);
            timeType.setTime("07:00 ~ 08:00,08:00 ~ 09:00,09:00 ~ 10:00,10:00 ~ 11:00,11:00 ~ 12:00,12:00 ~ 13:00,13:00 ~ 14:00,14:00 ~ 15:00,15:00 ~ 16:00,16:00 ~ 17:00,17:00 ~ 18:00,18:00 ~ 19:00,19:00 ~ 20:00,20:00 ~ 21:00,21:00 ~ 22:00");
            truckTypeList.add(timeType);
        }
    }


    /**
     * Starts two and a half hours after server time and snaps the minutes: below 30 becomes 00,
     * above 30 becomes 30, and exactly 30 stays. Hourly slots then run until the start hour
     * reaches 22. For example, 14:10 becomes 16:40, then 16:30, giving six slots from "16:30 ~
     * 17:30" to "21:30 ~ 22:30". Hours 1 to 9 get a leading zero.
     */
    private String getTimeData() {
        long times = mServerTime + 1000 * 60 * 150;
        String newTime = new SimpleDateFormat("HH:mm").format(new Date(times));
        String[] s = newTime.split(":");
        int strSize = Integer.valueOf(s[1]);
        if (strSize < 30) {
            s[1] = "00";
        } else if (strSize > 30) {
            s[1] = "30";
        }
        StringBuilder builder = new StringBuilder("");
        int startSize = Integer.valueOf(s[0]);
        int totalSize = 24 - startSize;
        for (int i = 0; i < totalSize && startSize < 22; i++) {
            if (startSize < 10 && startSize > 0) {
                builder.append("0" + startSize + ":" + s[1]).append(" ~ ");
            } else {
                builder.append(startSize + ":" + s[1]).append(" ~ ");
            }
            startSize += 1;
            if (startSize < 10 && startSize > 0) {
                builder.append("0" + startSize + ":" + s[1]).append(",");
            } else {
                builder.append(startSize + ":" + s[1]).append(",");
            }
        }
        // Drops the comma left after the last slot.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Linear search by label text; both a match at position 0 and no match at all return 0.
     */
    private int getTypeSelectedIndex(String type) {
        List<String> typeList = getTypes2();
        int count = typeList.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (type.equals(typeList.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Arrays.asList gives a list whose equals compares element by element, which is what lets the
     * day listener skip reloading identical slots.
     */
    private List<String> getLongs(int position) {
        String[] items = truckTypeList.get(position).getTime().split(",");
        return Arrays.asList(items);
    }

    public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    /**
     * Receives the day label, the slot label and the combined date and start time.
     */
    public interface OnFinishClickListener {
        void onFinsh(String typeText, String longText, String dateTime);
    }
}
