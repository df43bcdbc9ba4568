/*
 * Caches the last loaded value for subclasses that supply only loadInBackground, delivering it
 * again on restart and handing stale or discarded values to releaseResources. onStartLoading
 * redelivers any cached value and starts a background load when content has changed or nothing is
 * cached. deliverResult swaps the cache, onStopLoading cancels the load, and onReset also drops
 * the cache.
 */
package com.tallavik.android.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class BaseTaskLoader<T> extends AsyncTaskLoader<T>
{
    protected T mData;
    private boolean isLoading;

    public BaseTaskLoader(Context context)
    {
        super(context);
    }

    @Override
    public void onCanceled(T data)
    {
        super.onCanceled(data);
        if (data != null)
            releaseResources(data);
    }

    @Override
    public void deliverResult(T data)
    {
        // After a reset the result has no consumer, so it is released at once.
        if (isReset())
        {
            if (data != null)
            {
                releaseResources(data);
            }
            return;
        }

        T oldData = mData;
        mData = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }

        // The old value is released only after the new one has been delivered, so the consumer can
        // switch to the new value first.
        if (oldData != null)
        {
            releaseResources(oldData);
        }
        isLoading = false;
    }

    @Override
    protected void onStartLoading()
    {
        if (mData != null)
        {
            deliverResult(mData);
        }
        registerObserver();
        if (takeContentChanged() || mData == null)
        {
            isLoading = true;
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading()
    {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        onStopLoading();
        unregisterObserver();

        if (mData != null)
        {
            releaseResources(mData);
            mData = null;
        }
        super.onReset();
    }

    public boolean isLoading()
    {
        return isLoading;
    }

    protected void releaseResources(T t)
    {

    }

    protected void registerObserver()
    {
        //empty
    }

    protected void unregisterObserver()
    {
        //empty
    }

    public abstract T loadInBackground();
}
