/*
 * Declares Retrofit calls on one device's profiles, with the controller type filling the id path
 * segment. GET fetches the whole list and HEAD fetches only headers. PUT replaces the list or adds
 * one profile, and DELETE removes one profile by its id. Each method returns an unexecuted Call
 * that the caller must run.
 */
package com.daltanor.cloud

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApi {

    @GET("device/{id}/profiles")
    @Headers("Accept: application/json")
    fun getProfiles(@Path("id") controllerType: String): Call<List<ProfileEntity>>

    @PUT("device/{id}/profiles")
    fun updateProfiles(@Path("id") controllerType: String, @Body body: RequestBody): Call<List<ProfileEntity>>

    /**
     * No body comes back, so any last-updated value must be read from the response headers.
     */
    @HEAD("device/{id}/profiles")
    fun getProfilesLastUpdated(@Path("id") controllerType: String): Call<Void>

    @PUT("device/{id}/profile")
    fun createProfile(@Path("id") controllerType: String, @Body body: RequestBody): Call<ProfileEntity>

    @DELETE("device/{id}/profile/{profile_id}")
    fun deleteProfile(@Path("id") controllerType: String,
                      @Path("profile_id") profileId: String): Call<JsonObject>

    companion object {

        private const val ID = "id"
        private const val PROFILE_ID = "profile_id"
    }
}
