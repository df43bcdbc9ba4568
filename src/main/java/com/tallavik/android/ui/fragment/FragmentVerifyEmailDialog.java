/*
 * A dialog fragment that asks the user to verify an email address, lists the features that need
 * verification, and closes itself once that address shows up as verified. createInstance puts the
 * feature array and email into the arguments, and onCreateView reads them back to fill the list
 * and build a presenter that handles resending. Each resume sizes the window and binds to the
 * ProfilePubsubListener service, which registers the dialog as a profile-change observer once
 * connected. It also starts a background task that refreshes the session token, reloads user data
 * and checks the email logins. onPause undoes the observer registration and binding and cancels
 * that task if it is still running.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.components.CuxV2AccentedStroke3Dp;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.auth.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the view driven by VerifyAccountPresenter and as a profile-change observer, so
 * the presenter's callbacks below update the resend button and the status labels.
 */
public class FragmentVerifyEmailDialog extends DialogFragment implements ProfilePubsubListener.IProfileChange, VerifyAccountView {
    private AppCompatTextView title,body,sent,tryAgain;
    private RecyclerView recycler;
    private CuxV2AccentedButton okayButton;
    private CuxV2AccentedStroke3Dp resendButton;
    private OnConfirmListener mListener;
    private View parent;
    private VerifyAccountPresenter presenter;
    private String email;
    /**
     * Shared between the UI thread and background work: onResume loads it from the cache, the
     * background task replaces it with freshly loaded data, and onEmailVerify reads its UUID.
     */
    UserDataV7 dataV7;
    /**
     * Kept so onPause can cancel the check started in the most recent onResume.
     */
    private AsyncTask lastTask;

    /**
     * Throws on a null feature array. The listener is stored in a field, not in the arguments
     * bundle, so the bundle holds only the features and the email.
     */
    public static FragmentVerifyEmailDialog createInstance(FeatureItem[] features,String email,OnConfirmListener listener) {
        if (features == null) {
            throw new RuntimeException("features cant be null");
        }

        Bundle bundle = new Bundle();
        FragmentVerifyEmailDialog emailDialog = new FragmentVerifyEmailDialog();
        emailDialog.setOnConfirmListener(listener);
        bundle.putParcelableArray("features" ,features);
        bundle.putString("email" ,email);
        emailDialog.setArguments(bundle);
        return emailDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = this.getArguments();
        email = bundle.getString("email");
        // Inflated with no parent view, so the dialog window supplies the container.
        parent = inflater.inflate(R.layout.cux_dialog_verify_email, null);

        title = parent.findViewById(R.id.title);
        body = parent.findViewById(R.id.body);
        sent = parent.findViewById(R.id.sent);
        tryAgain = parent.findViewById(R.id.tryAgain);

        okayButton = parent.findViewById(R.id.okayButton);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onOkay(FragmentVerifyEmailDialog.this);
                }
            }
        });

        resendButton = parent.findViewById(R.id.resendButton);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is assigned further down in this same method, before the view is
                // returned, so it exists by the time a click can arrive.
                presenter.onResendEmail();
            }
        });

        recycler = parent.findViewById(R.id.recycler);

        FeatureItem[] features;
        try
        {
            // If reading or casting the array throws, an empty array is used instead, and the list
            // then shows nothing.
            features = (FeatureItem[]) bundle.getParcelableArray("features");
        }catch (Exception e)
        {
            features = new FeatureItem[0];
        }

        // The plural text is used only for more than one feature: 2 features give the "following
        // features" text, while 1 or 0 give the single-feature text.
        body.setText(features.length > 1 ? R.string.email_verification_is_required_if_you_want_to_use_the_following_features : R.string.this_feature_requires_email_verification);

        this.presenter = new VerifyAccountPresenter(getActivity(), this);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Arrays.asList wraps the array as a fixed-size list; the adapter only reads it.
        recycler.setAdapter(new FeatureRecycler(Arrays.asList(features)));

        return parent;
    }

    @Override
    public void onResume() {
        // Cached data is read first so the background task below has a UUID to reload with.
        dataV7 = ModelCache.getInstance(getActivity()).getAuthenticationModel().getCachedUserData();
        android.view.ViewGroup.LayoutParams params = this.getDialog().getWindow().getAttributes();
        WindowManager wm = this.getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The window is the display width minus a 32 dp margin on each side; if dpToPixel(32)
        // returned 84, a 1080-pixel display would give 1080 - 168 = 912 pixels.
        params.width = size.x - ((UiUtils.dpToPixel(32.0F) * 2));
        // getAttributes returns WindowManager.LayoutParams, so the cast back is needed to set the
        // changed width.
        this.getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();

        {
            Intent intent = new Intent(this.getActivity(), ProfilePubsubListener.class);
            // Observer registration waits for onServiceConnected; the binding is undone in
            // onPause.
            this.getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

            // Runs on the thread pool, so it can overlap other AsyncTasks; the email is passed as
            // the only argument and read as strings[0].
            lastTask = new AsyncTask<String, String, Boolean>() {
                @Override
                protected Boolean doInBackground(String... strings) {
                    // refresh the cop session token and reload the user data
                    try {
                        // A failed refresh or reload is only logged, and the check then runs on
                        // whatever dataV7 already holds; false is returned only if logging itself
                        // throws.
                        String cop = ModelCache.getInstance(getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                        dataV7 = ModelCache.getInstance(FragmentVerifyEmailDialog.this.getActivity()).getAuthenticationModel().getUserDataV7(dataV7.getUUID(), cop);
                        // The freshly loaded data is also published to the shared Constants field
                        // for other screens.
                        Constants.cachedAccountData = dataV7;
                        System.out.print("");
                    }
                    catch (Exception e) {
                        try {
                            Log.e("exceptionCaught", "exception:" + e.getMessage());
                        } catch (Exception e1) {
                            return false;
                        }
                    }
                    try {
                        if (dataV7 == null)
                            return false;
                        int emailCount = dataV7.GetEmailLoginCount();

                        // Compares every email login against the dialog's email, ignoring case,
                        // and returns true at the first match marked verified; an unverified match
                        // does not stop the search. Any exception here leads to false.
                        for (int i = 0; i < emailCount; i++) {
                            LoginData emailLogin = dataV7.GetEmailLogin(i);
                            if (strings[0].equalsIgnoreCase(emailLogin.Login)) {
                                if (emailLogin.Verified)
                                    return true;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // A verified result notifies the listener and closes the dialog, which also
                    // triggers onDismiss and its listener callback.
                    if (aBoolean) {
                        if (mListener != null) {
                            mListener.onEmailVerified();
                        }
                        dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // getInstance may return null when the service is not running, so removal is skipped in
        // that case.
        ProfilePubsubListener listener = ProfilePubsubListener.getInstance();
        if (listener != null) {
            listener.removeProfileChangeObserver(this);
        }
        this.getActivity().unbindService(mServiceConnection);
        // Only a running task is cancelled; with cancel(true) the worker thread is interrupted,
        // and AsyncTask skips onPostExecute for a cancelled task.
        if (lastTask != null && lastTask.getStatus().equals(AsyncTask.Status.RUNNING))
            lastTask.cancel(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setTitle(null);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one after verification succeeds, so the listener
        // may receive onEmailVerified followed by onDismiss.
        super.onDismiss(dialog);
        if(mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * Progress display is left to the resend button itself; this method does nothing.
     */
    @Override
    public void showProgress(int i, int i1, boolean b) {
    }

    @Override
    public void hideProgress() {
        // Returns the resend button from its pressed or loading look to its normal state.
        resendButton.reset();
    }

    @Override
    public void verificationResent() {
        // On success the button is re-enabled and reset, then hidden in favour of the "sent"
        // label.
        resendButton.setEnabled(true);
        resendButton.reset();
        sent.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
    }

    @Override
    public void verificationResendFailed(Exception e) {
        // Only an exact message match counts as already verified; languages containing "en" get
        // the "has been verified" toast, while any other language gets the generic error toast.
        if(e.getMessage() != null && e.getMessage().equals("User is already verified.")){
            Locale.getDefault().getLanguage().toLowerCase();
            if (Locale.getDefault().getLanguage().toLowerCase().contains("en")){
                Toast.makeText(this.getActivity(), R.string.email_has_bee_verified, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this.getActivity(), R.string.cux_toast_text_error_send_activity_verify_account,Toast.LENGTH_SHORT).show();
            }
        }
        else if(e instanceof IOException){
            UiUtils.createNoNetworkSnackbarAndShow(this.getActivity(), parent);
        }
        else{
            Toast.makeText(this.getActivity(), R.string.cux_toast_text_error_send_activity_verify_account,Toast.LENGTH_SHORT).show();
        }
        // The "try again" label stays for 3000 ms, then is hidden and the button reset; any
        // exception thrown inside the delayed runnable is swallowed.
        tryAgain.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    resendButton.reset();
                    tryAgain.setVisibility(View.GONE);
                }
                catch (Exception ignored){}
            }
        }, 3000);
    }

    @Override
    public String emailToResend() {
        // Returns the address read from the arguments in onCreateView.
        return email;
    }

    @Override
    public void onEmailVerify() {
        // The refresh runs on a plain thread and its loaded data is discarded; the listener is
        // notified right away without waiting for it.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // refresh the cop session token and reload the user data
                try {
                    String cop = ModelCache.getInstance(FragmentVerifyEmailDialog.this.getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                    ModelCache.getInstance(FragmentVerifyEmailDialog.this.getActivity()).getAuthenticationModel().getUserDataV7(dataV7.getUUID(), cop);
                    System.out.print("");
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
        }.start();
        // The dialog closes here only when a listener is set.
        if(mListener != null) {
            mListener.onEmailVerified();
            this.dismiss();
        }

    }

    /**
     * Ties observer registration to the lifetime of the service binding.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }
    };

    /**
     * Profile updates are ignored; verification is detected by the task started in onResume.
     */
    @Override
    public void onProfileUpdate() {

    }

    /**
     * Account deletion is ignored by this dialog.
     */
    @Override
    public void onAccountDeleted() {

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FragmentVerifyEmailDialog setOnConfirmListener (OnConfirmListener listener) {
        mListener = listener;

        return this;
    }

    /**
     * Holds the title and description for one row. The Parcel constructor must read the fields in
     * the same order writeToParcel writes them: title, then description.
     */
    public static class FeatureItem implements Parcelable {
        /**
         * Declared with the raw Creator type; its methods still build FeatureItem objects and
         * arrays.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public FeatureItem createFromParcel(Parcel parcel) {
                return new FeatureItem(parcel);
            }

            @Override
            public FeatureItem[] newArray(int i) {
                return  new FeatureItem[i];
            }
        };


        private String title;
        private String description;

        public FeatureItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public FeatureItem(Parcel in) {
            title = in.readString();
            description = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeString(this.description);
        }

        @Override
        public int describeContents() {
            // No special contents such as file descriptors are flattened.
            return 0;
        }
    }

    /**
     * Shows the feature rows, switching layout and numbering by list size.
     */
    private class FeatureRecycler extends RecyclerView.Adapter<FeatureItemVeiwHolder> {
        private List<FeatureItem> items;

        public FeatureRecycler(List<FeatureItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public FeatureItemVeiwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // A one-item list uses the single-item layout for every row; longer lists use the
            // numbered layout.
            View root = LayoutInflater.from(getActivity()).inflate(items.size() == 1 ? R.layout.cux_dialog_verify_email_feature_item_single : R.layout.cux_dialog_verify_email_feature_item ,null);
            FeatureItemVeiwHolder fi = new FeatureItemVeiwHolder(root);

            return fi;
        }

        @Override
        public void onBindViewHolder(@NonNull FeatureItemVeiwHolder featureItemVeiwHolder, int i) {
            // Numbers start at 1 for lists of two or more, so three items show 1, 2 and 3; a
            // single item passes null and its number view is left untouched.
            featureItemVeiwHolder.bind(items.get(i), items.size() > 1 ? i + 1 : null);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class FeatureItemVeiwHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView itemNumber, itemTitle, itemDescription;

        public FeatureItemVeiwHolder(@NonNull View itemView) {
            super(itemView);
            itemNumber = itemView.findViewById(R.id.itemNumber);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemDescription = itemView.findViewById(R.id.itemDescription);
        }

        /**
         * Copies the item's title and description into the row; the number is written only when
         * one is given.
         */
        public void bind(FeatureItem featureItem, Integer i) {
            itemTitle.setText(featureItem.title);
            itemDescription.setText(featureItem.description);

            if(i != null) {
                itemNumber.setText(i.toString());
            }
        }
    }

    /**
     * Callbacks to the host: onOkay for the confirm button, onEmailVerified once verification is
     * seen, and onDismiss on every dismissal.
     */
    public interface OnConfirmListener {
        void onDismiss();
        void onOkay(DialogFragment fragmentVerifyEmailDialog);
        void onEmailVerified();
    }



    /**
     * Required by VerifyAccountView; this dialog does nothing when asked to close.
     */
    @Override
    public void close() {

    }
}
