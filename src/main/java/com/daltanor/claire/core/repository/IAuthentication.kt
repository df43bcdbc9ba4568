package com.daltanor.claire.core.repository

import com.tallavik.android.core.UnauthorizedException
import com.tallavik.android.core.UsageException
import com.tallavik.android.core.WSException
import java.io.IOException

/**
 * Authentication interface
 *
 */
interface IAuthentication {

  /**
   * @return  Access Token
   */
  @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
  fun getAccessToken(): String

  /**
   * @return  SSOToken
   */
  @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
  fun getSSOToken(): String

  /**
   * @return  UUID of user
   */
  fun getUUID(): String

  /**
   * Get user login status validity
   * @return true if user is login
   */
  fun isLoggedIn(): Boolean

  /**
   * Refresh & get new access token
   * @return Access Token
   */
  @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
  fun refreshAccessToken(): String

  /**
   * Refresh & return new SSO token
   * @return SSO Token
   */
  @Throws(UnauthorizedException::class, UsageException::class, WSException::class, IOException::class)
  fun refreshSSOToken(): String

}
