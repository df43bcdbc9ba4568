/*
 * Adds terms-of-service handling to the no-network and second-factor views: automatic or
 * view-shown, with read and consent tokens.
 */
package com.tallavik.android.auth.view;

public interface OOBETOSCommonView extends OOBECommonView, OOBETFASCommonView {
    boolean handleTosAutomatically();
    void onTosDecline();
    void onShowTos(String tos);
    String getTosReadToken();
    String getTosConsentToken();
    void onTFALImitReached();
}
