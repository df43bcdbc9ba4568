/*
 * Adds no behaviour of its own to CertSSIPresenter; the constructor only forwards the context and
 * view.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;

import com.tallavik.android.auth.view.OOBEiSSIView;

public class CertSSITwitchPresenter extends CertSSIPresenter {
    public CertSSITwitchPresenter(Context context, OOBEiSSIView view) {
        super(context, view);

    }
}
