/*
 * Holds the fields of a login reply: the server ID, session token, registration key and OTP token
 * from the User element, plus the raw reply text that LoginRequest sets. Parse only registers
 * android.sax listeners. Each field is written when parsing reaches the end of its matching
 * element, and an element that is absent leaves its field null.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

public class LoginResponse extends CopResponse {
    private String m_serverId;
    private String m_token;
    private String m_registrationKey;
    private String m_rawResponse;
    private String m_OTPToken;

    public LoginResponse() {
    }

    public String GetServerId() {
        return m_serverId;
    }

    public String GetToken() {
        return m_token;
    }

    public String GetRegistrationKey() {
        return m_registrationKey;
    }

    public String GetRawResponse() {
        return m_rawResponse;
    }

    public void SetRawResponse(String raw) {
        this.m_rawResponse = raw;
    }

    /**
     * getChild matches direct children only, so each tag counts only where it sits right under
     * User, which sits right under the root.
     */
    @Override
    protected void Parse(RootElement root) {
        Element user = root.getChild("User");

        user.getChild("registration-key").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                LoginResponse.this.m_registrationKey = body;
            }
        });

        user.getChild("ID").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                LoginResponse.this.m_serverId = body;
            }
        });

        user.getChild("Token").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                LoginResponse.this.m_token = body;
            }
        });

        user.getChild("OTPToken").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                LoginResponse.this.m_OTPToken = body;
            }
        });
    }

    public String getOTPToken() {
        return m_OTPToken;
    }
}
