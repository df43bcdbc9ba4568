/*
 * View of one-time-password entry. It receives the available methods as JSON objects, progress for
 * submit and resend, wait seconds, network, error and unauthorized states, and the resulting
 * token.
 */
package com.tallavik.android.auth.view;

import java.util.List;

import org.json.JSONObject;

public interface OTPView extends OOBEView {
    void initialized(List<JSONObject> methods);
    void showProgress();
    void hideProgress();
    void resendShowProgress();
    void resendHideProgress();
    void resendSuccess(boolean withDialog);
    void limitExeception(int seconds);
    void noNetwork();
    void noNetworkRetry(int action);
    void generalError(String error);
    void unauthorized();
    void onTFAFailedInvalidCode();
    void otpSuccess(String otpToken);
}
