/*
 * Asks the COP user-delete path to remove one named profile of a signed-in user and reports
 * whether the reply signalled success. The constructor composes the XML body and a fresh
 * CopResponse, Execute posts it and parses the reply, and GetResponse then exposes the parsed
 * reply.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class DeleteUserProfileRequest extends CopRequest
{
    private CopResponse m_response;

    public DeleteUserProfileRequest(IRazerUser user, String profileName) {
        // The sanitized profile name becomes the tag of an empty element inside User, not element
        // text. The service code is padded to four digits, so 42 gives 0042.
        m_request = "<COP>\n"
                        + "  <User>\n"
                        + "    <ID>" + user.GetId() + "</ID>\n"
                        + "    <Token>" + user.GetToken() + "</Token>\n"
                        + "    <" + Sanitize(profileName) + "/>\n"
                        + "  </User>\n"
                        + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                        + "</COP>\n";

        m_response = new CopResponse();
    }

    public boolean Execute() throws IOException {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);

            return m_response.IsSucces();
        }
        catch (IOException ex) {
            throw ex;
        }
        catch (Exception ex) {
            Logger.e("DeleteUserProfileRequest", "Execute failed", ex);
            return false;
        }
    }


    @Override
    protected String GetUrl() {
        return URL.concat("/1/user/delete");
    }

    public CopResponse GetResponse() {
        return m_response;
    }
}
