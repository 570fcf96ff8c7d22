/*
 * Provides a manual test screen whose buttons open the app's custom dialogs, a popup or other
 * activities. onCreate looks up the buttons by id and attaches click handlers. Each dialog is
 * created on its first tap, set to close on an outside touch, kept in a field and reused on later
 * taps. The activity buttons start a fresh screen on every tap.
 */
package co.braderia.ping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import co.braderia.cargo.R;
import co.braderia.ping.widget.DateTimeDialog;
import co.braderia.ping.widget.MessageDialog;
import co.braderia.ping.widget.OpenOrderDialog;
import co.braderia.ping.widget.RequirementDialog;
import co.braderia.ping.widget.VehicleWheelDialogGoods;

public class TestActivity extends Activity {


    /**
     * mButton through mButton9 map in order to button1 through button10 in ping_layout_test, so
     * mButtonN holds the view with id button(N+1).
     */
    Button mButton, mButton1, mButton2, mButton3, mButton4, mButton5, mButton6, mButton7, mButton8, mButton9;

    /**
     * Each dialog field stays null until its button is first tapped, so each dialog is built at
     * most once per activity instance and keeps its state between showings.
     */
    VehicleWheelDialogGoods vehicleWheelDialog;
    MessageDialog messageDialog;
    PopupWindow pop;
    View view;
    DateTimeDialog dateTimeDialog;
    RequirementDialog requirementDialog;
    OpenOrderDialog mOpenOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ping_layout_test);

        mButton = (Button) findViewById(R.id.button1);
        mButton1 = (Button) findViewById(R.id.button2);
        mButton2 = (Button) findViewById(R.id.button3);
        mButton3 = (Button) findViewById(R.id.button4);
        mButton4 = (Button) findViewById(R.id.button5);
        mButton5 = (Button) findViewById(R.id.button6);
        mButton6 = (Button) findViewById(R.id.button7);
        mButton7 = (Button) findViewById(R.id.button8);
        mButton8 = (Button) findViewById(R.id.button9);
        mButton9 = (Button) findViewById(R.id.button10);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Creates the dialog lazily: setOutTouch(true) is applied once at construction,
                // and every tap, including the first, calls showWithAnimation on the same
                // instance.
                if (vehicleWheelDialog == null) {
                    vehicleWheelDialog = new VehicleWheelDialogGoods(TestActivity.this);
                    vehicleWheelDialog.setOutTouch(true);

                }
                vehicleWheelDialog.showWithAnimation();
            }
        });

        mButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageDialog == null) {
                    messageDialog = new MessageDialog(TestActivity.this);
                    messageDialog.setOutTouch(true);

                }
                messageDialog.showWithAnimation();
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dateTimeDialog == null) {
                    dateTimeDialog = new DateTimeDialog(TestActivity.this);
                    dateTimeDialog.setOutTouch(true);

                }
                dateTimeDialog.showWithAnimation();
            }
        });


        mButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (requirementDialog == null) {
                    requirementDialog = new RequirementDialog(TestActivity.this);
                    requirementDialog.setOutTouch(true);
                }
                requirementDialog.showWithAnimation();
            }
        });


        mButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts GoodsSiteActivity with no extras, so the target receives a plain intent.
                Intent intent = new Intent(TestActivity.this, GoodsSiteActivity.class);
                startActivity(intent);
            }
        });

        mButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestActivity.this, GradSucceedActivity.class);
                startActivity(intent);
            }
        });

        mButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing while pop is null. Once it holds a window, each click toggles
                // it, opening it below the tapped button and shifted 160 pixels upward.
                if (pop == null) {
                    return;
                }
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(v, 0, -160);
                }

            }
        });

        // mButton9 is the button10 view and opens the order dialog, using the same create-once
        // pattern as the other dialogs.
        mButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenOrderDialog == null) {
                    mOpenOrderDialog = new OpenOrderDialog(TestActivity.this);
                    mOpenOrderDialog.setOutTouch(true);
                }
                mOpenOrderDialog.showWithAnimation();
            }
        });
    }
}
