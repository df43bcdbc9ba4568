/*
 * Persists and reads back an integer connection type and a nullable UUID string.
 */
package com.daltanor.claire.core.repository

interface IPrefRepository {

  fun saveConnectionType(type: Int)

  fun getConnectionType() : Int

  fun saveUUID(uuid: String)

  fun getUUID(): String?
}
