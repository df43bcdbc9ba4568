package com.tallavik.android.auth.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class BaseTaskLoader<T> extends AsyncTaskLoader<T> {

    protected T mData;
    private boolean isLoading;

    public BaseTaskLoader(Context context) {
        super(context);
    }


    // Runs on the UI thread
    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        if (data != null) {
            releaseResources(data);
        }
    }

    // Runs on the UI thread
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        T oldApps = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldApps != null) {
            releaseResources(oldApps);
        }
        isLoading = false;
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        registerObserver();
        if (takeContentChanged() || mData == null) {
            isLoading = true;
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Release the resources associated with the cached data if needed.
        unregisterObserver();
        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }

        super.onReset();
    }

    public boolean isLoading() {

        return isLoading;
    }

    protected void releaseResources(T data) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here. Override on child
        // classes if needed.
    }

    protected void registerObserver() {
        // observer registration
    }

    protected void unregisterObserver() {
        // observer unregistration
    }

    public abstract T loadInBackground();
}
