/*
 * Hosts AccountListFragment in a single container and reacts to its callbacks. A picked account is
 * made active and the user goes to landing. Opening an item's menu removes that account. An empty
 * list sends the user to the start screen.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.fragment.AccountListFragment;
import com.tallavik.android.ui.fragment.AccountModel;
import com.tallavik.android.ui.presenter.Presenter;

/**
 * The accounts signed in on this device (AccountListFragment): the one picked becomes this app's active
 * account; none left goes back to sign-in.
 */
public class CuxV2ActivityAccountSwitch extends BaseActivity implements AccountListFragment.OnListFragmentInteractionListener {

    private AccountListFragment mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_container);
        if (savedInstanceState == null) {
            mList = AccountListFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mList).commit();
        } else {
            // After recreation the restored fragment is looked up instead, so mList points at the
            // one on screen and the callbacks do not hit null.
            mList = (AccountListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onListFragmentInteraction(AccountModel item) {
        mList.setToActive(item, true);
        baseGotoLanding();
        finish();
    }

    @Override
    public void noMoreAccountsGoToSignin() {
        baseGotoStartScreen();
        finish();
    }

    @Override
    public void onListMenuOpen(View v, AccountModel model) {
        // No menu is shown: opening it removes the account directly.
        mList.remove(model);
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
        baseGotoStartScreen();
    }
}
