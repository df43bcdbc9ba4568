/*
 * Holds six integer mapping slots that Gson binds to the JSON keys m1 through m6; each slot stays
 * zero unless set.
 */
package com.daltanor.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KeyMappingEntity(

    @SerializedName("m1") @Expose var M1: Int = 0,

    @SerializedName("m2") @Expose var M2: Int = 0,

    @SerializedName("m3") @Expose var M3: Int = 0,

    @SerializedName("m4") @Expose var M4: Int = 0,

    @SerializedName("m5") @Expose var M5: Int = 0,

    @SerializedName("m6") @Expose var M6: Int = 0
)
