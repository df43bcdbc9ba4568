/*
 * Builds a COP XML request that looks up a list of external IDs for one social provider, sends it
 * with Execute, and hands back a SearchGetResponse that reads the reply. The constructor sets both
 * the request body and the response's provider tag. The same tag therefore names the elements sent
 * and the elements the parser looks for.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SocialProvider;
import com.tallavik.android.core.SynapseSDK;

import java.util.List;
import java.util.Locale;

public class SearchGetRequest extends CopRequest {
    private SearchGetResponse m_response;

    public SearchGetRequest(IRazerUser user, SocialProvider provider, List<String> itemList) {
        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    <ID>").append(user.GetId()).append("</ID>\n");
        sb.append("    <Token>").append(user.GetToken()).append("</Token>\n");
        sb.append("  </User>\n");
        sb.append("  <externalids>\n");
        for (String item: itemList) {
            // Writes one self-closing element per item, named after the provider tag, with the
            // item in its key attribute. An empty list yields an empty externalids element.
            sb.append("    <").append(GetTag(provider)).append(" key=\"").append(Sanitize(item)).append("\" />\n");
        }
        sb.append("  </externalids>\n");
        // Pads the service code to four digits, so code 7 becomes 0007, and Locale.ENGLISH keeps
        // the digits ASCII.
        sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
        sb.append("</COP>\n");
        m_request = sb.toString();
        m_response = new SearchGetResponse(GetTag(provider));
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/search/get");
    }


    /**
     * Any failure, whether network or parse, is logged and reported as false, the same as an
     * unsuccessful reply.
     */
    public boolean Execute() {
        try {
            String rawString = ExecuteRequest();
            m_response.Parse(rawString);
            return m_response.IsSucces();
        } catch (Exception e) {
            Logger.e("SearchGetRequest", "Execute failed", e);
            return false;
        }
    }

    public SearchGetResponse GetResponse() {
        return m_response;
    }


    private String GetTag(SocialProvider provider) {
        // Providers other than FACEBOOK and SKYPE fall through to this default.
        String tag = "Unknown";
        switch (provider) {
            case FACEBOOK:
                tag = "fb";
                break;
            case SKYPE:
                tag = "skype";
                break;
        }
        return tag;
    }
}
