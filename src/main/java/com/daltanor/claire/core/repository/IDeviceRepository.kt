/*
 * Declares the suspend-based link to a physical controller: connect using a Controller, timeout
 * and auto-connect flag, then read state and battery through conflated channels and push profile
 * settings such as names, sensitivities, key mappings and the active memory slot. isConnected is
 * the only member that does not suspend.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface IDeviceRepository {

  suspend fun connect(deviceSettings: Controller, timeout: Long, autoConnection: Boolean)

  suspend fun disconnect()

  suspend fun disconnect(channelOff: Boolean)

  suspend fun connectionState() : ConflatedBroadcastChannel<CONNECTION_STATE>

  suspend fun batteryLevel(): ConflatedBroadcastChannel<Int>

  /**
   * Gives one battery reading as an Int, where batteryLevel hands back a channel that carries
   * successive values.
   */
  suspend fun currentBatteryLevel(): Int

  fun isConnected(): Boolean

  suspend fun setActiveProfile(profile: Profile, memorySlot: Int)

  suspend fun getProfiles(): List<Profile>

  suspend fun setProfileName(profile: Profile)

  suspend fun setAxisSensitivity(newSetting: Profile, placement: PLACEMENT)

  suspend fun setClutchSensitivity(newSetting: Profile, placement: PLACEMENT)

  suspend fun setDriverMode()

  suspend fun setNormalMode()

  suspend fun setKeyMapping(profile: Profile, buttonType: BUTTON_TYPE)

  suspend fun getSerialNumber(): String

  suspend fun getFirmwareVersion(): String

  suspend fun resetProfiles()

  suspend fun clear()

  suspend fun setAssignActiveProfile(profile: Profile, memorySlot: Int)

  suspend fun listenToBatteryLevel()

  suspend fun setGameAxisSensitivity(newSetting: Profile, placement: PLACEMENT)

  suspend fun setGameClutchSensitivity(newSetting: Profile, placement: PLACEMENT)

  suspend fun setGameButtonMapping(profile: Profile)

  suspend fun getConnectionType(): Int

  suspend fun claimDeviceUsbAccess(claim: Boolean)

  /**
   * Raw overload that takes a memory slot, a command key string and two integer command types
   * instead of a Profile.
   */
  suspend fun setGameButtonMapping(memorySlot: Int, bCmdKey: String, bCmdType: Int, cmdType: Int)

}
