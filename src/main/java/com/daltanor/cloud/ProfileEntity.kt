package com.daltanor.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * When Gson honors Expose annotations, updated_at is read from incoming JSON but left out when a
 * profile is serialized.
 */
data class ProfileEntity(

    @SerializedName("device_id") @Expose var deviceId: String? = null,

    @SerializedName("profile_id") @Expose var profileId: String? = null,

    @SerializedName("profile_name") @Expose var name: String? = null,

    @SerializedName("payload") @Expose var profileInfoEntity: ProfileInfoEntity? = null,

    @SerializedName("updated_at") @Expose(serialize = false) var lastUpdated: Long = 0
) {

    // No-arg form starts with empty strings and an empty payload instead of nulls
    constructor() : this("", "", "", ProfileInfoEntity(), 0L)
}
