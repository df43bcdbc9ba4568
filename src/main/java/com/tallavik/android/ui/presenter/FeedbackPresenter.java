/*
 * Drives the feedback screen: validateFeedback turns the submit button on or off from the
 * description and the chosen category, and submitFeedback checks the input and connectivity before
 * sending the report on a pooled background task. The task calls the authentication model taken
 * from ModelCache. On success it shows a thank-you toast and finishes the hosting Activity; on any
 * other result it tells the view there is no network.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.custom.RazerToast;
import com.tallavik.android.auth.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.FeedbackView;

import java.io.IOException;

public class FeedbackPresenter extends Presenter<FeedbackView> {

    private SynapseAuthenticationModel mAuthModel;
    private AndroidConnectivityModel mConnectivityModel;

    public FeedbackPresenter(Activity context, FeedbackView view) {
        super(context, view);
        mConnectivityModel = new AndroidConnectivityModel(mContext);
        mAuthModel = ModelCache.getInstance(context).getAuthenticationModel();
    }

    public void validateFeedback(String description, int selectedPosition) {
        // The button is enabled only when the description has text and a spinner item is chosen,
        // since AdapterView.INVALID_POSITION means nothing is selected. description must not be
        // null, because length() is called on it.
        if (description.length() > 0 && selectedPosition != AdapterView.INVALID_POSITION) {
            mView.enableSubmitButton();
        } else {
            mView.disableSubmitButton();
        }
    }

    public Long submitFeedback(Feedback.Category category, String title, String desc,
                               boolean incluedLogs) {
        // TextUtils.isEmpty treats null and an empty string alike, so both show the toast and
        // start no request.
        if (!TextUtils.isEmpty(desc)) {
            if (mConnectivityModel.isNetworkConnected()) {
                mView.showProgressBar();
                // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind
                // other AsyncTasks on the default serial executor.
                new SubmitFeedbackAsyncTask(category, title, desc, incluedLogs)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mView.noNetwork();
            }
        } else {
            new RazerToast(mContext, mContext.getString(R.string.cux_feedback_description_should_not_be_empty),
                    Toast.LENGTH_SHORT).show();
        }
        // Returns 1 on every path; the real outcome reaches the user only through the view
        // callbacks and toasts.
        return new Long(1);
    }


    /**
     * The result type is Object so that doInBackground can pass either the model's Long or the
     * caught IOException to onPostExecute.
     */
    private class SubmitFeedbackAsyncTask extends AsyncTask<Void, Long, Object> {

        Feedback.Category mCategory;
        String mTitle;
        String mDescription;
        private boolean mincludeLogs;

        SubmitFeedbackAsyncTask(Feedback.Category category, String title, String description, boolean
                includeLogs) {
            mCategory = category;
            mTitle = title;
            mDescription = description;
            mincludeLogs = includeLogs;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return mAuthModel.submitFeedback(mCategory, mTitle, mDescription, mincludeLogs);
            } catch (IOException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                // The exception is returned rather than thrown, so it reaches the UI thread as a
                // value.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mView.hideProgressBar();
            // Only a Long counts as success. An IOException, or any other result from the model,
            // leads to noNetwork.
            if (o instanceof Long) {
                new RazerToast(mContext, mContext.getString(R.string.cux_feedback_thank_you_your_feedback_has_been_submitted),
                        Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            } else {
                mView.noNetwork();
            }
        }
    }
}
