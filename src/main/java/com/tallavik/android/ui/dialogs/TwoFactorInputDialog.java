/*
 * Holds what the two-factor dialogs share: the argument keys, protected fields that subclasses can
 * keep the sign-in details in, and a long toast for errors.
 */
package com.tallavik.android.ui.dialogs;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the two-factor dialogs: the arguments (keys below) of a two-factor sign-in and its error message.
 */
public class TwoFactorInputDialog extends DialogFragment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TRANSACTION_ID = "transactionId";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_REMAINING_CODES = "remainingCodes";
    public static final String KEY_BACKUP_AUTH = "backupAuth";
    public static final String KEY_BACKUP_AUTH_ID = "backupAuthId";
    public static final String KEY_AUTH_ID = "authId";
    public static final String KEY_BACKUP_SMS = "backupSms";
    public static final String KEY_BACKUP_SMS_ID = "backupSmsId";

    public enum TYPE { PHONE, BACKUP, AUTHENTICATOR }

    protected String transactionId;
    protected String authId;
    protected String phone;
    protected String email;
    protected boolean hasBackupAuth;
    protected String backupAuthID;
    protected boolean hasBackupSMS;
    protected String backupPhoneID;
    protected int remainingCodes;

    /**
     * Skipped while the dialog is not attached: getContext() then returns null, and a toast cannot
     * be built without a context.
     */
    public void error(String error) {
        if (getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
