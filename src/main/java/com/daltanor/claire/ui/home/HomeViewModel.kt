/*
 * Backs the home screen by running profile, connection and battery use cases and publishing their
 * outcomes into LiveData fields that the UI observes. Most public methods build the use case's
 * parameters and pass a callback that splits the result with either into a failure object and a
 * result object, each given this view model. The internal handle methods write values into the
 * matching fields, and they are internal rather than private so code outside the class can reach
 * them. Battery updates arrive two ways: a broadcast subscription set up in onCreate, and one-off
 * reads.
 */
package com.daltanor.claire.ui.home

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.core.repository.IPrefRepository
import com.daltanor.claire.ui.pair.ConnectDeviceUsecase
import com.daltanor.claire.ui.pair.MergeProfileUseCase
import com.daltanor.claire.util.SingleLiveEvent
import javax.inject.Inject

/**
 * Parameters without val are not kept as properties; they are only forwarded to BaseViewModel,
 * partly by name.
 */
class HomeViewModel @Inject constructor(
    private val getProfiles: GetProfiles,
    internal val checkUUID: CheckUUID,
    private val createProfile: CreateProfile,
    internal val resetProfiles: ResetProfiles,
    private val switchDevice: SwitchDevice,
    private val connectDeviceUseCase: ConnectDeviceUsecase,
    private val checkProfileName: CheckProfileName,
    private val duplicateProfileName: DuplicateProfileName,
    private val renameProfile: RenameProfile,
    private val duplicateProfile: DuplicateProfile,
    private val deleteProfile: DeleteProfile,
    private val assignProfile: AssignProfile,
    private val cloudProfileCount: CloudProfileCount,
    private val getBatteryLevelUsecase: GetBatteryLevelUsecase,
    private val getCurrentBatteryLevelUsecase: GetCurrentBatteryLevelUsecase,
    internal val mergeProfileUseCase: MergeProfileUseCase,
    internal val syncProfiles: SyncProfiles,
    private val prefRepository: IPrefRepository,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    deviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(
    getBTAdapterState,
    getGPSLocationState,
    disconnectDeviceUsecase,
    getNetworkState = getNetworkState,
    getAuthState = getAuthState,
    getConnectionState = getConnectionState,
    claimDeviceUsbAccessUseCase = deviceUsbAccessUseCase
) {

    // Every field except batteryLevelLiveData is a SingleLiveEvent rather than a plain
    // MutableLiveData, and each is set through value, so the handlers that write them must run on
    // the main thread.
    var profiles: MutableLiveData<List<Profile>> = SingleLiveEvent()
    var switchCompleted: MutableLiveData<Boolean> = SingleLiveEvent()
    var controller: MutableLiveData<Controller> = SingleLiveEvent()
    var isValidProfileName: MutableLiveData<Boolean> = SingleLiveEvent()
    var duplicatedName: MutableLiveData<String> = SingleLiveEvent()
    var isRenameProfileValidName: MutableLiveData<Boolean> = SingleLiveEvent()
    var isdDuplicateProfileValidName: MutableLiveData<Boolean> = SingleLiveEvent()
    var cloudProfileCountLiveData: MutableLiveData<Int> = SingleLiveEvent()
    // batteryLevelLiveData is fed both by the broadcast listener and by handleBattery.
    var batteryLevelLiveData = MutableLiveData<Int>()
    var isDataProcessingLiveData: MutableLiveData<Boolean> = SingleLiveEvent()

    // The superclass setup runs first, then the battery broadcast subscription starts, so level
    // changes reach batteryLevelLiveData while the screen exists.
    override fun onCreate() {
        super.onCreate()
        listenToBatteryLevel()
    }

    // The use case takes no input; a successful list is expected to come back through
    // handleProfileList into profiles.
    fun profiles() = getProfiles(UseCase.None()) {
        it.either(HomeViewModelProfilesFailure(this), HomeViewModelProfilesResult(this))
    }
    internal fun handleProfileList(list: List<Profile>) {
        profiles.value = list
    }

    // This method shadows the checkUUID property and runs the syncProfiles use case, with a
    // closure specific to this path.
    fun checkUUID() {
        syncProfiles.invoke(UseCase.None(), HomeViewModelCheckUUIDClosure(this))
    }

    fun createProfile(name: String) = createProfile(CreateProfile.Params(name)) {
        it.either(HomeViewModelCreateProfileFailure(this), HomeViewModelCreateProfileResult(this))
    }

    fun renameProfile(profile: Profile, name: String) =
        renameProfile(RenameProfile.Params(profile, name)) {
            it.either(HomeViewModelRenameProfileFailure(this), HomeViewModelRenameProfileResult(this))
        }

    fun assignProfile(newProfile: Profile, currentProfile: Profile) =
        assignProfile(AssignProfile.Params(newProfile, currentProfile)) {
            it.either(HomeViewModelAssignProfileFailure(this), HomeViewModelAssignProfileResult(this))
        }

    fun duplicateProfile(profile: Profile, name: String) =
        duplicateProfile(DuplicateProfile.Params(profile, name)) {
            it.either(HomeViewModelDuplicateProfileFailure(this), HomeViewModelDuplicateProfileResult(this))
        }

    fun deleteProfile(profile: Profile) = deleteProfile(DeleteProfile.Params(profile)) {
        it.either(HomeViewModelDeleteProfileFailure(this), HomeViewModelDeleteProfileResult(this))
    }

    // mode picks which pair of handlers gets the same name check, for example mode 2 sends the
    // outcome toward the rename handlers. A mode other than the three constants matches no branch,
    // so the outcome is dropped and no field changes.
    fun checkProfileName(mode:Int, name: String) = checkProfileName(CheckProfileName.Param(name)) {
        when(mode){
            MODE_ADD_PROFILE -> it.either(HomeViewModelCheckProfileNameFailure(this), HomeViewModelCheckProfileNameResult(this))
            MODE_RENAME_PROFILE -> it.either(HomeViewModelRenameProfileCheckProfileNameFailure(this), HomeViewModelRenameProfileCheckProfileNameResult(this))
            MODE_DUPLICATE_PROFILE -> it.either(HomeViewModelDuplicateProfileCheckProfileNameFailure(this), HomeViewModelDuplicateProfileCheckProfileNameResult(this))
        }
    }

    fun getDuplicateProfileName(newName: String) =
        duplicateProfileName(DuplicateProfileName.Param(newName)) {
            it.either(HomeViewModelGetDuplicateProfileNameFailure(this), HomeViewModelGetDuplicateProfileNameResult(this))
        }

    // This is a synchronous read from preferences with no use case or callback.
    fun getConnectionType(): Int {
        return prefRepository.getConnectionType()
    }

    // Like checkUUID, this runs syncProfiles, differing only in the closure that handles the
    // outcome.
    fun resetProfiles() {
        syncProfiles.invoke(UseCase.None(), HomeViewModelResetProfilesClosure(this))
    }

    fun switchController() = switchDevice(UseCase.None()) {
        it.either(HomeViewModelSwitchControllerFailure(this), HomeViewModelSwitchControllerResult(this))
    }

    // The processing flag is cleared before the connect starts; the null device parameter is
    // passed through to ConnectDeviceUsecase unchanged.
    fun reconnectDevice() {
        isDataProcessingLiveData.value = false
        connectDeviceUseCase(ConnectDeviceUsecase.Params(null), HomeViewModelReconnectDeviceClosure(this))
    }

    fun getCurrentBattery() {
        getCurrentBatteryLevelUsecase(UseCase.None()) {
            it.either(HomeViewModelGetCurrentBatteryFailure(this), HomeViewModelGetCurrentBatteryResult(this))
        }
    }

    // After a connect, the battery listener is registered again and the current level is
    // requested. Only when result is true does handleProfileRefresh reload the profile list.
    internal fun handleConnected(result: Boolean) {
        listenToBatteryLevel()
        getCurrentBatteryLevelUsecase(UseCase.None()) {
            it.either(HomeViewModelHandleConnectedFailure(this), HomeViewModelHandleConnectedResult(this))
        }
        handleProfileRefresh(result)
    }

    internal fun handleBattery(batteryLevel: Int) {
        this.batteryLevelLiveData.value = batteryLevel
    }

    // The callback writes each broadcast value directly, with no either split, because this use
    // case hands back a plain Int.
    private fun listenToBatteryLevel() {
        getBatteryLevelUsecase(BroadcastUseCase.None()) { result ->
            this.batteryLevelLiveData.value = result
        }
    }

    internal fun handleSwitchCompleted(result: Boolean) {
        switchCompleted.value = result
    }

    // A false result leaves profiles untouched, so a failed step triggers no reload.
    internal fun handleProfileRefresh(result: Boolean) {
        if (result) profiles()
    }

    internal fun handleDuplicateName(newName: String ) {
        this.duplicatedName.value = newName
    }

    internal fun handleCheckProfileName(result: Boolean) {
        this.isValidProfileName.value = result
    }

    internal fun handleRenameProfileCheckProfileName(result: Boolean) {
        this.isRenameProfileValidName.value = result
    }

    internal fun handleDuplicateProfileCheckProfileName(result: Boolean) {
        this.isdDuplicateProfileValidName.value = result
    }

    // Only the connect use case is cancelled; the battery subscription and any profile calls keep
    // running.
    fun cancelConnection() {
        connectDeviceUseCase.cancel()
    }

    fun cloudProfileCount() = cloudProfileCount(UseCase.None()) {
        it.either(HomeViewModelCloudProfileCountFailure(this), HomeViewModelCloudProfileCountResult(this))
    }

    internal fun handleCloudProfileCount(count: Int) {
        this.cloudProfileCountLiveData.value = count
    }

    // These values are the modes that checkProfileName accepts: 1 for add, 2 for rename and 3 for
    // duplicate.
    companion object {
        const val MODE_ADD_PROFILE = 1
        const val MODE_RENAME_PROFILE = 2
        const val MODE_DUPLICATE_PROFILE = 3
    }
}
