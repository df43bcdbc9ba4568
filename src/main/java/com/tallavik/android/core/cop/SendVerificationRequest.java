/*
 * Builds and sends a COP request that posts a verification key together with an email address or
 * phone number, tagging the contact by login type. The reply is read by a plain CopResponse, so
 * callers learn only whether it succeeded.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SendVerificationRequest extends CopRequest {
    private CopResponse m_response;

    public SendVerificationRequest(String verificationKey, String contact, LoginType loginType) {
        String typeString;
        // Only Email and Phone are accepted, and any other type throws here before any request
        // text is built.
        if (loginType == LoginType.Email) {
            typeString = "email";
        } else if (loginType == LoginType.Phone) {
            typeString = "phone";
        } else {
            throw new IllegalArgumentException("Invalid login type");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    ").append(BuildTag("verification-key", verificationKey));
        sb.append("    ").append(BuildTag(typeString, contact));
        sb.append("  </User>\n");
        // The service code is padded to four digits, so 12 becomes 0012.
        sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
        sb.append("</COP>\n");
        m_request = sb.toString();
        m_response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/5/loginverification/post");
    }


    /**
     * Exceptions are logged and turned into false rather than passed on to the caller.
     */
    public boolean Execute() {
        try {
            String rawString = ExecuteRequest();
            m_response.Parse(rawString);
            return m_response.IsSucces();
        } catch (Exception e) {
            Logger.e("SendVerificationRequest", "Execute failed", e);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }

}
