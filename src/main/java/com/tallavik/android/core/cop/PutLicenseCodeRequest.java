/*
 * Sends an existing license code for one application to the version-1 license put path, together
 * with the user's ID and token. The reply is parsed as a PutLicenseCodeResponse. Execute returns
 * the parsed success flag and turns any exception into a logged false.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PutLicenseCodeRequest extends CopRequest {
    PutLicenseCodeResponse m_response;

    public PutLicenseCodeRequest(IRazerUser _user, String _appId, String _licenseCode) {
        // AppList carries exactly one App with only AppID and LicenseCode. The service code is
        // zero-padded to four ASCII digits.
        m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + _user.GetId() + "</ID>\n"
                + "    <Token>" + _user.GetToken() + "</Token>\n"
                + "  </User>\n"
                + "  <AppList>\n"
                + "  	<App>\n"
                + "    	<AppID>" + Sanitize(_appId) + "</AppID>\n"
                + "    	<LicenseCode>" + Sanitize(_licenseCode) + "</LicenseCode>\n"
                + "  	</App>\n"
                + "  </AppList>\n"
                + "  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n" + "</COP>\n";

        m_response = new PutLicenseCodeResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/license/put");
    }

    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public PutLicenseCodeResponse GetResponse() {
        return this.m_response;
    }
}
