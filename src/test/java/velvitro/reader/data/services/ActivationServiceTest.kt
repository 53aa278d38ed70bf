/*
 * Drives ActivationService through Retrofit against a fresh in-process LibraryServer to check the
 * device limit. Two devices activate, a third is refused with 409, and sending a device again with
 * active false clears its token and frees the place for the third. Setup gets a client-credentials
 * token, logs patron 1001's user in with it, and adds the same bearer header to every Retrofit
 * call through an OkHttp interceptor. Each test gets its own server, which is closed afterwards,
 * so the active-device count starts empty.
 */
package velvitro.reader.data.services

import com.google.gson.JsonParser
import devices.Device
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Devices (activate, list, deactivate) through the app's ActivationService against the library
 * server stand-in, whose library lets a patron keep two active devices.
 */
class ActivationServiceTest {

    private lateinit var server: LibraryServer
    private lateinit var service: ActivationService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val http = OkHttpClient()
        // Local helper for raw form posts, used only during setup before the Retrofit client
        // exists. It returns the body text and closes the response through use.
        fun post(path: String, form: Map<String, String>, auth: String): String {
            val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
            val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
            return http.newCall(request).execute().use { it.body!!.string() }
        }
        val tokenJson = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        // The token field of the JSON answer becomes a bearer header value, reused unchanged for
        // the login and every later request.
        val token = "Bearer " + JsonParser.parseString(tokenJson).asJsonObject["token"].asString
        // The login is posted under the bearer token, so that token carries the signed-in session.
        // Its answer is not checked.
        post("opac/api/v2/login", mapOf("userId" to "ana", "password" to "ana-pass"), token)
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        service = Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ActivationService::class.java)
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Builds a Device for patron 1001 with the given id in both the second and ninth positions.
     * Only the id and the active flag vary between calls.
     */
    private fun device(deviceId: String, active: Boolean = true) =
        Device("", deviceId, null, "1001", "Pixel", active, null, null, deviceId, null)

    @Test
    fun deactivatedDeviceLosesItsTokenAndFreesItsPlace() = runBlocking {
        val phone = service.activateDevice("1001", device("phone"))
        assertNotNull(phone.token)
        service.activateDevice("1001", device("tablet"))

        // runCatching captures the HttpException that Retrofit throws for a non-2xx answer, so its
        // status can be checked.
        val refused = runCatching { service.activateDevice("1001", device("laptop")) }.exceptionOrNull()
        assertEquals(409, (refused as HttpException).code())

        // Deactivation reuses activateDevice with active false; no separate call is made.
        val deactivated = service.activateDevice("1001", device("phone", active = false))
        assertFalse(deactivated.active)
        assertNull(deactivated.token)
        assertFalse(service.getActivatedDevices("1001").single { it.deviceId == "phone" }.active)

        // With phone deactivated, only tablet counts as active, so laptop now fits under the limit
        // of two.
        assertNotNull(service.activateDevice("1001", device("laptop")).token)
    }
}
