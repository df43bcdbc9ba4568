/*
 * Outcome callbacks for token generation: no network, success, or an error message.
 */
package com.tallavik.android.ui.view.certificate;

public interface GenerateOldTokensView {
    void noNetwork();
    void sucess();
    void onError(String ex);
}
