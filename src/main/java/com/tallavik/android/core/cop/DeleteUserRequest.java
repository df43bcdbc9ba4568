/*
 * Asks the COP account-delete path to remove the user's whole account, authenticated by ID, token
 * and password. Execute posts the body built in the constructor and parses the reply into the
 * response that GetResponse returns.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class DeleteUserRequest extends CopRequest
{
    private CopResponse m_response;

    public DeleteUserRequest(IRazerUser user, String password) {
        // The password passes through Sanitize before it is inserted. Locale.ENGLISH keeps the
        // padded four-digit service code in ASCII digits whatever the device locale.
        m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + user.GetId() + "</ID>\n"
                + "    <Password>" + Sanitize(password) + "</Password>\n"
                + "    <Token>" + user.GetToken() + "</Token>\n"
                + "  </User>\n"
                + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                + "</COP>\n";

        m_response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/7/account/delete");
    }

    public boolean Execute() throws IOException {
        try
        {
            String response = ExecuteRequest();
            m_response.Parse(response);

            return m_response.IsSucces();
        }
        catch (IOException ex) {
            // Only IOException propagates to the caller; any other exception is logged and becomes
            // a false result.
            throw ex;
        }
        catch (Exception ex) {
            Logger.e("DeleteUserProfileRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }
}
