package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * Delete the setting in the user request
 */
public class DeleteSettingRequest extends CopRequest
{
    private CopResponse m_response;

    /**
     * Constructor of deleting setting user
     * @param razerUser
     * @param path
     * @param name
     */
    public DeleteSettingRequest(IRazerUser razerUser, String path, String name)
    {
        SynapseSDK sdk = SynapseSDK.GetInstance();

        m_request =
                "<COP>\n" +
                    "  <User>\n" +
                    "    <ID>" + razerUser.GetId() + "</ID>\n" +
                    "    <Token>" + razerUser.GetToken() + "</Token>\n" +
                    "  </User>\n" +
                    "  <Setting>\n" +
                    "    <Name>" + Sanitize(name) + "</Name>\n" +
                    "    <Path>" + Sanitize(path) + "</Path>\n" +
                    "    <Data></Data>\n" +
                    "  </Setting>\n" +
                    "  <Product>\n" +
                    "    <Name>" + Sanitize(sdk.GetProjectName()) + "</Name>\n" +
                    "    <Version></Version>\n" +
                    "  </Product>\n" +
                    "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        m_response = new CopResponse();
    }

    /**
     * Execute delete setting API.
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
            Logger.e("GetSettingRequest", "Execute failed", e);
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
        return URL.concat("/1/setting/delete");
    }
}
