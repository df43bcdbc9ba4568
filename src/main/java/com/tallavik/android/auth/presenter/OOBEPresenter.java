package com.tallavik.android.auth.presenter;

import android.content.Context;
import android.content.Intent;

import com.tallavik.android.auth.view.OOBEView;

/**
 * Base of the sign-in presenters: holds the context and the view, and follows the lifecycle of the
 * {@link com.tallavik.android.auth.activity.base.StatefulBaseActivity} that lists it.
 */
public abstract class OOBEPresenter<V extends OOBEView> {
    protected Context mContext;
    protected OOBEView mView;
    /** When the last sign-in or sign-up was started (ms). */
    protected long lastSigninExecute;

    public OOBEPresenter(Context context, OOBEView view) {
        mContext = context;
        mView = view;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
