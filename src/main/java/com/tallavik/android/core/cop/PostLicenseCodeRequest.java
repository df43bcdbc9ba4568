/*
 * Requests a license for one application. It sends the user's ID and token plus an AppList holding
 * a single App entry to the version-1 license post path. PostLicenseCodeResponse parses the reply
 * into a list of App results, and Execute logs any exception and returns false.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PostLicenseCodeRequest extends CopRequest {
    PostLicenseCodeResponse m_response;

    /**
     * AppID and SerialNumber are always written; language, product code, edition and layout are
     * optional.
     */
    public PostLicenseCodeRequest(IRazerUser _user, String _appId, String _language, String _serialNumber, String _prodCode, String _edition, String _layout, boolean _validate) {
        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    <ID>");
        sb.append(_user.GetId());
        sb.append("</ID>\n");
        sb.append("    <Token>");
        sb.append(_user.GetToken());
        sb.append("</Token>\n");
        sb.append("  </User>\n");
        sb.append("  <AppList>\n");
        sb.append("  	<App>\n");
        sb.append("    	<AppID>");
        sb.append(Sanitize(_appId));
        sb.append("</AppID>\n");

        // Each optional tag is left out entirely when its value is null or empty, and the present
        // tags keep the fixed order Language, SerialNumber, ProdCode, Edition, Layout.
        if (!TextUtils.isEmpty(_language)) {
            sb.append("    	<Language>");
            sb.append(Sanitize(_language));
            sb.append("</Language>\n");
        }

        sb.append("    	<SerialNumber>");
        sb.append(Sanitize(_serialNumber));
        sb.append("</SerialNumber>\n");

        if (!TextUtils.isEmpty(_prodCode)) {
            sb.append("    	<ProdCode>");
            sb.append(Sanitize(_prodCode));
            sb.append("</ProdCode>\n");
        }

        if (!TextUtils.isEmpty(_edition)) {
            sb.append("    	<Edition>");
            sb.append(Sanitize(_edition));
            sb.append("</Edition>\n");
        }

        if (!TextUtils.isEmpty(_layout)) {
            sb.append("    	<Layout>");
            sb.append(Sanitize(_layout));
            sb.append("</Layout>\n");
        }

        // The flag is sent as a digit: true gives 1 and false gives 0.
        sb.append("    	<Validation>");
        sb.append(_validate ? 1 : 0);
        sb.append("</Validation>\n");
        sb.append("  	</App>\n");
        sb.append("  </AppList>\n");
        sb.append("  <ServiceCode>");
        // Zero-padded to four ASCII digits, e.g. 42 becomes 0042.
        sb.append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
        sb.append("</ServiceCode>\n");
        sb.append("</COP>\n");

        m_request = sb.toString();
        m_response = new PostLicenseCodeResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/license/post");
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

    public PostLicenseCodeResponse GetResponse() {
        return this.m_response;
    }
}
