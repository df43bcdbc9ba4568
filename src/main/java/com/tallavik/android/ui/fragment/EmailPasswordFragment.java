/*
 * A login form fragment that collects an email and a password, animates its bars, labels and
 * fields in when its view is created, and reports input changes to listeners set by the caller.
 * Each edit in either field goes through onFieldUpdated, which recomputes one readiness flag per
 * field and sends their combined value to the validation listener. The keyboard's done or go
 * action on the password field notifies the done listener. The view fields are filled only in
 * onCreateView, so the public methods that touch them must run after it.
 */
package com.tallavik.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.DoneActionFired;
import com.tallavik.android.ui.view.EmailPasswordFieldsValidation;
import com.tallavik.android.ui.view.EmailPasswordView;

public class EmailPasswordFragment extends Fragment implements EmailPasswordView {
    private static final String TAG = "EmailPasswordFragment";

    /**
     * Optional; every use is null-checked, so validation results are simply dropped until a
     * listener is set.
     */
    EmailPasswordFieldsValidation mOnValidationListener;

    ImageView mEmailBlackBarImageView;
    ImageView mPassBlackBarImageView;
    ImageView mShowPasswordImageView;
    AppCompatTextView mEmailTextView;
    AppCompatTextView mPasswordTextView;

    public EditText mEmail;
    public EditText mPassword;

    // used to enable or disable the submit button
    private boolean mEmailFilled;
    /**
     * Both flags start false, so the combined result stays false until both fields have been
     * edited at least once.
     */
    private boolean mPasswordFilled;

    private TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Passing the view id lets one method, onFieldUpdated, tell the two fields apart.
            onFieldUpdated(mPassword.getId(), s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            onFieldUpdated(mEmail.getId(), s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private DoneActionFired mDoneActionListener;

    public EmailPasswordFragment() {
        // Required empty public constructor
    }

    private void injectViews(View v) {
        mEmail = v.findViewById(R.id.email_et);
        mPassword = v.findViewById(R.id.password_et);
        mEmailBlackBarImageView = v.findViewById(R.id.iv_email_black_bar);
        mPassBlackBarImageView = v.findViewById(R.id.iv_pass_black_bar);
        mShowPasswordImageView = (ImageButton) v.findViewById(R.id.ib_show_password);
        mEmailTextView = v.findViewById(R.id.iv_email_text);
        mPasswordTextView = v.findViewById(R.id.iv_password_text_view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.cux_fragment_email_password, container, false);
        injectViews(v);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_slide_in_left);
        mEmailBlackBarImageView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mEmailTextView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mEmail.startAnimation(anim);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both actions are accepted because the password field may send either one.
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    if (mDoneActionListener!= null) {
                        mDoneActionListener.onDoneActionFired();
                    }
                }
                return false;
            }
        });

        // The delayed animation variants stagger the password row behind the email row.
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in_delay);
        mShowPasswordImageView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mPasswordTextView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_slide_in_left_delayed);
        mPassBlackBarImageView.startAnimation(anim);

        // this is for the eye
        mShowPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPasswordClicked();

            }
        });

        mPassword.addTextChangedListener(mPasswordTextWatcher);

        mEmail.addTextChangedListener(mEmailTextWatcher);

        return v;
    }

    @Override
    public String getEmail() {

        // Surrounding spaces are removed here, while onFieldUpdated validated the untrimmed text.
        String email = mEmail.getText().toString();
        email = email.trim();

        return email;
    }

    @Override
    public String getPassword() {

        String password = mPassword.getText().toString();
        password = password.trim();

        return password;
    }

    @Override
    public String getToSReadToken() {
        // Always null in this view; both token getters exist only to satisfy the interface.
        return null;
    }

    @Override
    public String getTosFinalToken() {
        return null;
    }

    public void setOnValidationListener(EmailPasswordFieldsValidation onValidationListener) {

        this.mOnValidationListener = onValidationListener;

    }

    public void showPasswordClicked(){

        // The selection is saved before the input type changes and restored afterwards, so the
        // cursor stays where the user left it.
        int selectionStart = mPassword.getSelectionStart();
        int selectionEnd = mPassword.getSelectionEnd();

        // The whole input type is compared with the visible-password variation alone. The else
        // branch stores exactly that value, so clicks alternate. On the first click the type still
        // comes from the layout and does not match, so the text becomes visible. On the second
        // click it matches and is hidden again.
        if (mPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPasswordImageView.setImageResource(R.drawable.ic_show_password_white);
        } else {
            mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordImageView.setImageResource(R.drawable.ic_show_password_off_white);
        }

        mPassword.setSelection(selectionStart, selectionEnd);

    }

    /**
     * setText fires the email watcher, so a non-empty email sets the email flag to true. TYPE_NULL
     * stops keyboard input, and focus moves to the password field.
     */
    public void setEmailNonEditable(String email) {
        mEmail.setText(email);
        mEmail.setInputType(InputType.TYPE_NULL);
        mEmail.setTextColor(Color.parseColor("#999999"));

        mPassword.requestFocusFromTouch();
        mPassword.requestFocus();
    }

    /**
     * Restores the colour and the email input type without clearing the text, so a value put in by
     * setEmailNonEditable stays.
     */
    public void resetToNormalMode() {

        mEmail.setTextColor(Color.parseColor("#FFFFFF"));
        mEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    }

    /**
     * For example, email "a@b" with a password that fails the rules sends false; once the password
     * passes, the next password edit sends true.
     */
    private void onFieldUpdated(@IdRes int viewId, String text) {

        if (viewId == R.id.password_et) {

            mPasswordFilled =  CredentialsModel.ValidatePassword(text, mPasswordRules);
            if (mOnValidationListener != null) {
                mOnValidationListener.onPasswordTextChanged(text);
            }

        } else if (viewId == R.id.email_et) {

            // The text comes from CharSequence.toString, so only emptiness matters here. A single
            // space still counts as filled.
            mEmailFilled = (text != null) && !text.isEmpty();

        }

        if (mOnValidationListener != null) {
            mOnValidationListener.onValidationUpdated(mEmailFilled && mPasswordFilled);
        }

    }

    public void setDoneActionListener(DoneActionFired doneActionListener) {
        this.mDoneActionListener = doneActionListener;
    }

    public boolean doesEmailHaveFocus() {
        return mEmail.hasFocus();
    }

    public boolean doesPasswordHaveFocus() {
        return mPassword.hasFocus();
    }

    /**
     * The rules are read on each password edit only, so setting new rules does not revalidate the
     * current text until the next change.
     */
    private PasswordRuleModel[] mPasswordRules;

    public void setPasswordRules(PasswordRuleModel[] passwordRules) {

        mPasswordRules = passwordRules;

    }
}
