/*
 * Requests a user's profile: the constructor builds the XML body from the user's id and token plus
 * the service code, and Execute sends it to the profile endpoint and parses the reply into the
 * UserProfileResponse that GetResponse returns.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserProfileRequest extends CopRequest {
    private UserProfileResponse m_response;

    public GetUserProfileRequest(IRazerUser user) {
        // %04d with Locale.ENGLISH zero-pads the code to four ASCII digits whatever the device
        // locale, so service code 7 is sent as 0007.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + user.GetId() + "</ID>\n" +
                "    <Token>" + user.GetToken() + "</Token>\n" +
                "  </User>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH,"%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";
        m_response = new UserProfileResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/5/user/get");
    }

    public boolean Execute() throws IOException {
        try
        {
            String responseBody = ExecuteRequest();
            m_response.Parse(responseBody);

            // IOException is rethrown to the caller, while any other failure, including a parse
            // error, is logged and reported as false.
            return m_response.IsSucces();
        } catch (IOException e){
            throw e;
        } catch (Exception e) {
            Logger.e("GetUserProfileRequest", "Execute failed", e);

            return false;
        }
    }

    public UserProfileResponse GetResponse() {
        return m_response;
    }
}
