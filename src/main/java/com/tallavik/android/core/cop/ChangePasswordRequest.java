package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * changing the User password
 */
public class ChangePasswordRequest extends CopRequest
{
    private CopResponse m_response;

    /**
     * constructor of ChangePasswordRequest
     * @param serverId
     * @param token
     * @param password
     * @param password1
     * @param password2
     */
    public ChangePasswordRequest(String serverId, String token, String password, String password1, String password2)
    {
        m_request =
                "<COP>\n" +
                    "  <User>\n" +
                    "    <ID>" + serverId + "</ID>\n" +
                    "    <Token>" + token + "</Token>\n" +
                    "    <Password>" + Sanitize(password) + "</Password>\n" +
                    "    <Password1>" + Sanitize(password1) + "</Password1>\n" +
                    "    <Password2>" + Sanitize(password2) + "</Password2>\n" +
                    "  </User>\n" +
                    "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        m_response = new CopResponse();
    }

    /**
     * Execute changePassword API.
     * @return {@link boolean} if api successfully execute or not
     */
    public boolean Execute()
    {
        try
        {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        }
        catch (Exception e)
        {
            Logger.e("ChangePasswordRequest", "Execute failed", e);
            return false;
        }
    }

    /**
     * is refer to see what user request should parse
     * @return {@link CopResponse}
     */
    public CopResponse GetResponse()
    {
        return m_response;
    }

    @Override
    protected String GetUrl()
    {
        return URL.concat("/1/user/post");
    }
}
