/*
 * Hosts FragmentContactPermissionAccept, which reports through OnAgreeActions whether a newsletter
 * selection is ready. The activity keeps the latest selection and acts on it when Next is pressed.
 * The newsletter list comes from IntentServiceNewsLetter, started here and again on retry. The
 * screen has no presenter and does nothing on logout.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceMarketingExplicitDecline;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.fragment.FragmentContactPermissionAccept;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;

import org.json.JSONObject;

/**
 * GDPR marketing consent after sign-in: the newsletters the user opts in to are saved, none is an explicit
 * decline. Returns to the sign-in screen (request code 100) either way.
 */
public class ContactPermissionGDPR extends BaseActivity implements FragmentContactPermissionAccept.OnAgreeActions {

    /**
     * The latest selection from the fragment, or null while Next is disabled. A null value when
     * Next is pressed counts as a decline.
     */
    private JSONObject mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_contact_permission);
        // Starts the fetch only if no list is loaded and none is running, so recreating the
        // activity does not start duplicates.
        if (IntentServiceNewsLetter.items == null && !IntentServiceNewsLetter.isRunning) {
            startService(new Intent(this, IntentServiceNewsLetter.class));
        }
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentContactPermissionAccept()).commit();
        }
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndClose();
            }
        });
    }

    private void saveAndClose() {
        if (mSelection == null) {
            startService(new Intent(this, IntentServiceMarketingExplicitDecline.class));
        } else {
            // Captures the application context, not the finishing Activity, plus a snapshot of
            // mSelection for the background task.
            final Context context = getApplicationContext();
            final JSONObject selection = mSelection;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MarketingItem.saveNewsLetterSelection(context, selection);
                        // Only this branch marks the marketing prompt as shown here. A failure is
                        // only logged and the user is not told.
                        MarketingItem.setMarketingHasBeenShown(context, true);
                    } catch (Exception e) {
                        Log.e("ContactPermissionGDPR", Log.getStackTraceString(e));
                    }
                }
            });
        }
        // The result is set and the screen finishes at once, without waiting for the background
        // save.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPageId(int pageId) {
    }

    @Override
    public void onEnableNext(JSONObject data) {
        mSelection = data;
    }

    @Override
    public void onDisableNext() {
        mSelection = null;
    }

    @Override
    public void showRetryFetch() {
        UiUtils.createNoNetworkSnackbarPersistentWithRetry(this, findViewById(android.R.id.content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(ContactPermissionGDPR.this, IntentServiceNewsLetter.class));
            }
        }).show();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }
}
