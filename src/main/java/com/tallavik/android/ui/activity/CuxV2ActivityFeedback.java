/*
 * Collects a feedback description and submits it through FeedbackPresenter, which drives this
 * screen back through the FeedbackView callbacks. The text field lives in PlaceholderFragment,
 * which gets a TextWatcher that copies each edit into mDescription and asks the presenter to
 * validate it. The presenter answers with enableSubmitButton or disableSubmitButton. Submitting
 * sends the stored description, and the button's progress state follows showProgressBar and
 * hideProgressBar.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tallavik.android.core.Feedback;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.PlaceholderFragment;
import com.tallavik.android.ui.presenter.FeedbackPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

/**
 * Send feedback: the text typed on the feedback page (PlaceholderFragment), with the logs.
 */
public class CuxV2ActivityFeedback extends BaseActivity implements FeedbackView {

    /**
     * Page number handed both to PlaceholderFragment and to validateFeedback, so the presenter
     * checks the text against the page the fragment shows.
     */
    private static final int PAGE = 1;

    private FeedbackPresenter mPresenter;
    private CuxV2AccentedButton mSubmit;
    private String mDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so getPresenter() returns a presenter, not null, from the
        // very start of the activity's setup.
        mPresenter = new FeedbackPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_feedback);
        mSubmit = findViewById(R.id.submit);
        // Starts disabled because nothing is typed yet; only the presenter's validation turns it
        // on.
        mSubmit.setEnabled(false);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sends mDescription, the copy kept by the watcher, rather than reading
                // the field, with the General category and the feedback title string.
                mPresenter.submitFeedback(Feedback.Category.General, getString(R.string.cux_feedback_title), mDescription, true);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, PlaceholderFragment.newInstance(PAGE, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the stored text, so the last text typed is always the one
                // submitted.
                mDescription = s.toString();
                mPresenter.validateFeedback(mDescription, PAGE);
            }
        })).commit();
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public void enableSubmitButton() {
        mSubmit.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        mSubmit.setEnabled(false);
    }

    @Override
    public void showProgressBar() {
        mSubmit.showProgress();
    }

    @Override
    public void hideProgressBar() {
        // reset() ends the progress state that showProgress() started on the same button.
        mSubmit.reset();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }
}
