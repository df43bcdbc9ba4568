package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

/**
 * Response of the account merge request
 */
public class AccountMergeResponse extends CopResponse
{
    private String m_serverId;

    /***
     * User id returned by the server
     * @return {@link String}
     */

    public String GetServerId()
    {
        return m_serverId;
    }

    /**
     * Registers the parsing rule for the user id of the response
     * @param root
     */
    @Override
    protected void Parse(RootElement root)
    {
        Element user = root.getChild("User");
        Element userId = user.getChild("ID");
        userId.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_serverId = body;
            }
        });
    }
}
