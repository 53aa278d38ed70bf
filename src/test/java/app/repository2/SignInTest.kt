package app.repository2

import android.app.Application
import app.device.RegistrationDevice
import app.download.ResourcesConfig
import app.preferences.PreferencesManager
import app.preferences2.PreferencesSessionStore
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.security.KeyManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import social.LibrarySession
import social.unused
import velvitro.reader.domain.ClientLibrary
import velvitro.reader_kotlin.ui.authentication.login.LoginErrorMapper
import es.velvitro.digcomp.R

/**
 * Sign-in as AuthenticationRepository.login does it against the library server stand-in, with the
 * session store (PreferencesSessionStore) the app builds: a wrong password comes back with the
 * code the login screen maps to its message, and nothing of the patron is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {

    private lateinit var server: LibraryServer
    private lateinit var store: PreferencesSessionStore
    private lateinit var repository: AuthenticationRepository

    @Before
    fun start() {
        server = LibraryServer.start(0)
        // A client token as the app holds one before sign-in (the session's own sign-in is not used)
        val client = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context, KeyManager(context))
        store = PreferencesSessionStore(preferences)
        repository = AuthenticationRepository(store, client.remote(preferences),
            unused<BookStorage>(), unused<LocalDataSource>(), ResourcesConfig(context))
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheCodeTheLoginScreenShows() = runBlocking {
        val library = ClientLibrary(id = "1", clientId = "municipal-app", url = server.baseUrl)
        try {
            repository.login("ana", "wrong", null, library, null).single()
            fail("signed in with a wrong password")
        } catch (e: HttpException) {
            val body = e.response()!!.errorBody()!!.string()
            val context = RuntimeEnvironment.getApplication()
            assertEquals(context.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD), LoginErrorMapper(context).mapLoginError(body).error)
        }
        assertNull(store.getUserInfo())
    }

    @Test
    fun theDeviceIsRegisteredForPushMessagesOnAndroidWithTheAppsFirebaseProject() = runBlocking {
        // As the login use case registers it, its platform the app's Firebase project
        repository.registerDevice(RegistrationDevice("reg-1", "Pixel", "ana", "a1b2c3d4e5f60718", "municipal-app", "1001",
            "velvitro-digcomp")).single()
        val registration = server.state.registrations.getValue("reg-1")
        assertEquals("Android", registration.get("service").asString)
        assertEquals("velvitro-digcomp", registration.get("firebaseProjectId").asString)
    }
}
