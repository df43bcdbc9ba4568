package com.tallavik.android.ui.activity;

import com.tallavik.android.ui.activity.base.BaseActivity;

/**
 * Base of the screens where the user types a password.
 */
public abstract class PasswordMeterActivity extends BaseActivity {
}
