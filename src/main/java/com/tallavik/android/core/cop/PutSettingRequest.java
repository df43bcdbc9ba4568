/*
 * Stores one named setting for a user by posting its name, path and data to the version-1 setting
 * put path, along with the project name from SynapseSDK. The reply is parsed as a plain
 * CopResponse. Execute returns its success flag, or logs and returns false on any exception.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PutSettingRequest extends CopRequest {
    private CopResponse m_response;

    public PutSettingRequest(IRazerUser _user, String _path, String _name, String _data) {
        // The SDK singleton supplies the project name written into Product, and the service code
        // comes from the same singleton.
        SynapseSDK sdk = SynapseSDK.GetInstance();
        // Encoding is always sent as 1 and the product Version element is always empty; only name,
        // path, data and project name vary.
        m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + _user.GetId() + "</ID>\n"
                + "    <Token>" + _user.GetToken() + "</Token>\n"
                + "  </User>\n"
                + "  <Setting>\n"
                + "    <Name>" + Sanitize(_name) + "</Name>\n"
                + "    <Path>" + Sanitize(_path) + "</Path>\n"
                + "    <Data>" + Sanitize(_data) + "</Data>\n"
                + "    <Encoding>1</Encoding>\n"
                + "  </Setting>\n"
                + "  <Product>\n"
                + "    <Name>" + Sanitize(sdk.GetProjectName()) + "</Name>\n"
                + "    <Version></Version>\n"
                + "  </Product>\n"
                + "  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n"
                + "</COP>\n";

        m_response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/setting/put");
    }

    /**
     * Exceptions from the request or from parsing are not rethrown, so false covers both a network
     * failure and a rejected setting.
     */
    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("PutSettingRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return this.m_response;
    }
}
