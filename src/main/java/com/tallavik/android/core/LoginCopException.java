/*
 * CopException for login failures that also keeps the registration key from the LoginResponse. The
 * no-argument constructor leaves the key null.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.LoginResponse;

public class LoginCopException extends CopException {
    protected String m_registrationKey;

    public LoginCopException() {

    }

    public LoginCopException(LoginResponse response) {
        super(response);
        m_registrationKey = response.GetRegistrationKey();
    }

    public String GetRegistrationKey() {
        return m_registrationKey;
    }
}
