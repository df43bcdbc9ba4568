/*
 * Reads and writes a device UUID string and an integer connection type in the preference file
 * named by fileName, handing every access to SharedPrefHelper together with the injected context.
 */
package com.daltanor.claire.core.repository

import android.content.Context
import com.tallavik.android.core.SharedPrefHelper
import javax.inject.Inject
import javax.inject.Named

class PrefRepository @Inject constructor(
    private val context: Context,
    @Named("FILE_NAME") private val fileName: String
) : IPrefRepository {

    /**
     * These strings are the entry keys inside that file, so changing either one leaves values
     * saved under the old key unreadable through these getters.
     */
    private var KEY_UUID = "KEY_UUID"
    private var KEY_CONNECTION_TYPE = "KEY_CONNECTION_TYPE"

    override fun getUUID(): String? {
        return SharedPrefHelper.getStringData(fileName, context, KEY_UUID)
    }

    override fun saveUUID(uuid: String) {
        SharedPrefHelper.saveData(fileName, context, KEY_UUID, uuid)
    }

    override fun getConnectionType(): Int {
        return SharedPrefHelper.getIntData(fileName, context, KEY_CONNECTION_TYPE)
    }

    override fun saveConnectionType(type: Int) {
        SharedPrefHelper.saveData(fileName, context, KEY_CONNECTION_TYPE, type)
    }

}
