/*
 * Drives a one-time-password login screen: on start it loads the user's second-factor methods,
 * picks the primary one, and for a phone method immediately asks for an SMS code. Three AsyncTasks
 * (Initialize, the code request and the code check) run on the thread pool and report to the
 * OTPView on the UI thread, dropping results once the Activity is finishing or destroyed. They
 * share two fields: type chooses which verification call sendPin makes, and lastTransactionId, set
 * by code requests, is sent with email or SMS code checks. Initialization reruns on each start
 * until one run succeeds.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OTPView;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpPresenter extends OOBEPresenter<OTPView> {

    /**
     * Action codes passed to noNetworkRetry and handed back through retryLastAction; only
     * ACTION_GET_AVAIALBLE_METHODS is acted on there.
     */
    private final int ACTION_GET_AVAIALBLE_METHODS = 0;
    private final int ACTION_GET_EMAIL_OTP_CODE = 1;
    private final int ACTION_GET_SMS_OTP_CODE = 2;
    /**
     * Volatile because it is written on background threads (Initialize's fallback) and on the UI
     * thread, and read by sendPin's background thread.
     */
    private volatile String lastTransactionId;

    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ATHENTICATOR = 2;

    /**
     * Holds 0 (TYPE_EMAIL) until a setter or Initialize's primary-method pick changes it.
     */
    private int type;
    private boolean hasBeenInitialized = false;

    /**
     * The background step returns either the new transaction ID as a String or the exception it
     * caught, and onPostExecute branches on that object's type.
     */
    public void requestForOtpCode(final boolean withDialog) {
        AsyncTask<String, String, Object> requestForOtp = new AsyncTask<String, String, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    return CertAuthenticationModel.getInstance().requestForOTPCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().resendShowProgress();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Stops view updates after the hosting Activity is going away.
                if (mContext instanceof Activity && (((Activity) mContext).isFinishing()
                        || (((Activity) mContext).isDestroyed()))) {
                    return;
                }

                getView().resendHideProgress();
                if (o instanceof String) {
                    lastTransactionId = (String) o;
                    getView().resendSuccess(withDialog);
                } else if (o instanceof SmsOtpLimitExeededException) {
                    SmsOtpLimitExeededException exeededException = (SmsOtpLimitExeededException) o;
                    if (!TextUtils.isEmpty(exeededException.lastTransactionID))
                        lastTransactionId = exeededException.lastTransactionID;
                    getView().limitExeception(exeededException.seconds);
                } else if (o instanceof IOException) {
                    getView().noNetwork();
                } else if (o instanceof Exception) {
                    getView().generalError(((Exception) o).getMessage());
                }
            }
        };
        requestForOtp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the "type" string of a method entry to a TYPE_ constant; an unknown string yields null,
     * and unboxing it into type throws inside Initialize's loop, where it is caught.
     */
    private static final HashMap<String, Integer> sparse = new HashMap<>();

    static {
        sparse.put("email", TYPE_EMAIL);
        sparse.put("phone", TYPE_PHONE);
        sparse.put("authenticator", TYPE_ATHENTICATOR);
    }

    public OtpPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    public void setSmsType() {
        this.type = TYPE_PHONE;
    }

    public void setAuthenticatortype() {
        this.type = TYPE_ATHENTICATOR;
    }

    public void setEmailType() {
        this.type = TYPE_EMAIL;
    }

    protected OTPView getView() {
        return (OTPView) mView;
    }

    /**
     * Each call starts a new task; nothing stops two from running at once.
     */
    public void initialize() {
        Initialize initialize = new Initialize();
        initialize.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
        // The flag is set only when Initialize succeeds, so a failed load is retried the next time
        // the screen starts.
        if (!hasBeenInitialized)
            initialize();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Action codes other than ACTION_GET_AVAIALBLE_METHODS fall through the switch and do nothing.
     */
    public void retryLastAction(int action) {
        switch (action) {
            case ACTION_GET_AVAIALBLE_METHODS:
                initialize();
                break;
        }
    }

    public void sendPin(final String otp) {
        AsyncTask<String, String, Object> pinSender = new AsyncTask<String, String, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().showProgress();
            }

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    // Authenticator codes are checked on their own; email and SMS codes need the
                    // transaction ID from the last code request, which is still null if none has
                    // succeeded.
                    if (type == TYPE_ATHENTICATOR)
                        return CertAuthenticationModel.getInstance().getOtpTokenAuthenticator(otp);
                    else
                        return CertAuthenticationModel.getInstance().getOtpTokenEmailOrSMS(lastTransactionId, otp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                if (mContext instanceof Activity && (((Activity) mContext).isDestroyed()
                        || ((Activity) mContext).isFinishing())) {
                    return;
                }


                getView().hideProgress();
                // A String result is the token from a successful check; an invalid code gets its
                // own view callback before the network and general cases.
                if (o instanceof String) {
                    getView().otpSuccess((String) o);
                } else if (o instanceof InvalidOtpCode) {
                    getView().onTFAFailedInvalidCode();
                } else if (o instanceof IOException) {
                    getView().noNetwork();
                } else if (o instanceof Exception) {
                    getView().generalError(((Exception) o).getMessage());
                }
            }
        };
        pinSender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the available methods, or builds a one-entry email list when two-factor is not set up,
     * and selects the primary method on the UI thread.
     */
    private class Initialize extends AsyncTask<String, String, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected Object doInBackground(String... strings) {

            // Only filled on the fallback path.
            List<JSONObject> jsonObjects = new ArrayList<>();
            try {
                try {
                    // Whatever the model returns is passed on; onPostExecute treats it as a method
                    // list only if it is a List.
                    return CertAuthenticationModel.getInstance().getAvailableTFaMethod();
                } catch (TfaNotSetupException e) {
                    // no 2FA set up: fall back to an email OTP
                    e.printStackTrace();
                    // Limit and not-set-up errors are swallowed here, leaving lastTransactionId as
                    // it was; other checked failures reach the outer catches and end the task with
                    // that exception.
                    try {
                        lastTransactionId = CertAuthenticationModel.getInstance().requestForOTPCode();
                    } catch (TfaNotSetupException e1) {
                        e1.printStackTrace();
                    } catch (SmsOtpLimitExeededException e1) {
                        e1.printStackTrace();
                    }

                    UserDataV7 dataV7 = null;
                    // The entry is marked primary with type "email", so onPostExecute selects
                    // TYPE_EMAIL and, since the code was requested above, sends no further
                    // request. If the user data cannot be read, the object stays empty and its
                    // lookup fails harmlessly in the loop.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        dataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                        try {
                            jsonObject.put("name", dataV7.GetPrimaryEmail().Login);
                            jsonObject.put("type", "email");
                            jsonObject.put("primary", "1");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (NotLoggedInException e1) {
                        e1.printStackTrace();
                    }
                    jsonObjects.add(jsonObject);
                    return jsonObjects;
                }
            } catch (WSException e) {
                e.printStackTrace();
                return e;
            } catch (UsageException e) {
                e.printStackTrace();
                return e;
            } catch (UnauthorizedException e) {
                e.printStackTrace();
                return e;
            } catch (IOException e) {
                e.printStackTrace();
                return e;
            }

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (mContext instanceof Activity && (((Activity) mContext).isDestroyed()
                    || ((Activity) mContext).isFinishing())) {
                return;
            }

            getView().hideProgress();
            // Takes the first entry whose "primary" is "1". Example:
            // [{"type":"email","primary":"0"},{"type":"phone","primary":"1"}] sets type to 1 and
            // requests an SMS code without the resend dialog; an email primary sends no request
            // here.
            if (o instanceof List) {
                List<JSONObject> objectList = (List<JSONObject>) o;
                for (JSONObject jsonObject : objectList) {
                    try {
                        // An entry missing "primary" or "type" throws, is logged, and the loop
                        // moves to the next entry.
                        if (jsonObject.get("primary").toString().equalsIgnoreCase("1")) {
                            type = sparse.get(jsonObject.getString("type"));
                            System.out.print("");
                            if (type == TYPE_PHONE)
                                requestForOtpCode(false);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The view gets the whole list even when no entry is primary, and only this branch
                // marks initialization done.
                getView().initialized(objectList);
                hasBeenInitialized = true;
            } else if (o instanceof IOException) {
                // Network failure offers a retry that comes back through retryLastAction with this
                // action code.
                getView().noNetworkRetry(ACTION_GET_AVAIALBLE_METHODS);
            } else if (o instanceof UnauthorizedException) {
                getView().unauthorized();
            } else if (o instanceof Exception) {
                getView().generalError(((Exception) o).getMessage());
            }
        }
    }
}
