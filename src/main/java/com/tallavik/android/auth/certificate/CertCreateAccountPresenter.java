/*
 * Registers a new user and then creates a signed-certificate account from the same email and
 * password. A merge request upgrades an anonymous session. It reuses the logged-in JWT token and
 * device id from CertAuthenticationModel. The request is refused when there is no token or when an
 * active authenticated cert exists. On success the SIGNUP mode is saved to preferences. Every
 * failure, including these usage errors, is returned as the result rather than thrown.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.core.UsageException;

public class CertCreateAccountPresenter extends OOBECreateAccountPresenter {

    public CertCreateAccountPresenter(Context context, OOBEiCreateAccountView loginView) {
        super(context,loginView);
    }

    /**
     * The result is either an Account on success or the Exception that stopped the flow, so it
     * must be type-checked by whoever receives it.
     */
    @Override
    protected Object executeCreateAccount(boolean isMergeUser, String emailAddress, String password, String nickName, String countryCode, String language) {
        SynapseAuthenticationModel authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        try {
            if(isMergeUser) {
                String jwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                String md5DeviceId = CertAuthenticationModel.getInstance().getLoggedInUUid();
                // A merge needs the token of an existing anonymous session; TextUtils.isEmpty
                // treats null and "" alike, and either case returns a UsageException instead of
                // registering.
                if(TextUtils.isEmpty(jwtToken)) {
                    UsageException usageException = new UsageException("this flow is only for anon user. Mkit usage problem");
                    return usageException;
                }
                //if this is someone who has cert support, then they have no reason for the merge account flow
                if(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert()) {
                    UsageException usageException = new UsageException("This flow is only for anon upgrade. mkit usage problem");
                    return usageException;
                }
                // The device id and JWT token tie the new registration to the anonymous session,
                // while the normal branch passes null for both.
                authenticationModel.v2RegisterUser(emailAddress,password,false,
                        nickName,null,countryCode,language,md5DeviceId,jwtToken);
            } else {
                //normal registration
                authenticationModel.v2RegisterUser(emailAddress, password, false,
                        nickName, null, countryCode, language, null, null);
            }
            // This is reached only if registration returned without throwing; countryCode and
            // language pass through, with null in the third position.
            Account account = createSignedCertEmailPassword(emailAddress,password,null,countryCode,language);

            //if success, let's record the authentication mode
            ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString(
                    "AUTHENTICATION_METHOD",AUTHENTICATION_METHOD.SIGNUP.toString()
            ).commit();
            // commit() blocks until the preference is written, so the SIGNUP mode is stored before
            // the account is returned.
            return account;

        } catch (Exception e) {
            // Any failure in registration, certificate creation or the preference write ends here
            // and is handed back as the result.
            return e;
        }
    }
}
