package velvitro.reader.data.services

import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds (request, list, cancel) through the app's HoldService against the library server
 * stand-in: record 101 has one copy, on loan to Ana, so Marta's hold waits in line.
 */
class HoldServiceTest {

    private lateinit var server: LibraryServer
    private val http = OkHttpClient()

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    private fun post(path: String, form: Map<String, String>, auth: String): String {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    private fun signIn(user: String, password: String): String {
        val tokenJson = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        val token = "Bearer " + JsonParser.parseString(tokenJson).asJsonObject["token"].asString
        post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token)
        return token
    }

    private fun service(token: String): HoldService {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HoldService::class.java)
    }

    @Test
    fun waitingHoldIsListedThenCancelledOnce() = runBlocking {
        val ana = signIn("ana", "ana-pass")
        post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1001"), ana)
        val service = service(signIn("marta", "marta-pass"))

        val requested = service.requestHold("101", hashMapOf("patronId" to "1003"))
        val listed = service.getHolds("1003", 0, 10)!!.single()
        assertEquals(requested.id, listed.id)
        assertEquals("1", listed.holdQueuePosition)

        service.cancelHold(listed.id!!)
        assertTrue(service.getHolds("1003", 0, 10).orEmpty().isEmpty())

        val again = runCatching { service.cancelHold(listed.id!!) }.exceptionOrNull()
        assertEquals(404, (again as HttpException).code())
    }
}
