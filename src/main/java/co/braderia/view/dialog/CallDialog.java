/*
 * Builds a popup offering to send an order to one of two driver groups, at prices vbp and commp,
 * with the second label worded by orderRange. The content lives in a separate Dialog made in
 * builder(), and show() and dissMiss() act on that inner dialog rather than on this AlertDialog
 * itself. Calls must run in order: constructor, builder(), then setVBSend and setCommSend, then
 * show().
 */
package co.braderia.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.model.OrderContants;

public class CallDialog extends AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private WebView web_url;
    private Button send_vb_truck;
    private Button send_comm_truck;
    private ImageView close_vb;
    private double vbp;
    private double commp;
    private int orderRange;

    public CallDialog(final Context context,double vbp, double commp,int orderRange) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display's size is read later in builder() to size the content panel.
        display = windowManager.getDefaultDisplay();
        this.vbp = vbp;
        this.commp = commp;
        this.orderRange = orderRange;

    }


    @SuppressLint({"JavascriptInterface","AddJavascriptInterface", "SetJavaScriptEnabled"}) public CallDialog builder() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_vb_truck, null);

        send_vb_truck = (Button) view.findViewById(R.id.send_vb_truck);
        send_comm_truck = (Button) view.findViewById(R.id.send_comm_truck);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.vb_truck_ll);
        close_vb = (ImageView) view.findViewById(R.id.close_vb);

        close_vb.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
               dissMiss();
            }
        });
        // This inner dialog is the one actually displayed, and the close icon above dismisses it
        // through dissMiss().
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The panel takes 95% of the display width and its full height; a 1080×1920 display gives
        // 1026×1920 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.95), (int) (display.getHeight() * 1.0)));
        return this;
    }

    // orderRange: 1 = frequent drivers, 2 = selected drivers, otherwise all drivers
    private void checkCommOrder(){

        if (orderRange == OrderContants.FREQTRUCK){
            send_comm_truck.setText("发送给常用司机("+ "¥" +  commp  + "元)");
        }else if (orderRange == OrderContants.POINTTRUCK){
            send_comm_truck.setText("发送给指定司机("+ "¥" +  commp  + "元)");
        }else {
            send_comm_truck.setText("发送给所有司机("+ "¥" +  commp  + "元)");
        }
    }

    public CallDialog setVBSend(final View.OnClickListener listener) {
        // The button is null until builder() has inflated the layout, so an earlier call returns
        // null and breaks a chained call.
        if (send_vb_truck == null) {
            return null;
        }

        // Html.fromHtml renders vbp in an enlarged yellow font, and the double prints with its
        // decimal, e.g. 150.0.
        String text = "发送给V司机("+ "¥" + "<font color='#ffff00'><big>"+ vbp  + "</big></font>" + "元)";
        send_vb_truck.setText(Html.fromHtml(text));
        send_vb_truck.setOnClickListener(listener);

        return this;
    }
    public CallDialog setCommSend(final View.OnClickListener listener) {
        if (send_comm_truck == null) {
            return null;
        }

        // The label is set only here, so the button keeps its layout text until setCommSend runs.
        checkCommOrder();
        send_comm_truck.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the inner dialog instead of this one; before builder() that dialog is still null.
     */
    public void show() {
        dialog.show();
    }

    public void dissMiss() {
        dialog.dismiss();
    }
}
