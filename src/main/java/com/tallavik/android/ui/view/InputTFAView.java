/*
 * Callbacks for a two-factor input step: progress, replacement transaction and auth ids, success
 * with AuthData, error text, or invalid ids.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.core.models.AuthData;

public interface InputTFAView
{
    void setNewTransactionId(String newTransactionId);

    void setNewAuthId(String newAuthId);

    void showProgress();

    void hideProgress();

    void success(AuthData authData);

    void error(String error);

    void invalidTransactionIDOrAuthid();
}
