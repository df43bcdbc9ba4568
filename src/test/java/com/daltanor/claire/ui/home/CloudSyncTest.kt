package com.daltanor.claire.ui.home

import android.net.ConnectivityManager
import android.os.Looper
import androidx.room.Room
import com.daltanor.AndroidApplication
import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.mapper.db.ControllerDataMapper
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper
import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper
import com.daltanor.claire.core.mapper.db.ProfileDataMapper
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.ControllerType
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.ControllerRepository
import com.daltanor.claire.core.repository.DeletedProfileRepository
import com.daltanor.claire.core.repository.ProfileOperations
import com.daltanor.claire.core.repository.ProfileRepository
import com.daltanor.claire.service.SyncService
import com.daltanor.claire.ui.permission.PermissionFragment
import com.daltanor.database.AppDb
import com.tallavik.android.auth.certificate.createAccount
import com.tallavik.android.auth.certificate.run
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.standin.AccountStandInServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.cloud.ProfileServer

/** SyncProfiles as the app's Dagger graph joins it (the one SyncService runs), against the local profile store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class CloudSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cloud = ProfileServer().start()
    private val accounts = AccountStandInServer.start()
    private lateinit var db: AppDb
    private lateinit var profiles: ProfileRepository
    private lateinit var deleted: DeletedProfileRepository
    private lateinit var syncProfiles: SyncProfiles
    private lateinit var type: ControllerType

    @Before
    fun setUp() {
        System.setProperty("claire.profile.endpoint", cloud.url)
        useAccountStandIn(app, accounts)
        syncProfiles = Robolectric.buildService(SyncService::class.java).create().get().syncProfiles

        // Main-thread queries are allowed because the helpers below call the repositories through
        // runBlocking on the test thread.
        db = Room.databaseBuilder(app, AppDb::class.java, "claire.db").allowMainThreadQueries().build()
        val typeMapper = ControllerTypeDataMapper()
        val typeHelper = ControllerTypeHelper(typeMapper)
        type = typeHelper.getContollerTypeByName("CONTROLLER_T1")
        profiles = ProfileRepository(db, ProfileOperations(), ProfileDataMapper(typeHelper, typeMapper))
        deleted = DeletedProfileRepository(db, DeletedProfileDataMapper())
        runBlocking {
            // A controller of the same type is stored before each test; the profiles below are
            // created and queried under that type's name.
            ControllerRepository(db, ControllerDataMapper(typeHelper)).addController(Controller.createDevice(0,
                "Raiju Mobile", "Raiju Mobile", "AA:BB:CC:DD:EE:FF", type,
                false, "SN1", "1.0.0.0"))
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("claire.profile.endpoint")
        cloud.stop()
        accounts.stop()
        db.close()
    }

    private fun signIn() = assertEquals("onCreateAccountSuccess",
        createAccount(app))

    /**
     * Saves the current network info, sets none for the block, then puts the saved one back, so
     * the sync calls after it run online.
     */
    private fun offline(block: () -> Unit) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        block()
        connectivity.setActiveNetworkInfo(network)
    }

    /**
     * The use case runs on Dispatchers.IO, off the test thread, and the call blocks until it has
     * finished.
     */
    private fun sync() = runBlocking(Dispatchers.IO) { syncProfiles.run(UseCase.None()) }

    /**
     * Looks a profile up by controller type name and display name; null when there is none.
     */
    private fun local(name: String): Profile? = runBlocking { profiles.getProfilesByName("CONTROLLER_T1", name) }

    private fun names() = cloud.profiles("CONTROLLER_T1").map { it.get("profile_name").asString }

    @Test
    fun `a profile created offline reaches the server on sync`() {
        signIn()
        // Only the create runs offline; sync() then runs with the network back and must upload the
        // profile and mark the local row as synced.
        offline { runBlocking { profiles.create(Profile.createNewProfile("Alpha", type)) } }
        sync()
        assertEquals(listOf("Alpha"), names())
        assertTrue(local("Alpha")!!.isSyncedWithCloud)
    }

    @Test
    fun `a profile on the server comes down on sync`() {
        signIn()
        runBlocking { profiles.create(Profile.createNewProfile("Alpha", type)) }
        sync()
        // This phone loses its copy (a new install): the home screen's sync brings it back from the store
        db.profileDao().deleteAll()
        // The fragment is only injected, never attached, to get the app's view model factory, so
        // HomeViewModel is built as the home screen builds it.
        val home = PermissionFragment().also { (app as AndroidApplication).appComponent.inject(it) }
            .viewModelFactory.create(HomeViewModel::class.java)
        home.checkUUID()
        // Polls for up to 20 seconds, running the main looper each round, until home.profiles has
        // a value; on timeout the !! below throws.
        val end = System.currentTimeMillis() + 20_000
        while (home.profiles.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Alpha"), home.profiles.value!!.map { it.displayName })
        // The profile must also be written back to the local store, not only shown.
        assertEquals("Alpha", local("Alpha")?.displayName)
    }

    @Test
    fun `a delete made offline is sent on the next sync`() {
        signIn()
        runBlocking { profiles.create(Profile.createNewProfile("Alpha", type)) }
        sync()
        offline {
            val alpha = local("Alpha")!!
            // The delete is recorded in the deleted-profiles table as well as removed; the next
            // sync must delete it on the server and then empty that table.
            runBlocking { profiles.deleteProfile(alpha); deleted.create(alpha) }
        }
        sync()
        assertEquals(emptyList<String>(), names())
        assertEquals(0, runBlocking { deleted.getAllProfiles() }.size)
    }

    @Test
    fun `signed out, nothing is sent`() {
        // Without signIn the profile is created and synced while signed out, so the server must
        // stay empty.
        runBlocking { profiles.create(Profile.createNewProfile("Alpha", type)) }
        sync()
        assertEquals(emptyList<String>(), names())
    }
}
