/*
 * Shows the state of a fingerprint prompt in an icon and a status text, driven by
 * FingerprintManager's authentication callbacks, and reports the outcome to a Callback.
 * startListening starts an attempt with a fresh CancellationSignal, and stopListening cancels it.
 * The mSelfCancelled flag lets onAuthenticationError ignore the error that follows its own cancel.
 * Errors, help messages and failed matches show a warning state, which a posted runnable resets to
 * the hint after 1600 ms. Success shows a success state and calls onAuthenticated 1300 ms later.
 */
package com.tallavik.android.ui.finger;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

@TargetApi(23)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final AppCompatTextView mErrorTextView;
    private final Callback mCallback;
    /**
     * Null until startListening runs and null again after stopListening, which only cancels when
     * it is set.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * True only between stopListening and the next startListening, so errors from that cancel are
     * neither shown nor forwarded.
     */
    private boolean mSelfCancelled;
    /**
     * Restores the hint colour, hint text and default icon; callers remove pending posts of it
     * first so an older reset can't overwrite a newer state.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.hint_color, null));
            mErrorTextView.setText(mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    FingerprintUiHelper(FingerprintManager fingerprintManager,
                        ImageView icon, AppCompatTextView errorTextView, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without hardware or an enrolled fingerprint nothing starts, and no callback will ever
        // fire.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // A fresh signal for each attempt, because a cancelled one stays cancelled; the flag is
        // cleared so this attempt's errors get reported.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
        mIcon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // The 1600 ms delay before onError matches the reset delay in showError, so the error
        // stays visible until the caller takes over.
        if (!mSelfCancelled) {
            showError(errString);
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        // Drops a pending reset from an earlier error, which would otherwise replace the success
        // state before onAuthenticated runs.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.success_color, null));
        mErrorTextView.setText(
                mErrorTextView.getResources().getString(R.string.fingerprint_success));
        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticated(result);
            }
        }, 1300);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.warning_color, null));
        // Removing before posting restarts the 1600 ms window on each new message. For example, a
        // help message at 0 ms and a failure at 1000 ms give a reset at 2600 ms, not 1600 ms.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, 1600);
    }

    public interface Callback {

        void onAuthenticated(FingerprintManager.AuthenticationResult result);

        void onError();
    }
}
