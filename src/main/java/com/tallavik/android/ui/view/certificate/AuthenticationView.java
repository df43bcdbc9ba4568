/*
 * Callback contract through which authentication logic reports outcomes to a screen. The outcomes
 * are login or single sign-on success, specific login and account-creation failures, network loss,
 * progress, errors and a two-factor prompt. It extends the field accessors so the same screen also
 * supplies the entered input.
 */
package com.tallavik.android.ui.view.certificate;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.models.Data;
import com.tallavik.android.ui.view.View;

public interface AuthenticationView extends View, AuthFieldsView {

    void onLoginSuccess();

    void ssoLoginSuccess();

    void onLoginFailed(SynapseAuthenticationModel.Status status);

    void failedLoginBadPassword();

    void failedLoginTooManyAttemps();

    void failedCreateAccountEmailAlreadyTaken();

    void failedCreateAccountRazerIdTaken();

    void failedCreateAccountInappropriateEmailProvider();

    void failedCreateAccountInvalidRazerIdCharacters();

    /**
     * Hands back the email, password, id and terms token tied to the conflict.
     */
    void ssiConflict(String email, String password, String razerId, String tos);

    void showError(String msg);

    void noNetwork();

    void showProgress(String msg);

    void hideErrorMessage();

    void hideProgress();

    void show2FaDialog(Data data);
}
