/*
 * Collects and validates the email, phone and password for a new account, together with an
 * optional user id, a social network and a phone-transfer flag. Each setter checks its value and
 * throws RazerArgumentException tagged with one of the FIELD_ constants, leaving the previous
 * value in place on failure. The constructors run the setters in the order email, phone, password,
 * so the first invalid field is the one reported.
 */
package com.tallavik.android.core;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class SignupRequest {
    /**
     * Passed to RazerArgumentException to name which input failed.
     */
    public static final String FIELD_EMAIL = "SignupRequest Email";
    public static final String FIELD_PASSWORD = "SignupRequest Password";
    public static final String FIELD_PHONE = "SignupRequest Phone";

    private String m_email;
    private String m_phone;
    private String m_password;
    private boolean m_transferPhone;
    private ISocialNetwork m_socialNetwork;

    public UserData UserProfile;

    public SignupRequest(String email, String phone, String password) throws RazerArgumentException {
        UserProfile = new UserData();

        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);

        // Default to transfer phone
        SetTransferPhone(true);
    }

    public SignupRequest(String razerId, String email, String phone, String password) throws RazerArgumentException {
        UserProfile = new UserData();

        // A null or empty id is skipped, so this constructor does not set an id on UserProfile in
        // that case.
        if (!TextUtils.isEmpty(razerId)) {
            UserProfile.SetRazerId(razerId);
        }
        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);

        // Default to transfer phone
        SetTransferPhone(true);
    }

    public String GetEmail() {
        return m_email;
    }

    public void SetEmail(String email) throws RazerArgumentException {
        if (TextUtils.isEmpty(email)) {
            throw new RazerArgumentException(FIELD_EMAIL, "Email cannot be NULL or empty");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new RazerArgumentException(FIELD_EMAIL, "Email address is not well-formed");
        } else {
            m_email = email;
        }
    }

    public String GetPhone() {
        return m_phone;
    }

    public void SetPhone(String phone) throws RazerArgumentException {
        if (TextUtils.isEmpty(phone)) {
            throw new RazerArgumentException(FIELD_PHONE, "Phone cannot be NULL or empty");
        } else if (!Pattern.compile("^\\+(?:[0-9]??){6,14}[0-9]$").matcher(phone).matches()) {
            throw new RazerArgumentException(FIELD_PHONE, "Phone number is not well-formed");
        } else {
            m_phone = phone;
        }
    }

    public String GetPassword() {
        return m_password;
    }

    public void SetPassword(String password) throws RazerArgumentException {
        // Validate password
        if (TextUtils.isEmpty(password)) {
            throw new RazerArgumentException(FIELD_PASSWORD, "Password cannot be NULL or empty");
        } else if (password.length() < 8 || password.length() > 200) {
            throw new RazerArgumentException(FIELD_PASSWORD, "Password must be between 8 and 200 characters");
        } else {
            m_password = password;
        }
    }

    public boolean HasSocialNetwork() {
        return m_socialNetwork != null;
    }

    public ISocialNetwork GetSocialNetwork() {
        return m_socialNetwork;
    }

    public void SetSocialNetwork(ISocialNetwork socialNetwork) {
        // Stores the result of Clone() rather than the caller's object; null clears the field.
        m_socialNetwork = (socialNetwork == null) ? null : socialNetwork.Clone();
    }

    public void ClearSocialNetwork() {
        SetSocialNetwork(null);
    }

    /**
     * Both constructors set this to true.
     */
    public boolean GetTrasnferPhone() {
        return m_transferPhone;
    }

    public void SetTransferPhone(boolean transferPhone) {
        m_transferPhone = transferPhone;
    }
}
