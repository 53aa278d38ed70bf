package account

import app.repository.LocalFileDataSource
import libraryserver.LibraryServer
import logout2.ActivationCallback
import logout2.LogOutManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import social.waitFor
import java.util.concurrent.atomic.AtomicReference

/**
 * Logging out (LogOutManager, the app's Koin and VelvitroApp) against the library server stand-in:
 * the library ends the patron's session, the device's push registration is deleted through
 * LogOutService and the app forgets the patron.
 */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(8089)
    }

    @After
    fun stop() {
        stopKoin()
        runCatching { server.close() }
    }

    /** Logs out as the account screen's caller does, and waits for the outcome. */
    private fun logOut(): String {
        val result = AtomicReference<String>()
        LogOutManager(RuntimeEnvironment.getApplication()).logOut(object : ActivationCallback {
            override fun onSuccess() = result.set("logged out")
            override fun onError(message: String?) = result.set("error: $message")
        })
        waitFor { result.get() != null }
        return result.get()
    }

    @Test
    fun loggingOutEndsTheSessionUnregistersTheDeviceAndForgetsThePatron() {
        signInApp(server, "ana", "ana-pass", "1001")
        val api = server.state.issueApiToken("1", "1001")
        // Sign-in registered the device for push messages.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "api/v2/devices").header("Api-Token", api.token)
            .post("""{"deviceId":"$DEVICE_ID","service":"Android"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().use { assertEquals(200, it.code) }
        val token = server.state.clientTokens.values.first { it.patronId == "1001" }

        assertEquals("logged out", logOut())
        assertNull(token.patronId)
        assertEquals(emptySet<String>(), server.state.registrations.keys)
        val store = KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
        assertEquals("", store.getUserId())
        assertFalse(store.isLoggedIn())
    }

    @Test
    fun whenTheLibraryCannotBeReachedThePatronStaysSignedIn() {
        signInApp(server, "ana", "ana-pass", "1001")
        server.close()

        assertTrue(logOut().startsWith("error"))
        assertEquals("1001", KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java).getUserId())
    }
}
