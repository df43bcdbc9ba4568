/*
 * LoginCopException for a login ID that is not verified. It can be built from a LoginResponse,
 * with no arguments, or from a registration key alone.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.LoginResponse;

public class LoginIDNotVerifiedException extends LoginCopException {
    public LoginIDNotVerifiedException(LoginResponse response) {
        super(response);
    }

    public LoginIDNotVerifiedException() {
		
	}
    
    /**
     * Sets only the key; the superclass is built through its no-argument constructor.
     */
    public LoginIDNotVerifiedException(String registrationKey) {
		m_registrationKey = registrationKey;
	}

}
