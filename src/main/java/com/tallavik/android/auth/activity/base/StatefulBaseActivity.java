/*
 * Forwards the Activity lifecycle and activity results to presenters that the subclass supplies.
 * Each callback runs the framework super first. It then calls the same method on each presenter in
 * array order. getPresenters is asked again on every callback, so a subclass must have its
 * presenters ready before it calls this class's onCreate, and the array may differ between
 * callbacks.
 */
package com.tallavik.android.auth.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavik.android.auth.presenter.OOBEPresenter;

/** Activity that hands its lifecycle and activity results on to the presenters it lists. */
public abstract class StatefulBaseActivity extends AppCompatActivity {

    /**
     * May return null; presenters() treats that as no presenters at all.
     */
    public abstract OOBEPresenter[] getPresenters();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (OOBEPresenter presenter : presenters())
            presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (OOBEPresenter presenter : presenters())
            presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (OOBEPresenter presenter : presenters())
            presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (OOBEPresenter presenter : presenters())
            presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (OOBEPresenter presenter : presenters())
            presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (OOBEPresenter presenter : presenters())
            presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OOBEPresenter presenter : presenters())
            presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every callback goes through this null-safe wrapper. A null from getPresenters becomes a
     * zero-length array, so the loops do nothing.
     */
    private OOBEPresenter[] presenters() {
        OOBEPresenter[] presenters = getPresenters();
        return presenters == null ? new OOBEPresenter[0] : presenters;
    }
}
