/*
 * Ends a session by sending the user's ID and token to the version-7 login delete path and parsing
 * the reply as a plain CopResponse. Execute logs and returns false on any exception, network
 * errors included, so false doesn't say which step failed.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class LogoutRequest extends CopRequest {
    CopResponse m_response;

    public LogoutRequest(IRazerUser _user) {
        StringBuilder builder = new StringBuilder();
        builder.append("<COP>\n" + "  <User>\n" + "    <ID>");
        builder.append(_user.GetId());
        builder.append("</ID>\n" + "    <Token>");
        builder.append(_user.GetToken());
        // The service code is zero-padded to four ASCII digits, so 7 is sent as 0007.
        builder.append("</Token>\n  </User>\n  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n</COP>\n");
        m_request = builder.toString();
        m_response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/7/login/delete");
    }

    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("LogoutRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }
}
