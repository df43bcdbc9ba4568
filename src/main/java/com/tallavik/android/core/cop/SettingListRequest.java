/*
 * Builds and sends a COP request for the settings stored under a given name and path for one user,
 * tagged with the SDK's project name and service code. The reply is read by a SettingListResponse,
 * which the caller takes through GetResponse after Execute.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SettingListRequest extends CopRequest {
    private SettingListResponse m_response;

    public SettingListRequest(IRazerUser user, String path, String name) {
        SynapseSDK coreService = SynapseSDK.GetInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    <ID>").append(user.GetId()).append("</ID>\n");
        sb.append("    <Token>").append(user.GetToken()).append("</Token>\n");
        sb.append("  </User>\n");
        sb.append("  <Setting>\n");
        sb.append("    <Name>").append(Sanitize(name)).append("</Name>\n");
        sb.append("    <Path>").append(Sanitize(path)).append("</Path>\n");
        // The Data element and the product Version below are sent as empty elements.
        sb.append("    <Data></Data>\n");
        sb.append("  </Setting>\n");
        sb.append("  <Product>\n");
        sb.append("    <Name>").append(Sanitize(coreService.GetProjectName())).append("</Name>\n");
        sb.append("    <Version></Version>\n");
        sb.append("  </Product>\n");
        // The service code is padded to four digits, so 5 becomes 0005, and Locale.ENGLISH keeps
        // the digits ASCII.
        sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
        sb.append("</COP>\n");
        m_request = sb.toString();
        m_response = new SettingListResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/settingslist/get");
    }

    /**
     * Any exception is logged and returned as false, the same as an unsuccessful reply, so a
     * caller cannot tell a network failure from a refused request. GetResponse still returns the
     * response object, which may then hold no parsed settings.
     */
    public boolean Execute() {
        try {
            String rawString = ExecuteRequest();
            m_response.Parse(rawString);
            return m_response.IsSucces();
        } catch (Exception e) {
            Logger.e("SettingListRequest", "Execute failed", e);
            return false;
        }
    }

    public SettingListResponse GetResponse() {
        return m_response;
    }
}
