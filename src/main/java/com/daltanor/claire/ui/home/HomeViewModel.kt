package com.daltanor.claire.ui.home

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.interactor.UseCase2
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

    var profiles: MutableLiveData<List<Profile>> = SingleLiveEvent()
    var switchCompleted: MutableLiveData<Boolean> = SingleLiveEvent()
    var controller: MutableLiveData<Controller> = SingleLiveEvent()
    var isValidProfileName: MutableLiveData<Boolean> = SingleLiveEvent()
    var duplicatedName: MutableLiveData<String> = SingleLiveEvent()
    var isRenameProfileValidName: MutableLiveData<Boolean> = SingleLiveEvent()
    var isdDuplicateProfileValidName: MutableLiveData<Boolean> = SingleLiveEvent()
    var cloudProfileCountLiveData: MutableLiveData<Int> = SingleLiveEvent()
    var batteryLevelLiveData = MutableLiveData<Int>()
    var isDataProcessingLiveData: MutableLiveData<Boolean> = SingleLiveEvent()

    override fun onCreate() {
        super.onCreate()
        listenToBatteryLevel()
    }

    fun profiles() = getProfiles(UseCase.None()) {
        it.either(HomeViewModelProfilesClosure1x1(this), HomeViewModelProfilesClosure1x2(this))
    }
    internal fun handleProfileList(list: List<Profile>) {
        profiles.value = list
    }

    fun checkUUID() {
        syncProfiles.invoke(UseCase.None(), HomeViewModelCheckUUIDClosure(this))
    }

    fun createProfile(name: String) = createProfile(CreateProfile.Params(name)) {
        it.either(HomeViewModelCreateProfileClosure1x1(this), HomeViewModelCreateProfileClosure1x2(this))
    }

    fun renameProfile(profile: Profile, name: String) =
        renameProfile(RenameProfile.Params(profile, name)) {
            it.either(HomeViewModelRenameProfileClosure1x1(this), HomeViewModelRenameProfileClosure1x2(this))
        }

    fun assignProfile(newProfile: Profile, currentProfile: Profile) =
        assignProfile(AssignProfile.Params(newProfile, currentProfile)) {
            it.either(HomeViewModelAssignProfileClosure1x1(this), HomeViewModelAssignProfileClosure1x2(this))
        }

    fun duplicateProfile(profile: Profile, name: String) =
        duplicateProfile(DuplicateProfile.Params(profile, name)) {
            it.either(HomeViewModelDuplicateProfileClosure1x1(this), HomeViewModelDuplicateProfileClosure1x2(this))
        }

    fun deleteProfile(profile: Profile) = deleteProfile(DeleteProfile.Params(profile)) {
        it.either(HomeViewModelDeleteProfileClosure1x1(this), HomeViewModelDeleteProfileClosure1x2(this))
    }

    fun checkProfileName(mode:Int, name: String) = checkProfileName(CheckProfileName.Param(name)) {
        when(mode){
            MODE_ADD_PROFILE -> it.either(HomeViewModelCheckProfileNameClosure1x1(this), HomeViewModelCheckProfileNameClosure1x2(this))
            MODE_RENAME_PROFILE -> it.either(HomeViewModelCheckProfileNameClosure1x3(this), HomeViewModelCheckProfileNameClosure1x4(this))
            MODE_DUPLICATE_PROFILE -> it.either(HomeViewModelCheckProfileNameClosure1x5(this), HomeViewModelCheckProfileNameClosure1x6(this))
        }
    }

    fun getDuplicateProfileName(newName: String) =
        duplicateProfileName(DuplicateProfileName.Param(newName)) {
            it.either(HomeViewModelGetDuplicateProfileNameClosure1x1(this), HomeViewModelGetDuplicateProfileNameClosure1x2(this))
        }

    fun getConnectionType(): Int {
        return prefRepository.getConnectionType()
    }

    fun resetProfiles() {
        syncProfiles.invoke(UseCase.None(), HomeViewModelResetProfilesClosure(this))
    }

    fun switchController() = switchDevice(UseCase.None()) {
        it.either(HomeViewModelSwitchControllerClosure1x1(this), HomeViewModelSwitchControllerClosure1x2(this))
    }

    fun reconnectDevice() {
        isDataProcessingLiveData.value = false
        connectDeviceUseCase(ConnectDeviceUsecase.Params(null), HomeViewModelReconnectDeviceClosure(this))
    }

    fun getCurrentBattery() {
        getCurrentBatteryLevelUsecase(UseCase.None()) {
            it.either(HomeViewModelGetCurrentBatteryClosure1x1(this), HomeViewModelGetCurrentBatteryClosure1x2(this))
        }
    }

    internal fun handleConnected(result: Boolean) {
        listenToBatteryLevel()
        getCurrentBatteryLevelUsecase(UseCase.None()) {
            it.either(HomeViewModelHandleConnectedClosure1x1(this), HomeViewModelHandleConnectedClosure1x2(this))
        }
        handleProfileRefresh(result)
    }

    internal fun handleBattery(batteryLevel: Int) {
        this.batteryLevelLiveData.value = batteryLevel
    }

    private fun listenToBatteryLevel() {
        getBatteryLevelUsecase(UseCase2.None()) { result ->
            this.batteryLevelLiveData.value = result
        }
    }

    internal fun handleSwitchCompleted(result: Boolean) {
        switchCompleted.value = result
    }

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

    fun cancelConnection() {
        connectDeviceUseCase.cancel()
    }

    fun cloudProfileCount() = cloudProfileCount(UseCase.None()) {
        it.either(HomeViewModelCloudProfileCountClosure1x1(this), HomeViewModelCloudProfileCountClosure1x2(this))
    }

    internal fun handleCloudProfileCount(count: Int) {
        this.cloudProfileCountLiveData.value = count
    }

    companion object {
        const val MODE_ADD_PROFILE = 1
        const val MODE_RENAME_PROFILE = 2
        const val MODE_DUPLICATE_PROFILE = 3
    }
}
