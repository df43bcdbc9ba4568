package com.tallavik.android.core;

import com.tallavik.android.core.cop.SearchGetRequest;
import com.tallavik.android.core.cop.SearchPutRequest;

import java.util.List;
import java.util.Map;

/**
 * Allows you to search for other players on your current social network.
 */
class SocialSearch {
    /**
     * Puts Razer ID into search collection against your
     * social provider ID for other players to find.
     *
     * @param provider  provider for user
     * @param token     social provider token
     * @throws CopException
     * @throws InvalidTokenException
     */
    static void Put(SocialProvider provider, String token) throws CopException, InvalidTokenException {
        // Request user for token
        IRazerUser userData = Authentication.getInstance().GetCurrentUser();
        SearchPutRequest request = new SearchPutRequest(userData, provider, token);

        if (request.Execute()) {
            return;
        }
        
        if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        }

        throw new InvalidTokenException();
    }

    /**
     * Gets Razer ID from search collection
     * for other players to find.
     *
     * @param provider    social provider to lookup
     * @param tokenList    list of token to lookup
     * @return             gets map of tokenList to razerIdList
     * @throws CopException
     * @throws InvalidTokenException
     */
    static Map<String, String> Get(SocialProvider provider, List<String> tokenList) throws CopException, InvalidTokenException {
        // Request user for token
        IRazerUser userData = Authentication.getInstance().GetCurrentUser();
        SearchGetRequest request = new SearchGetRequest(userData, provider, tokenList);

        if (request.Execute()) {
            return request.GetResponse().GetItems();
        }

        if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        }

        throw new InvalidTokenException();
    }
}
