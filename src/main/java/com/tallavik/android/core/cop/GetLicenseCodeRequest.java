/*
 * Requests the license code for one app ID from the COP license service. The constructor builds an
 * XML body with the user's ID and token and a single-entry AppList. Execute posts it and parses
 * the reply into a GetLicenseCodeResponse, and GetResponse returns that object so callers can read
 * its app list.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class GetLicenseCodeRequest extends CopRequest
{
    GetLicenseCodeResponse m_response;

    public GetLicenseCodeRequest(IRazerUser user, String appId)
    {
        // The app ID is sanitized before insertion. The service code is padded to four digits, so
        // 7 becomes 0007.
        m_request = "<COP>\n"
                        + "  <User>\n"
                        + "    <ID>" + user.GetId() + "</ID>\n"
                        + "    <Token>" + user.GetToken() + "</Token>\n"
                        + "  </User>\n"
                        + "  <AppList>\n"
                        + "  \t<App>\n"
                        + "    \t<AppID>" + Sanitize(appId) + "</AppID>\n"
                        + "  \t</App>\n"
                        + "  </AppList>\n"
                        + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                        + "</COP>\n";

        m_response = new GetLicenseCodeResponse();
    }


    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();

        }
        catch (Exception ex) {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }


    public GetLicenseCodeResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/license/get");
    }
}
