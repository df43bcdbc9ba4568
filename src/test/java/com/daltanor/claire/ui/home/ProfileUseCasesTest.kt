/*
 * Runs the profile use cases against an in-memory Room database under Robolectric, with no active
 * network, so cloud sync never succeeds. setUp builds every repository over the same database and
 * seeds one controller of type CONTROLLER_T1. The helpers below read and write profiles through
 * that type. Tests that delete the controller do so last, because afterwards every lookup that
 * needs a controller returns Left. tearDown closes the database, so each test starts from an empty
 * store plus the seeded controller.
 */
package com.daltanor.claire.ui.home

import android.content.Context
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import androidx.room.Room
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.mapper.FirmwareDataMapper
import com.daltanor.claire.core.mapper.GameProfileInfoParser
import com.daltanor.claire.core.mapper.ble.ProfileInfoParser
import com.daltanor.claire.core.mapper.ble.ProfileParser
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper
import com.daltanor.claire.core.mapper.db.ControllerDataMapper
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper
import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper
import com.daltanor.claire.core.mapper.db.ProfileDataMapper
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.game.GameEnumAction
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.ui.detail.usecase.GetGameButtonActionUseCase
import com.daltanor.claire.ui.detail.usecase.GetGameButtonListUseCase
import com.daltanor.claire.core.platform.NetworkHandler
import com.daltanor.claire.core.repository.CloudProfileRepository
import com.daltanor.claire.core.repository.ControllerRepository
import com.daltanor.claire.core.repository.DeletedProfileRepository
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IApplication
import com.daltanor.claire.core.repository.USBDeviceRepository
import com.daltanor.claire.core.repository.USBRepository
import com.daltanor.claire.core.repository.ProfileOperations
import com.daltanor.claire.core.repository.ProfileRepository
import com.daltanor.claire.core.repository.ProfileService
import com.daltanor.database.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Profile use cases on the real Room AppDb, offline (the cloud repository then throws NetworkConnection). */
@RunWith(RobolectricTestRunner::class)
class ProfileUseCasesTest {

    /**
     * All repositories share this one database, so a write through one repository is visible to
     * the others within the same test.
     */
    private lateinit var db: AppDb
    private lateinit var profiles: ProfileRepository
    private lateinit var controllers: ControllerRepository
    private lateinit var deleted: DeletedProfileRepository
    /**
     * Built over a NetworkHandler that sees no active network, so the use cases that call it take
     * their offline path.
     */
    private lateinit var cloud: CloudProfileRepository

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Clearing the active network here makes every test run offline; it must happen before any
        // use case asks the cloud repository for a connection.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // allowMainThreadQueries is needed because runBlocking calls the DAOs on the Robolectric
        // main thread, where Room otherwise rejects queries.
        db = Room.inMemoryDatabaseBuilder(context, AppDb::class.java).allowMainThreadQueries().build()
        // One type mapper and helper feed every data mapper, so controller types resolve the same
        // way in the profile, controller and cloud layers.
        val typeMapper = ControllerTypeDataMapper()
        val typeHelper = ControllerTypeHelper(typeMapper)
        profiles = ProfileRepository(db, ProfileOperations(), ProfileDataMapper(typeHelper, typeMapper))
        controllers = ControllerRepository(db, ControllerDataMapper(typeHelper))
        deleted = DeletedProfileRepository(db, DeletedProfileDataMapper())
        // Retrofit.Builder.build fails without a base URL, so one is set even though no request is
        // expected to succeed offline.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
        cloud = CloudProfileRepository(NetworkHandler(context), ProfileService(retrofit), CloudProfileDataMapper(typeHelper))
        runBlocking {
            // The seeded CONTROLLER_T1 controller is the type that byName queries and that
            // CreateProfile, GetProfiles and the name checks need; without it they return Left.
            controllers.addController(Controller.createDevice(0, "Raiju Mobile", "Raiju Mobile", "AA:BB:CC:DD:EE:FF",
                typeHelper.getContollerTypeByName("CONTROLLER_T1"), false, "SN1", "1.0.0.0"))
        }
    }

    @After
    fun tearDown() = db.close()

    /**
     * Casts to Right and fails the test with a ClassCastException if the use case returned a
     * Failure instead.
     */
    private fun <T : Any> Either<Failure, T>.value(): T = (this as Either.Right<T>).b

    private fun names(): List<String> = runBlocking {
        // Display names in the order GetProfiles returns them; tests compare whole lists, so order
        // matters.
        GetProfiles(profiles, controllers).run(UseCase.None()).b.map { it.displayName }
    }

    private fun create(name: String): Boolean = runBlocking {
        CreateProfile(profiles, controllers, cloud).run(CreateProfile.Params(name)).value()
    }

    /**
     * The non-null assertion fails the test at once if no CONTROLLER_T1 profile has that name.
     */
    private fun byName(name: String): Profile = runBlocking { profiles.getProfilesByName("CONTROLLER_T1", name)!! }

    @Test
    fun `create stores a new profile offline and refuses a taken name`() {
        assertTrue(create("Alpha"))
        // A second create with a taken name returns false rather than a Failure.
        assertEquals(false, create("Alpha"))
        assertEquals(listOf("Alpha"), names())
        // Created offline, the profile is stored but not marked as synced.
        assertEquals(false, byName("Alpha").isSyncedWithCloud)
    }

    @Test
    fun `rename of an unassigned profile changes the stored name, offline`() {
        create("Alpha")
        val context: Context = RuntimeEnvironment.getApplication()
        val usbManager = context.getSystemService(UsbManager::class.java)!!
        // Connection type 2 here matches the stub below, and the same repository fills both device
        // slots of DeviceFactory.
        val usb = USBDeviceRepository(usbManager, 2, USBRepository(context, usbManager),
            ProfileParser(ProfileInfoParser()), GameProfileInfoParser(), FirmwareDataMapper())
        val app = object : IApplication {
            override fun getConnectionType() = 2
            override fun setConnectionType(connType: Int) {}
        }
        val rename = RenameProfile(profiles, cloud, DeviceFactory(usb, usb, app))
        assertTrue(runBlocking { rename.run(RenameProfile.Params(byName("Alpha"), "Beta")).value() })
        assertEquals(listOf("Beta"), names())
        assertEquals(false, byName("Beta").isSyncedWithCloud)
    }

    @Test
    fun `duplicate copies the profile's settings under the suggested free name`() {
        create("Alpha")
        // With "Alpha (1)" taken, the suggested copy name for "Alpha" skips to "Alpha (2)".
        create("Alpha (1)")
        val original = byName("Alpha")
        // The sensitivity is changed and persisted first, so a 42 in the copy proves settings are
        // copied rather than defaulted.
        original.profileInfo.leftStickSensitivity = 42
        runBlocking { profiles.updateSetting(original) }

        val name = runBlocking {
            DuplicateProfileName(profiles, controllers).run(DuplicateProfileName.Param("Alpha")).value()
        }
        assertEquals("Alpha (2)", name)
        assertTrue(runBlocking { DuplicateProfile(profiles, cloud).run(DuplicateProfile.Params(original, name)).value() })
        assertEquals(42, byName("Alpha (2)").profileInfo.leftStickSensitivity)
        // Three profiles: Alpha, Alpha (1) and Alpha (2).
        assertEquals(3, names().size)

        // With no controller left, the name suggestion fails with Left instead of producing a
        // name.
        runBlocking { controllers.deleteController() }
        assertTrue(runBlocking { DuplicateProfileName(profiles, controllers).run(DuplicateProfileName.Param("Alpha")) } is Either.Left)
    }

    @Test
    fun `delete offline removes the profile and records it in deleted_profile, records cleared apart`() {
        create("Alpha")
        create("Beta")
        // A profile of the same name under CONTROLLER_T2, which names and byName do not see
        // because they use CONTROLLER_T1.
        val otherModel = ControllerTypeHelper(ControllerTypeDataMapper()).getContollerTypeByName("CONTROLLER_T2")
        runBlocking { profiles.create(Profile.createNewProfile("Alpha", otherModel)) }
        assertTrue(runBlocking { DeleteProfile(profiles, cloud, deleted).run(DeleteProfile.Params(byName("Alpha"))).value() })
        assertEquals(listOf("Beta"), names())
        // the other controller model's profile of that name stays
        assertEquals("Alpha", runBlocking { profiles.getProfilesByName("CONTROLLER_T2", "Alpha") }?.displayName)
        // The deletion record keeps the deleted profile's display name.
        assertEquals(listOf("Alpha"), runBlocking { deleted.getAllProfiles() }.map { it.displayName })

        // clearing the records of deleted profiles leaves the profiles alone
        runBlocking { deleted.deleteAllProfiles() }
        assertEquals(emptyList<Profile>(), runBlocking { deleted.getAllProfiles() })
        assertEquals(listOf("Beta"), names())
    }

    @Test
    fun `a profile assigned to a memory slot that no profile holds takes it`() {
        create("Alpha")
        // Slot 2 is free because no profile has been assigned yet, so the assignment returns true.
        assertTrue(runBlocking { profiles.assignProfile(byName("Alpha"), 2) })
        assertEquals(2, byName("Alpha").memorySlotIndex)
    }

    @Test
    fun `profile name check - empty and taken refused, long accepted, no controller is a failure`() {
        create("Alpha")
        val check = CheckProfileName(profiles, controllers)
        fun answer(name: String) = runBlocking { check.run(CheckProfileName.Param(name)) }
        assertEquals(false, answer("").value())
        // A name of only spaces is refused like an empty one.
        assertEquals(false, answer("  ").value())
        assertEquals(false, answer("Alpha").value())
        // A 100-character name passes, so this check sets no length limit.
        assertEquals(true, answer("A".repeat(100)).value())
        runBlocking { controllers.deleteController() }
        // Once the controller is gone, the check returns a Failure rather than an answer.
        assertTrue(answer("Gamma") is Either.Left)
    }

    @Test
    fun `game actions list their primary buttons, hold-capable actions skip face buttons and clutch M buttons`() {
        create("Alpha")
        val ops = GameProfileOperations(RuntimeEnvironment.getApplication())
        val actions = runBlocking {
            GetGameButtonActionUseCase(controllers, profiles, ops).run(GetGameButtonActionUseCase.Params("Alpha", true)).value()
        }
        // The action list opens with a "Common" category header before the actions themselves.
        assertEquals("Common", actions.first().title)
        assertTrue(actions.first().isCategory)
        assertEquals(GameEnumButton.BUTTON_A.buttonId, actions.single { it.actionId == GameEnumAction.JUMP.indexId }.buttonId)

        // Buttons offered for FIRE: L1 is included, but BUTTON_A, M3 and NONE are not.
        val buttons = runBlocking {
            GetGameButtonListUseCase(controllers, profiles, ops)
                .run(GetGameButtonListUseCase.Params("Alpha", true, GameEnumAction.FIRE.indexId)).value()
        }.map { it.cmd }
        assertTrue(GameEnumButton.L1.buttonId in buttons)
        assertFalse(GameEnumButton.BUTTON_A.buttonId in buttons)
        assertFalse(GameEnumButton.M3.buttonId in buttons)
        assertFalse(GameEnumButton.NONE.buttonId in buttons)
    }
}
