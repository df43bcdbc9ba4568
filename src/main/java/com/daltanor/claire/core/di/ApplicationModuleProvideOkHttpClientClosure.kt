/*
 * OkHttp interceptor that refuses to send requests while the user is logged out, adds a bearer
 * token from the authenticator to each request, and retries once with a refreshed token when the
 * server answers 401.
 */
package com.daltanor.claire.core.di

import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.repository.IAuthentication
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ApplicationModuleProvideOkHttpClientClosure internal constructor(private val authenticator: IAuthentication) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        println(request.headers())
        // Throws before any network call, so a logged-out user's request never reaches
        // chain.proceed.
        if (!authenticator.isLoggedIn()) {
            throw FailureException.NotLoggedIn()
        }

        // Modify the request (e.g., add an authentication header)
        println("modifying request")
        val modifiedRequest: Request = request.newBuilder()
            .addHeader("Authorization", "Bearer ${authenticator.getAccessToken()}")
            .build()
        println(request.headers())

        // Proceed with the modified request
        var response = chain.proceed(modifiedRequest)

        // Retries at most once, so a second 401 goes back to the caller unchanged. The retry is
        // built from the original request, so it carries only the refreshed Authorization header.
        if (response.code() == 401) {
            println("modified request failed")
            val modifiedRequest: Request = request.newBuilder()
                .addHeader("Authorization", "Bearer ${authenticator.refreshAccessToken()}")
                .build()
            println(request.headers())
            // Release the rejected response before retrying
            response.close()
            response = chain.proceed(modifiedRequest)
        }

        return response
    }
}
