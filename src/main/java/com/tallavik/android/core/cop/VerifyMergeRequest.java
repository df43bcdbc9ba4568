/*
 * Builds a COP XML query for the state of the account merge job named by job_id for the given user
 * id and token, and posts it to /5/accountmerge/get. The reply is parsed into an
 * AccountMergeResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class VerifyMergeRequest extends CopRequest {
    private String m_url;
    private AccountMergeResponse m_response;

    /**
     * The id, token and job id each pass through Sanitize before they go into the XML, and the
     * service code is padded to four digits.
     */
    public VerifyMergeRequest(String id, String token, String job_id) {
        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n")
                .append("  <User>\n")
                .append("    <ID>" + Sanitize(id) + "</ID>\n")
                .append("    <Token>" + Sanitize(token) + "</Token>\n")
                .append("  </User>\n")
                .append("  <merge>\n")
                .append("  <account>\n")
                .append("    <job-id>" + Sanitize(job_id) + "</job-id>\n")
                .append("  </account>\n")
                .append("  </merge>\n")
                .append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n")
                .append("</COP>\n");
        m_request = sb.toString();
        m_response = new AccountMergeResponse();
        m_url = "/5/accountmerge/get";
    }

    /**
     * Any exception while sending or parsing is logged and reported as false.
     */
    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        }
        catch (Exception e) {
            Logger.e("TokenRequest", "Execute failed", e);
            return false;
        }
    }

    public AccountMergeResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL + m_url;
    }
}
