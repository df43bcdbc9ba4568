/*
 * Retrieves user account data from the version-7 user-get path, either for an IRazerUser or for a
 * raw user ID and token. Both constructors go through buildRequest, which writes the XML body and
 * creates the GetUserDataResponseV7 that Execute fills.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserDataRequestV7 extends CopRequest
{
    GetUserDataResponseV7 m_response;

    public GetUserDataRequestV7(String userId, String token) {
        buildRequest(userId, token);
    }

    public GetUserDataRequestV7(IRazerUser user) {
        buildRequest(user.GetId(), user.GetToken());

    }

    /**
     * Creating the response here keeps m_response set whichever constructor ran. The service code
     * is padded to four digits, so 3 becomes 0003.
     */
    private void buildRequest(String userId, String token){
        m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + userId + "</ID>\n"
                + "    <Token>" + token + "</Token>\n"
                + "  </User>\n"
                + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                + "</COP>\n";
        m_response = new GetUserDataResponseV7();
    }

    public boolean Execute() throws IOException {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            // After parsing, the unparsed reply text is also stored on the parsed user-data
            // object, so the full reply stays available alongside the parsed fields.
            m_response.GetUserDataV7().SetRawUserData(response);

            return m_response.IsSucces();
        }
        catch (IOException ex) {
            // Network errors propagate to the caller. Other failures are logged and yield false.
            throw ex;
        }
        catch (Exception ex) {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetUserDataResponseV7 GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/7/user/get");
    }
}
