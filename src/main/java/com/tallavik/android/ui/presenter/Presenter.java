package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class Presenter<T> {
    protected Context mContext;
    protected T mView;

    private List<AsyncTask> mAsyncTaskList = new ArrayList<AsyncTask>();

    public Presenter(Context context, T view)
    {
        mContext = context;
        mView = view;
    }

    protected <T extends AsyncTask> T registerAsyncTask(T task, boolean cancelPreviousTasks)
    {
        // Force all previously registered tasks to be cancelled.
        if (cancelPreviousTasks)
        {
            cancelAsyncTasks();
        }

        // Synchronized prevents this method from being called from multiple
        // threads at the same time. Such as when an async task is finishing and
        // simultaneously launching another task. Without this the previous async
        // task may get cancelled while it is being added if it is finishing at
        // the same time.
        synchronized(this)
        {
            mAsyncTaskList.add(task);
            return task;
        }
    }

    protected synchronized void cancelAsyncTasks()
    {
        for (AsyncTask task : mAsyncTaskList)
        {
            task.cancel(true);
        }
        mAsyncTaskList.clear();
    }

    protected void finishActivity()
    {
        ((Activity)mContext).overridePendingTransition(0, 0);
        ((Activity)mContext).finish();
    }

    public void onCreate() { }
    public void onStart() { }
    public void onStop() { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
}
