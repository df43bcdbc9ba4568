/*
 * Fetches third-party client information by building a GET URL under the inherited base URL,
 * adding client and app identifiers as query parameters, and returning the response text that
 * HttpUtility produces for that request.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;

import java.io.IOException;

import okhttp3.Request;

public class IdapThirdParty extends OAuthRequest {

    private static final String TAG = "IdapThirdParty";

    public static String getThirdPartyClientInfo(final String clientId, String[] scopes,
                                                 String clientSecret, String packageName,
                                                 String sha1hash) throws IOException {
        final Uri.Builder builder = Uri.parse(URL.concat("/clientinfo")).buildUpon();
        // client_secret is added only when non-null, so callers that have none can pass null and
        // the parameter is left out entirely.
        if (clientSecret != null) {
            builder.appendQueryParameter("client_secret", clientSecret);
        }

        builder.appendQueryParameter("client_id", clientId);
        // The scope parameter is added only when at least one scope is given; a null or empty
        // array omits it.
        if (scopes != null && scopes.length > 0) {
            // scopes are sent space-separated
            final StringBuffer scopeBuffer = new StringBuffer();
            for(int index = 0; index < scopes.length; index++)
            {
                scopeBuffer.append(scopes[index]);
                // The separator is skipped after the last entry, so ["a", "b"] gives "a b" with no
                // trailing space, and appendQueryParameter then percent-encodes the space.
                if (index < scopes.length -1)
                {
                    scopeBuffer.append(" ");
                }
            }

            builder.appendQueryParameter("scope", scopeBuffer.toString());
        }

        builder.appendQueryParameter("package", packageName);
        builder.appendQueryParameter("hash", sha1hash);

        final String url = builder.toString();
        final Request.Builder request = createRequestBuilder().url(url);
        return HttpUtility.getInstance().getStringResponse(request.build());
    }
}
