/*
 * Presenter subclass that only forwards its context and view to Presenter; its view type is this
 * class itself.
 */
package com.tallavik.android.ui.certificate;

import android.content.Context;

import com.tallavik.android.ui.presenter.Presenter;

public class GenerateOldTokensPresenser extends Presenter<GenerateOldTokensPresenser> {

    public GenerateOldTokensPresenser(Context context, GenerateOldTokensPresenser view) {
        super(context, view);
    }
}
