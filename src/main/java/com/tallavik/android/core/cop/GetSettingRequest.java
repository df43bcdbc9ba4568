/*
 * Fetches one stored setting, identified by name and path, for the signed-in user and the SDK's
 * current project. The constructor writes the XML body and a fresh GetSettingResponse. Execute
 * posts it to the setting-get path and parses the reply into that object, whose name, path,
 * timestamp and data link GetResponse then exposes.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class GetSettingRequest extends CopRequest
{
    private GetSettingResponse m_response;

    public GetSettingRequest(IRazerUser user, String path, String name) {
        SynapseSDK sdk = SynapseSDK.GetInstance();

        // Data and Version are sent empty. Name, path and project name pass through Sanitize, and
        // the service code is padded to four digits, e.g. 15 to 0015.
        m_request = "<COP>\n"
                        + "  <User>\n"
                        + "    <ID>" + user.GetId() + "</ID>\n"
                        + "    <Token>" + user.GetToken() + "</Token>\n"
                        + "  </User>\n"
                        + "  <Setting>\n"
                        + "    <Name>" + Sanitize(name) + "</Name>\n"
                        + "    <Path>" + Sanitize(path) + "</Path>\n"
                        + "    <Data></Data>\n"
                        + "  </Setting>\n"
                        + "  <Product>\n"
                        + "    <Name>" + Sanitize(sdk.GetProjectName()) + "</Name>\n"
                        + "    <Version></Version>\n"
                        + "  </Product>\n"
                        + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                        + "</COP>\n";

        m_response = new GetSettingResponse();
    }

    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);

            return m_response.IsSucces();
        }
        catch (Exception ex) {
            Logger.e("GetSettingRequest", "Execute failed", ex);
            return false;
        }
    }


    public GetSettingResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/setting/get");
    }
}
