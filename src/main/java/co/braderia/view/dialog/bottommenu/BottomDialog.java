/*
 * A dialog on dialog_bottom_menu that shows either a titled message centred on screen, or a list
 * of BottomMenuItem rows anchored at the bottom. The static factories pick the form:
 * simpleTextDialog gives the message with exit and ok icons, and listEditTextDialog gives the list
 * plus a visible answer field, a title and the icons. Views are looked up right after the
 * BasicDialog constructor has set the content. showWithAnimation displays the dialog and slides
 * its body up from below.
 */
package co.braderia.view.dialog.bottommenu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends BasicDialog {

    private List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
    private BottomMenuAdapter listAdapter;
    private ListView list;
    private Context context;
    private EditText etAnswer;

    /**
     * Message form: it is centred and makes the message view visible, while the list stays as the
     * layout defines it.
     */
    public BottomDialog(Context context, String title, String msg, View.OnClickListener leftIconOnClickListener, View.OnClickListener rightIconOnClickListener) {
        super(context, R.layout.dialog_bottom_menu, R.style.dialog, Gravity.CENTER);
        this.context = context;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        tvMessage.setVisibility(View.VISIBLE);
        initLeftRightIconClickListener(leftIconOnClickListener, rightIconOnClickListener);
    }

    public BottomDialog(Context context, List<BottomMenuItem> date) {
        super(context, R.layout.dialog_bottom_menu, R.style.dialog, Gravity.BOTTOM);
        this.context = context;
        initView(date);
    }

    /**
     * Reveals the answer input row and keeps its EditText. Within this class only
     * listEditTextDialog calls it.
     */
    public void initAnswer() {
        etAnswer = (EditText) findViewById(R.id.et_answer);
        findViewById(R.id.llyt_et_root).setVisibility(View.VISIBLE);
    }

    public static BottomDialog listEditTextDialog(Context context, String title, List<BottomMenuItem> date, View.OnClickListener leftIconOnClickListener, View.OnClickListener rightIconOnClickListener) {
        BottomDialog simpleBottomDialog = new BottomDialog(context, date);
        simpleBottomDialog.initAnswer();
        ((TextView) simpleBottomDialog.findViewById(R.id.tv_title)).setText(title);
        simpleBottomDialog.initLeftRightIconClickListener(leftIconOnClickListener, rightIconOnClickListener);
        return simpleBottomDialog;
    }

    public static BottomDialog simpleTextDialog(Context context, String title, String message, View.OnClickListener leftIconOnClickListener, View.OnClickListener rightIconOnClickListener) {
        return new BottomDialog(context, title, message, leftIconOnClickListener, rightIconOnClickListener);
    }

    /**
     * A null listener leaves that icon with no click handler.
     */
    private void initLeftRightIconClickListener(View.OnClickListener leftIconOnClickListener, View.OnClickListener rightIconOnClickListener) {
        findViewById(R.id.iv_exit).setOnClickListener(leftIconOnClickListener);
        findViewById(R.id.iv_ok).setOnClickListener(rightIconOnClickListener);

    }

    public void initView(List<BottomMenuItem> date) {

        // A null list leaves listDate untouched. The adapter below is handed the caller's list
        // itself, not the listDate copy.
        if (date != null) {
            listDate.clear();
            listDate.addAll(date);
        }
        list = (ListView) findViewById(R.id.dialog_bottom_list);
        listAdapter = new BottomMenuAdapter(context, date);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        list.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_dialog_body).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // The listener sits on ll_dialog_body, so view here is that body. Returning false
                // lets the touch go on to normal handling after any dismiss.
                if (view.getId() != R.id.dialog_bottom_list && view.getId() != R.id.llyt_cancle) {
                    dismiss();
                }
                return false;
            }
        });

    }

    public void showWithAnimation(){
        // show() comes first so the body is on screen when the 200 ms slide-up from
        // getDefaultAnimation starts.
        show();
        findViewById(R.id.ll_dialog_body).startAnimation(this.getDefaultAnimation());
    }


}
