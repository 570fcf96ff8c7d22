/*
 * Hosts a NearFragmentNew in R.id.fl_content under a title bar with a back button. initPageView
 * reuses a fragment the fragment manager already holds in that container, such as one restored
 * after recreation. Otherwise it adds the instance created with the field. process then commits a
 * transaction that shows whichever instance the field ends up holding.
 */
package co.braderia.cargo.biz.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.Fragments.NearFragmentNew;
import co.braderia.ping.ui.BaseActivity;

public class NearActivity extends BaseActivity {
    NearFragmentNew nearFragment = new NearFragmentNew();

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_near;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle(getString(R.string.tab_contact));
        title_bar.showLeftNavBack();
        // Reusing the held fragment keeps a second copy from being added on top of a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof NearFragmentNew) {
            nearFragment = (NearFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        } else {
               FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, nearFragment);
        transaction.commit();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Shows the fragment that was added or restored in initPageView. This relies on that
        // fragment already being in place.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(nearFragment);
        transaction.commit();
    }
}
