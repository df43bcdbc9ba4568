package com.tallavik.android.ui.activity;

import android.os.Bundle;

/**
 * Sign-in that links a social sign-in (the "linkKey" extra) to an existing account; returns RESULT_OK.
 */
public class CuxV2ActivityLinkAccount extends CuxV2ActivitySignIn {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLinkKey = getIntent().getStringExtra("linkKey");
    }
}
