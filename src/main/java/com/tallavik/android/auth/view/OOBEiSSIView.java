/*
 * View of third-party sign-in. It is told when each provider flow starts and when a token is
 * acquired, answering with a boolean. It also receives success, a conflict with an existing
 * account (link key, e-mail, ID, avatar) and each failure case.
 */
package com.tallavik.android.auth.view;

public interface OOBEiSSIView extends OOBETOSCommonView {
    void onSSIStart();
    void onSSISuccess();
    boolean onSSITokenAquired(String provider, String accessToken);
    void onSSIConflict(String linkKey, String email, String razerId, String avatar);
    void onSSIFailedGeneral(String error);
    void onSSIFailedUnverifiedProvider();
    void onSSIFailedEmailNotPresent();
    void onSSIFailedUserDeclined();
    void onSSIFailedFacebookAppNotPublishedPublicly();
    void onSSIFailedToGetGoogleAccount();
    void onSSIFailedToGetTwitchAccount();
    void onSSIFailedToGetWechatAccount();
    void onFacebookStart();
    void onGoogleStart();
    void onTwitchStart();
    void onWechatStart();
}
