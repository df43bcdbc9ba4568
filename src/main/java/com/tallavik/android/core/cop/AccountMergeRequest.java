package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * merge two accounts together
 */
public class AccountMergeRequest extends CopRequest
{
    private AccountMergeResponse m_response;
    private String m_url;

    /**
     * initialize account merge request
     * @param serverId1
     * @param token1
     * @param serverId2
     * @param token2
     */
    public AccountMergeRequest(String serverId1, String token1, String serverId2, String token2)
    {
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + Sanitize(serverId2) + "</ID>\n" +
                "    <Token>" + Sanitize(token2) + "</Token>\n" +
                "  </User>\n" +
                "  <merge>\n" +
                "  <account>\n" +
                "    <ID>" + Sanitize(serverId1) + "</ID>\n" +
                "    <Token>" + Sanitize(token1) + "</Token>\n" +
                "  </account>\n" +
                "  </merge>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        m_response = new AccountMergeResponse();

        m_url ="/5/accountmerge/put";
    }

    /**
     * Execute Account Merge API.
     * @return Returns {@code boolean} if api successfully execute or not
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
            Logger.e("TokenRequest", "Execute failed", e);
            return false;
        }
    }

    /**
     * is refer to see what user request should parse
     * @return {@link AccountMergeResponse}
     */
    public AccountMergeResponse GetResponse()
    {
        return m_response;
    }

    @Override
    protected String GetUrl()
    {
        return URL.concat(m_url);
    }
}
