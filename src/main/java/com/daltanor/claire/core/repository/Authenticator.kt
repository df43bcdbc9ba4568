/*
 * Exposes the certificate-based login state held in an injected CertAuthenticationModel through
 * the IAuthentication interface, without keeping any state of its own. The SSO-token and
 * access-token methods, including both refresh methods, return the same loggedInJWTToken property,
 * while login status and user id come from the model's other properties.
 */
package com.daltanor.claire.core.repository

import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.UnauthorizedException
import com.tallavik.android.core.UsageException
import com.tallavik.android.core.WSException
import java.io.IOException
import javax.inject.Inject

class Authenticator @Inject constructor(
    private val modelCache: CertAuthenticationModel
) : IAuthentication {

    @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
    override fun getSSOToken(): String {
        return modelCache.loggedInJWTToken
    }

    override fun isLoggedIn(): Boolean {
        return modelCache.isLoggedIn
    }

    override fun getUUID(): String {
        return modelCache.loggedInUUid
    }

    @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
    override fun getAccessToken(): String {
        return modelCache.loggedInJWTToken
    }

    @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
    override fun refreshAccessToken(): String {
        return modelCache.loggedInJWTToken
    }

    @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
    override fun refreshSSOToken(): String {
        return modelCache.loggedInJWTToken
    }

}
