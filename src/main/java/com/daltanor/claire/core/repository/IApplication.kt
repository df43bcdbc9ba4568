/*
 * Exposes an integer connection type that can be read and replaced.
 */
package com.daltanor.claire.core.repository

interface IApplication {

  fun getConnectionType(): Int

  fun setConnectionType(connType: Int)

}
