/*
 * Wraps a Retrofit profile service behind a connectivity check, turning Profile models into Gson
 * JSON bodies and mapping replies back to Profile. Each public call first reads
 * networkHandler.isConnected and throws FailureException.NetworkConnection unless it is true. The
 * generic request helper runs the call synchronously, swaps in a default for a null body and
 * raises FailureException.ServerError with the status code on failure. The controllerType set
 * through setControllerType goes into every service call.
 */
package com.daltanor.claire.core.repository

import com.google.gson.Gson
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.platform.NetworkHandler
import com.daltanor.cloud.ProfileEntity
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class CloudProfileRepository @Inject constructor(private val networkHandler: NetworkHandler,
                                                 private val service: ProfileService,
                                                 private val mapper: CloudProfileDataMapper) : ICloudProfileRepository {

    /**
     * Starts at -1; profiles() sets it to the current epoch milliseconds after each successful
     * fetch.
     */
    var lastUpdated: Long = -1
    /**
     * profiles() sends a request only while this is -1; any other value makes it return an empty
     * list with no network call.
     */
    var lastModified: Long = -1
    private var mediaType: MediaType? = MediaType.parse("application/json")
    private var controllerType="CONTROLLER_T1"

    override fun setControllerType(controllerType: String) {
        this.controllerType = controllerType
    }

    override fun profiles(): List<Profile> {
        val connect = networkHandler.isConnected
        // Anything other than true, including null, takes the throw branch.
        if (connect == true) {
            return if (lastModified == (-1).toLong()) {
                request(service.getProfiles(controllerType), { it.map { mapper.transform(it) } }, emptyList()).apply {
                    lastUpdated = System.currentTimeMillis()
                }
            } else emptyList()

        } else throw FailureException.NetworkConnection()
    }

    override fun profilesLastUpdated(): Long {
        val connect = networkHandler.isConnected
        if (connect == true) {
            // Reads the HTTP "date" header of the response, not its body, and converts it to epoch
            // milliseconds.
            val lastModified = headRequest(service.getProfilesLastUpdated(controllerType)).headers().get("date")
            return Date(lastModified).time
        } else throw FailureException.NetworkConnection()
    }

    override fun createProfile(profile: Profile): Profile {
        val connect = networkHandler.isConnected
        if (connect == true) {
            val payload = mapper.transform(profile)
            val profileStr = Gson().toJson(payload)
            val body = RequestBody.create(mediaType, profileStr)
            // A successful reply with no body is mapped from an empty ProfileEntity.
            return request(service.createProfile(controllerType, body), { mapper.transform(it) }, ProfileEntity())
        } else {
            throw FailureException.NetworkConnection()
        }
    }

    override fun updateProfile(profiles: List<Profile>): List<Profile> {
        val connect = networkHandler.isConnected
        if (connect == true) {
            val payload = mapper.transform2(profiles)
            val profileStr = Gson().toJson(payload)
            val body = RequestBody.create(mediaType, profileStr)
            return request(service.updateProfiles(controllerType, body), { mapper.transform(it) }, emptyList())
        } else {
            throw FailureException.NetworkConnection()
        }
    }

    @Throws(IOException::class)
    override fun deleteProfile(profile: Profile): Boolean {
        val connect = networkHandler.isConnected
        if (connect == true) {
            // Failure is reported as false rather than ServerError, but execute can still throw
            // IOException.
            return service.deleteProfile(controllerType,profile.profileId).execute().isSuccessful
        } else {
            throw FailureException.NetworkConnection()
        }
    }

    private fun <T, R> request(call: Call<T>, transform: (T) -> R, default: T): R {
        val response = call.execute()
        return when (response.isSuccessful) {
            // For example, a successful profiles() reply with a null body maps the empty default
            // and yields an empty list.
            true -> transform(response.body() ?: default)
            false -> throw FailureException.ServerError(response.code())
        }
    }

    private fun <T> headRequest(call: Call<T>): Response<T> {
        // Returns the response whatever its status, so callers can read headers without an
        // exception.
        return call.execute()
    }

}
