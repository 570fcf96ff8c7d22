package co.braderia.cargo.biz.home.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.OrderFragment2;
import co.braderia.ping.ui.OrderPingFragment;

/**
 * The order tab of the main screen: hosts one OrderFragment2 per status tab, then the carpool
 * orders (OrderPingFragment, open and done). OrderFragment2 starts its screens through
 * getParentFragment(), so their results come here and go on to the tabs. OrderPingFragment loads
 * when it is told it is visible, as a pager page is; an OrderFragment2 list reloads each time it is
 * shown, but for the first tab's first showing, which loads itself.
 */
public class OrderTabFragment extends Fragment implements OrderFragment2.onChangeTabListener {
    /** The six order lists in OrderListActivity's order (the index is the list asked for), then carpool. */
    private static final int[] TAB_IDS = {R.id.rb_order_all, R.id.rb_order_sending, R.id.rb_order_loading,
            R.id.rb_order_moving, R.id.rb_order_arrived, R.id.rb_order_rated, R.id.rb_ping_doing, R.id.rb_ping_done};
    private static final int PING_TABS = 6;
    private RadioGroup rgStatus;
    private int currentTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_tabs, container, false);
        rgStatus = (RadioGroup) rootView.findViewById(R.id.rg_order_status);
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showStatus(i);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rgStatus.check(TAB_IDS[0]);
    }

    private void showStatus(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment current = getChildFragmentManager().findFragmentByTag("status" + currentTab);
        if (current != null) {
            ft.hide(current);
            current.setUserVisibleHint(false);
        }
        Fragment next = getChildFragmentManager().findFragmentByTag("status" + index);
        if (next == null) {
            next = index < PING_TABS ? OrderFragment2.newInstance(index, this) : OrderPingFragment.newInstance(index == PING_TABS ? 2 : 1);
            ft.add(R.id.fl_order_status, next, "status" + index);
        } else {
            ft.show(next);
        }
        ft.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        next.setUserVisibleHint(true);
        if (next instanceof OrderFragment2 && currentTab >= 0) {
            ((OrderFragment2) next).reloadData();
        }
        currentTab = index;
    }

    @Override
    public void change(int index) {
        rgStatus.check(TAB_IDS[index]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment child = getChildFragmentManager().findFragmentByTag("status" + i);
            if (child != null) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
