/*
 * Top-gravity dialog that shows upload instructions for one registration document type, with a
 * title, two warning lines, a sample picture and a list of menu items. The constructor passes the
 * layout, style and gravity to BasicDialog and wires views and listeners. showWithAnimation
 * records the type, fills the texts and picture for it, shows the dialog and animates its body.
 * Item clicks, the cancel area and touches on the body all dismiss it.
 */
package co.braderia.view.dialog.bottommenu;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterInfoDialog extends BasicDialog {

    /**
     * Holds a copy of the items passed to initView; a null list leaves it as it was.
     */
    private List<BottomMenuItem> listDate = new ArrayList<>();
    private ListView list;
    private BottomMenuAdapter listAdapter;
    private Context context;
    private TextView tvTitle, tvWarn1, tvWarn2;
    private ImageView ivDemoPic;
    private TYPE currentType;

    public RegisterInfoDialog(Context context, List<BottomMenuItem> data) {
        super(context, R.layout.dialog_register_upload_info, R.style.dialog, Gravity.TOP);
        // context is stored before initView because the adapter and later resource lookups use it.
        this.context = context;
        initView(data);
    }

    public void initView(List<BottomMenuItem> data) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWarn1 = (TextView) findViewById(R.id.tv_warning1);
        tvWarn2 = (TextView) findViewById(R.id.tv_warning2);
        ivDemoPic = (ImageView) findViewById(R.id.iv_demo_pic2);
        if (data != null) {
            // clear then addAll replaces rather than appends, so calling initView again does not
            // duplicate items.
            listDate.clear();
            listDate.addAll(data);
        }

        list = (ListView) findViewById(R.id.dialog_bottom_list);
        listAdapter = new BottomMenuAdapter(context, data);
        list.setAdapter(listAdapter);
        // Any item click just dismisses; position and id are ignored.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
            }

        });
        findViewById(R.id.llyt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Touches on the dialog body dismiss it; returning false leaves the event unconsumed.
        findViewById(R.id.ll_dialog_body).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The view here is the body the listener is attached to, so this compares the
                // body's own id with the list and cancel ids.
                if (view.getId() != R.id.dialog_bottom_list && view.getId() != R.id.llyt_cancle) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * currentType must be set before the texts are filled, and the animation starts only after
     * show() is called.
     */
    public void showWithAnimation(TYPE type) {
        currentType = type;
        setDialogTitleAndDemoPic();
        show();
        findViewById(R.id.ll_dialog_body).startAnimation(getDefaultAnimation());
    }

    /**
     * Picks texts and picture by currentType; a null type matches no branch and leaves the views
     * as they were. The title is the format template with the type's label string as its argument,
     * e.g. TYPE.TRUCK fills in register_phone_truck.
     */
    public void setDialogTitleAndDemoPic() {
        Resources res = context.getResources();
        String titlcBeforFormat = res.getString(R.string.register_upload_dialog_title);
        if (currentType == TYPE.ID) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.ID.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_id);
            tvWarn1.setText(R.string.register_upload_id_hint1);
            tvWarn2.setText(R.string.register_upload_id_hint2);
        } else if (currentType == TYPE.DRIVER) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.DRIVER.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_driver);
            tvWarn1.setText(R.string.register_upload_driver_hint1);
            tvWarn2.setText(R.string.register_upload_driver_hint2);
        } else if (currentType == TYPE.DRIVING_LICENSE) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.DRIVING_LICENSE.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_driver);
            tvWarn1.setText(R.string.register_upload_driving_hint1);
            tvWarn2.setText(R.string.register_upload_driving_hint2);
        } else if (currentType == TYPE.LICENSE) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.LICENSE.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_driving);
            tvWarn1.setText(R.string.register_upload_license_hint1);
            tvWarn2.setText(R.string.register_upload_license_hint2);
        } else if (currentType == TYPE.TRUCK) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.TRUCK.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_car);
            tvWarn1.setText(R.string.register_upload_truck_hint1);
            tvWarn2.setText(R.string.register_upload_truck_hint2);
        } else if (currentType == TYPE.SERVICE) {
            tvTitle.setText(String.format(titlcBeforFormat, res.getString(TYPE.SERVICE.getResString())));
            ivDemoPic.setImageResource(R.drawable.register_upload_ysz);
            tvWarn1.setText(R.string.register_upload_service_hint1);
            tvWarn2.setText(R.string.register_upload_service_hint2);
        }
    }

    /**
     * Each constant stores the string resource id of its display label.
     */
    public enum TYPE {
        ID(R.string.register_phone_id), DRIVER(R.string.register_phone_driver), TRUCK(R.string.register_phone_truck),
        LICENSE(R.string.register_phone_license), DRIVING_LICENSE(R.string.register_phone_driving_license),
        SERVICE(R.string.register_phone_service);

        private int resId;

        TYPE(int name) {
            this.resId = name;
        }

        /**
         * Returns the resource id, not the text; callers resolve it with Resources.getString.
         */
        public int getResString() {
            return resId;
        }
    }
}
