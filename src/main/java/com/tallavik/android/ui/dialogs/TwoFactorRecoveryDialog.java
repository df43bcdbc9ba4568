/*
 * Presents the recovery choices for a pending two-factor check: resend the SMS, send a recovery
 * email, switch to a backup authenticator or backup phone, enter a backup code, or open the
 * contact page. One of three static factories packs the primary method type and recovery data into
 * the argument bundle. onCreateView reads that bundle back, shows or hides each row and wires its
 * click handler. Network work goes through the presenter built in onCreate, which reports progress
 * and results back through the RecoverTFAView methods. Outcomes reach the host only through the
 * RecoveryResultListener given to setmRecoveryResultListener.
 */
package com.tallavik.android.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.RecoverTFAPresenter;
import com.tallavik.android.ui.view.RecoverTFAView;

import java.util.Locale;
import java.util.UUID;

/**
 * Fields that onCreateView assigns but this class does not declare (transactionId, authId, phone,
 * email, remainingCodes and the backup flags and IDs) are inherited from TwoFactorInputDialog.
 */
public class TwoFactorRecoveryDialog extends TwoFactorInputDialog implements RecoverTFAView {
    private RecoveryResultListener mRecoveryResultListener;
    private AppCompatTextView tv_magic_code_remaining;
    private RelativeLayout smsAuthenticator;
    private View smsAuthenticatorDivider;
    private View emailRecovery;
    private View emailRecoveryDivider;
    private AppCompatTextView tv_obfuscated_phone;
    private AppCompatTextView tv_obfuscated_email;
    private View emailRecoveryArrow;
    private View emailRecoveryProgress;
    private View smsResendArrow;
    private View smsResendProgress;
    private View tvBackupAuth;
    private View tvBackupSms;
    private View spacer;
    private View contactUs;
    private View magicCode;
    private AppCompatTextView btn_cancel;
    private View magicCodeDivider;

    /**
     * Arguments for a dialog whose primary method is SMS. The transaction ID stored here is what
     * the SMS row passes to presenter.resendSMS. Every factory also stores a fresh random
     * custom_id.
     */
    public static TwoFactorRecoveryDialog createDialogForSMS(String transactionID, String phoneNumber, String email, int remainingCodes, boolean hasBackupAuth, String backupAuthID) {
        Bundle b = new Bundle();
        b.putString("custom_id", UUID.randomUUID().toString());
        b.putString(KEY_TYPE, TYPE.PHONE.toString());
        b.putString(KEY_PHONE, phoneNumber);
        b.putString(KEY_TRANSACTION_ID, transactionID);
        b.putString(KEY_EMAIL, email);
        b.putInt(KEY_REMAINING_CODES, remainingCodes);
        b.putBoolean(KEY_BACKUP_AUTH, hasBackupAuth);
        b.putString(KEY_BACKUP_AUTH_ID, backupAuthID);
        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The two backup flags are derived from whether each ID is non-null. onCreateView can also
     * switch them on for this type: the authenticator row when backupCode is non-null, and the SMS
     * row when transactionID is non-null.
     */
    public static TwoFactorRecoveryDialog createDialogForBackup(String backupCode, String transactionID, String email, String phoneNumber, int remainingCodes, String backupSMSID, String backupAuthID) {
        Bundle b = new Bundle();
        b.putString("custom_id", UUID.randomUUID().toString());
        b.putString(KEY_TYPE, TYPE.BACKUP.toString());
        b.putString(KEY_AUTH_ID, backupCode);
        b.putString(KEY_EMAIL, email);
        b.putString(KEY_PHONE, phoneNumber);
        b.putString(KEY_TRANSACTION_ID, transactionID);
        b.putString(KEY_EMAIL, email);
        b.putInt(KEY_REMAINING_CODES, remainingCodes);
        b.putBoolean(KEY_BACKUP_AUTH, backupAuthID != null);
        b.putString(KEY_BACKUP_AUTH_ID, backupAuthID);
        b.putBoolean(KEY_BACKUP_SMS, backupSMSID != null);
        b.putString(KEY_BACKUP_SMS_ID, backupSMSID);
        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * No phone is stored for this variant, and onCreateView hides the SMS row for the
     * AUTHENTICATOR type, so the missing phone is never shown.
     */
    public static TwoFactorRecoveryDialog createDialogForAuthenticator(String transactionID, String email, int remainingCodes, boolean hasBackupSMS, String backupSmsID) {
        Bundle b = new Bundle();
        b.putString("custom_id", UUID.randomUUID().toString());
        b.putString(KEY_TYPE, TYPE.AUTHENTICATOR.toString());
        b.putString(KEY_AUTH_ID, transactionID);
        b.putString(KEY_EMAIL, email);
        b.putInt(KEY_REMAINING_CODES, remainingCodes);
        b.putBoolean(KEY_BACKUP_SMS, hasBackupSMS);
        b.putString(KEY_BACKUP_SMS_ID, backupSmsID);
        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(b);
        return fragment;
    }

    private RecoverTFAPresenter presenter;
    TYPE type;

    /**
     * Host callbacks, each fired only by a user choice or a presenter success. Every one except
     * emailRecoverySent is paired with dismissing the dialog.
     */
    public interface RecoveryResultListener {
        void backupAuth(String backupId);

        void backupSMS(String backupId);

        void emailRecoverySent();

        void resendSMSSuccessFul(String transactionId);

        void magicCodeRecoveryMode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before any handler set in onCreateView can call resendSMS or
        // sendRecoveryEmail. It receives this dialog as the view it reports to.
        presenter = new RecoverTFAPresenter(getContext(), this);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.cux_dialog_two_factor_recovery, null);

        tv_magic_code_remaining = (AppCompatTextView) view.findViewById(R.id.tv_magic_code_remaining);
        smsAuthenticator = (RelativeLayout) view.findViewById(R.id.smsAuthenticator);
        smsAuthenticatorDivider = view.findViewById(R.id.smsAuthenticatorDivider);
        emailRecovery = view.findViewById(R.id.emailReovery);
        magicCodeDivider = view.findViewById(R.id.magicCodeDivider);
        emailRecoveryDivider = view.findViewById(R.id.emailReoveryDivider);
        emailRecoveryArrow = view.findViewById(R.id.emailRecoveryArrow);
        emailRecoveryProgress = view.findViewById(R.id.emailReoveryProgress);
        smsResendArrow = view.findViewById(R.id.smsResendArrow);
        smsResendProgress = view.findViewById(R.id.smsResendProgress);
        tv_obfuscated_email = (AppCompatTextView) view.findViewById(R.id.tv_obfuscated_email);
        tvBackupAuth = view.findViewById(R.id.tv_backupAuthenticator);
        tvBackupSms = view.findViewById(R.id.tv_backupSms);
        spacer = view.findViewById(R.id.spacer);
        contactUs = view.findViewById(R.id.contactUs);

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL carries the device's default language code as its query value, for
                // example c=en for English. The dialog closes once the activity has been started.
                Intent landingPageIntent = IntentFactory.getLandingPageIntent(getActivity());
                String url = "https://support.vendor.example/contact-us/?c=" + Locale.getDefault().getLanguage();
                getContext().startActivity(IntentFactory.CreateWebViewIntent(getContext(), landingPageIntent, getString(R.string.cux_tfa_contact_us), url));
                dismiss();
            }
        });


        magicCode = view.findViewById(R.id.magicCode);
        // When the certificate authentication model reports a logged-in session, both the
        // backup-code row and the contact row are removed.
        if (CertAuthenticationModel.getInstance().isLoggedIn()) {
            magicCode.setVisibility(View.GONE);
            contactUs.setVisibility(View.GONE);
        }
        magicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecoveryResultListener != null) {
                    // remainingCodes is read from the arguments further down in this method, so it
                    // is set before any click can arrive. At zero the user only gets a toast and
                    // the dialog stays open. With no listener set, the tap does nothing.
                    if (remainingCodes == 0) {
                        Toast.makeText(getContext(), getString(R.string.cux_you_have_used_up_all), Toast.LENGTH_LONG).show();
                    } else {
                        mRecoveryResultListener.magicCodeRecoveryMode();
                        dismiss();
                    }
                }
            }
        });


        btn_cancel = (AppCompatTextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_obfuscated_phone = (AppCompatTextView) view.findViewById(R.id.tv_obfuscated_phone);

        Bundle b = getArguments();
        transactionId = b.getString(KEY_TRANSACTION_ID);
        authId = b.getString(KEY_AUTH_ID);
        // valueOf throws if the type argument is missing or is not a TYPE constant name, so the
        // dialog has to be built through one of the factories.
        type = TYPE.valueOf(b.getString(KEY_TYPE));
        phone = b.getString(KEY_PHONE);
        email = b.getString(KEY_EMAIL);
        hasBackupAuth = b.getBoolean(KEY_BACKUP_AUTH, false);
        backupAuthID = b.getString(KEY_BACKUP_AUTH_ID);
        hasBackupSMS = b.getBoolean(KEY_BACKUP_SMS, false);
        backupPhoneID = b.getString(KEY_BACKUP_SMS_ID);

        if (type.equals(TYPE.BACKUP) && authId != null) {
            hasBackupAuth = true;
        }

        if (type.equals(TYPE.BACKUP) && transactionId != null) {
            hasBackupSMS = true;
        }

        if (hasBackupAuth) {
            tvBackupAuth.setVisibility(View.VISIBLE);
            tvBackupAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecoveryResultListener != null) {
                        mRecoveryResultListener.backupAuth(backupAuthID);
                        dismiss();
                    }
                }
            });
        }

        if (hasBackupSMS) {
            tvBackupSms.setVisibility(View.VISIBLE);
            tvBackupSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecoveryResultListener != null) {
                        mRecoveryResultListener.backupSMS(backupPhoneID);
                        dismiss();
                    }
                }
            });
        }

        // This tests the rows' visibility rather than the flags, so the spacer appears only when
        // neither backup row was made visible above. For the BACKUP type it is hidden again
        // further down.
        if (tvBackupSms.getVisibility() == View.GONE && tvBackupAuth.getVisibility() == View.GONE) {
            spacer.setVisibility(View.VISIBLE);
        }

        remainingCodes = b.getInt(KEY_REMAINING_CODES);
        tv_magic_code_remaining.setText(R.string.cux_enter_one_of_your_backup_codes);

        // if main auth type is authenticator, hide sms recovery option
        if (type.equals(TYPE.AUTHENTICATOR)) {
            smsAuthenticator.setVisibility(View.GONE);
            smsAuthenticatorDivider.setVisibility(View.GONE);
            magicCodeDivider.setVisibility(View.GONE);
        } else {
            tv_obfuscated_phone.setText(phone);
            smsAuthenticator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a resend is in flight. resendSMSShowProgress shows
                    // this spinner and resendSMSHideProgress hides it, which blocks duplicate
                    // requests.
                    if (smsResendProgress.getVisibility() == View.VISIBLE)
                        return;
                    presenter.resendSMS(transactionId);
                }
            });

        }
        // Backup-type dialogs never offer the backup-code row, whatever the login state.
        if (type.equals(TYPE.BACKUP)) {
            magicCode.setVisibility(View.GONE);
            spacer.setVisibility(View.GONE);
        }

        if (email != null) {
            emailRecovery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendRecoveryEmail(email);
                }
            });
            // mask the local part of the address except its first character
            StringBuffer sb = new StringBuffer();
            boolean reachedAtSign = false;
            for (int i = 0; i < email.length(); i++) {
                if (email.charAt(i) == '@') {
                    reachedAtSign = true;
                }
                if (i > 0 && !reachedAtSign) {
                    sb.append("*");
                } else {
                    sb.append(email.charAt(i));
                }
            }
            tv_obfuscated_email.setText(sb);
        } else {
            // Without an email there is nothing to send to, so both the row and its divider are
            // removed.
            emailRecovery.setVisibility(View.GONE);
            emailRecoveryDivider.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void error(String msg) {
        super.error(msg);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the title bar is done here, while the dialog is created and before its content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void sendEmailShowProgress() {
        // The arrow and the spinner share the email row's slot, and exactly one of them is visible
        // at a time.
        emailRecoveryArrow.setVisibility(View.GONE);
        emailRecoveryProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendEmailHideProgress() {
        emailRecoveryArrow.setVisibility(View.VISIBLE);
        emailRecoveryProgress.setVisibility(View.GONE);
    }

    @Override
    public void sendEmailSuccessful() {
        // The host is notified but the dialog stays open, unlike the SMS success path.
        if (mRecoveryResultListener != null) {
            mRecoveryResultListener.emailRecoverySent();
        }
    }

    @Override
    public void resendSMSShowProgress() {
        smsResendProgress.setVisibility(View.VISIBLE);
        smsResendArrow.setVisibility(View.GONE);
    }

    @Override
    public void resendSMSHideProgress() {
        smsResendProgress.setVisibility(View.GONE);
        smsResendArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void resendSMSSuccessful(String transactionId) {
        // The dialog is dismissed first, then the new transaction ID is handed to the host, which
        // replaces the one this dialog was built with.
        dismiss();
        if (mRecoveryResultListener != null) {
            mRecoveryResultListener.resendSMSSuccessFul(transactionId);
        }
    }

    /**
     * Set this before the user taps an option. Without it, the backup rows and the backup-code row
     * do nothing, and an email success changes only the progress UI.
     */
    public void setmRecoveryResultListener(RecoveryResultListener mRecoveryResultListener) {
        this.mRecoveryResultListener = mRecoveryResultListener;
    }
}
