/*
 * Shows the terms of service that TOSGetIntentService fetched, and returns their read and consent
 * tokens when the user accepts. The terms may arrive before or after this screen opens. onCreate
 * therefore both checks TOSGetIntentService.getLastResult() and listens for the service's
 * completion broadcast, and showTos adds the web view fragment at most once. Accepting before any
 * terms have arrived does nothing.
 */
package com.tallavik.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.fragment.TOSWebViewFragmentNative;
import com.tallavik.android.ui.presenter.Presenter;

import org.json.JSONObject;

/**
 * The terms of service the sign-in presenters ask for (OOBECommonPresenter.startTOSFlow): shows the terms
 * TOSGetIntentService fetched; accepting returns RESULT_OK with their read and consent tokens.
 */
public class TermsOfConditionGDPRSimple extends BaseActivity {

    /**
     * Fires when the service broadcasts KEY_FILTER_COMPLETED; unregistered in onDestroy.
     */
    private final BroadcastReceiver mTosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTos();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_contact_permission);
        // Registered before the check below, so a result that lands between the two is still
        // caught by the broadcast.
        registerReceiver(mTosReceiver, new IntentFilter(TOSGetIntentService.KEY_FILTER_COMPLETED));
        if (TOSGetIntentService.getLastResult() != null) {
            showTos();
        }
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tos = TOSGetIntentService.getLastResult();
                if (tos == null) {
                    // With no terms yet, the click is ignored and the screen stays open.
                    return;
                }
                // optString gives "" for a missing key, so both extras are always set and never
                // null.
                setResult(RESULT_OK, new Intent()
                        .putExtra(AuthUtils.EXTRA_TOS_READ_TOKEN, tos.optString("read_token"))
                        .putExtra(AuthUtils.EXTRA_TOS_CONSENT_TOKEN, tos.optString("consent_token")));
                finish();
            }
        });
    }

    private void showTos() {
        JSONObject tos = TOSGetIntentService.getLastResult();
        // The empty-container check makes a second call, from the direct check and the broadcast
        // both firing, add nothing.
        if (tos != null && getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TOSWebViewFragmentNative.createInstanceData(tos.optString("content"))).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(mTosReceiver);
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }
}
