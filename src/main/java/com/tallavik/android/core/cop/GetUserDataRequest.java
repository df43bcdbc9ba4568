/*
 * Retrieves the signed-in user's account data from the version-5 user-get path. The constructor
 * builds an XML body holding only the user's ID, token and four-digit service code. Execute posts
 * it and parses the reply into a GetUserDataResponse, and GetResponse returns that object.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserDataRequest extends CopRequest
{
    GetUserDataResponse m_response;

    public GetUserDataRequest(IRazerUser user) {
        m_request = "<COP>\n"
                        + "  <User>\n"
                        + "    <ID>" + user.GetId() + "</ID>\n"
                        + "    <Token>" + user.GetToken() + "</Token>\n"
                        + "  </User>\n"
                        + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                        + "</COP>\n";
        m_response = new GetUserDataResponse();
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
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetUserDataResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/5/user/get");
    }
}
