/*
 * Builds a form-encoded refresh-token POST to the token endpoint when constructed, filling a
 * missing client id or scope from the SynapseSDK singleton. Execute sends it through HttpUtility,
 * parses the reply into a TokenResponse and returns the success flag. Transport and parse errors
 * are logged, not thrown, so a false return is the caller's only failure signal.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;

public class TokenRefreshRequest extends OAuthRequest {

	private static final String TAG = TokenRefreshRequest.class.getSimpleName();

	TokenResponse m_response;
	Request request = null;

	public TokenRefreshRequest(String refreshToken, String clientId
			, String scope)
	{
		// A null or empty argument falls back to the SDK's configured value.
		if ((clientId == null) || clientId.isEmpty())
		{
			clientId = SynapseSDK.GetInstance().GetOAuthClientId();
		}

		if(scope == null || scope.isEmpty()) {
			scope = SynapseSDK.GetInstance().GetScope();
		}

		m_response = new TokenResponse();

        FormBody body = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .add("client_id", clientId)
                .add("scope", scope)
                .build();

        Request.Builder builder = createRequestBuilder().url(URL + "/token");
        builder.post(body);

        builder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");

        // The request is built once here, so each instance refreshes exactly one token.
        request = builder.build();
	}

	public boolean Execute() throws InvalidRefreshTokenException
	{
		try
		{
			String response = HttpUtility.getInstance().getStringResponse(request);

			try
			{
				m_response.Parse(response);
			}
			catch (JSONException e)
			{
				// This is caught by the outer handler below, which logs it and returns the
				// response's success state.
				throw new InvalidAccessTokenException();
			}

			if (!m_response.IsSuccess())
			{
				Logger.e("Server returned error: " + response);
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Execute failed", e);
		}

		return m_response.IsSuccess();
	}

	public TokenResponse GetResponse()
	{
		return m_response;
	}
}
