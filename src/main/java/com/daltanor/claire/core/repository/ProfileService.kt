/*
 * Implements ProfileApi by forwarding each call to a Retrofit-generated proxy of the same
 * interface, which is built lazily and then kept by this singleton. The returned Call objects are
 * not executed here, so callers decide whether to run them synchronously or enqueue them.
 */
package com.daltanor.claire.core.repository

import com.google.gson.JsonObject
import com.daltanor.cloud.ProfileApi
import com.daltanor.cloud.ProfileEntity
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit

@Singleton
class ProfileService @Inject constructor(retrofit: Retrofit) : ProfileApi {
    /**
     * lazy defers retrofit.create until the first request and then reuses that one proxy.
     */
    private val profileApi by lazy {
        retrofit.create(ProfileApi::class.java)
    }

    override fun getProfilesLastUpdated(controllerType: String): Call<Void> {
        return profileApi.getProfilesLastUpdated(controllerType)
    }

    override fun getProfiles(controllerType: String): Call<List<ProfileEntity>> {
        return profileApi.getProfiles(controllerType)
    }

    override fun createProfile(controllerType: String, body: RequestBody): Call<ProfileEntity> {
        return profileApi.createProfile(controllerType, body)
    }

    override fun updateProfiles(controllerType: String, body: RequestBody): Call<List<ProfileEntity>> {
        return profileApi.updateProfiles(controllerType, body)
    }

    override fun deleteProfile(controllerType: String, profileId: String): Call<JsonObject> {
        return profileApi.deleteProfile(controllerType, profileId)
    }
}
