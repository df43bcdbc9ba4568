/*
 * Sends a GET to a third-party code path and parses the body into a LoginResponse. Execute must
 * run before GetResponse or GetRawResponse return results.
 */
package com.tallavik.android.core.cop;

import java.io.IOException;

public class ThirdPartyLoginRequest extends CopRequest
{
	private String m_url;
	private LoginResponse m_response;
	private String m_rawResponse;

	public ThirdPartyLoginRequest(String version, String code, String thirdParty, String returnToken, String app) {
    super();
    
    m_url = String.format("/razerapi/%s/thirdpartycode/%s.xml?thirdparty_name=%s&return_token=%s&app=%s", version, code, thirdParty, returnToken, app);
    
    m_response = new LoginResponse();
  }

	public boolean Execute() throws IOException
	{
	
		// The raw body is stored before parsing, so callers can still read exactly what the server
		// sent.
		m_rawResponse = ExecuteGetRequest();
		m_response.Parse(m_rawResponse);

		return m_response.IsSucces();
	}

	@Override
	protected String GetUrl()
	{
		// The base URL comes from the parent, so m_url holds only the path and query.
		return URL + m_url;
	}
	
	public LoginResponse GetResponse() {
	 	return m_response;
	}

	public String GetRawResponse()
	{
		return m_rawResponse;
	}
}
