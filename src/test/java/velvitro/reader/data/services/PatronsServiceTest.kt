/*
 * Checks PatronsService on a fresh LibraryServer. User data posted for patron 1001 reads back, and
 * reading patron 1003 with the same token is refused 403. Turning on autoAcceptHolds for 1003
 * makes a returned copy become that patron's loan. Small OkHttp helpers post forms and send
 * requests with an explicit Authorization header. signIn gets a client-credentials bearer token
 * and logs a user in under it, and service builds a Retrofit client that adds that header to every
 * call. Each signIn returns its own token, so actions by two patrons use two tokens.
 */
package velvitro.reader.data.services

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The account's user data and its automatic acceptance of holds, through the app's PatronsService
 * against the library server stand-in.
 */
class PatronsServiceTest {

    private lateinit var server: LibraryServer
    /**
     * One OkHttp client is shared by the raw helpers. Authentication is set per request, not on
     * the client.
     */
    private val http = OkHttpClient()

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Adds the Authorization header, executes synchronously and returns the body text, with use
     * closing the response. A null body makes the !! throw.
     */
    private fun send(request: Request.Builder, auth: String): String =
        http.newCall(request.header("Authorization", auth).build()).execute().use { it.body!!.string() }

    private fun post(path: String, form: Map<String, String>, auth: String): String =
        send(Request.Builder().url(server.baseUrl + path)
            .post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()), auth)

    /**
     * The returned bearer string identifies the user only after the login post has run with it.
     * The login answer is not checked.
     */
    private fun signIn(user: String, password: String): String {
        val tokenJson = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        val token = "Bearer " + JsonParser.parseString(tokenJson).asJsonObject["token"].asString
        post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token)
        return token
    }

    /**
     * An interceptor puts the given token on every request from this service, so the caller
     * chooses whose session it acts in.
     */
    private fun service(token: String): PatronsService {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PatronsService::class.java)
    }

    @Test
    fun editedUserDataIsKeptAndOnlyForTheSignedInPatron() = runBlocking {
        val service = service(signIn("ana", "ana-pass"))
        service.postUserInfo("1001", JsonObject().apply {
            addProperty("email", "ana@correo.es")
            addProperty("city", "Soria")
        })
        val info = service.getUserInfo("1001")!!
        assertEquals("ana@correo.es", info.email)
        assertEquals("Soria", info.city)

        // Same token, another patron's id: the server answers 403.
        val refused = runCatching { service.getUserInfo("1003") }.exceptionOrNull()
        assertEquals(403, (refused as HttpException).code())
    }

    @Test
    fun autoAcceptedHoldBecomesALoanWhenTheCopyIsReturned() = runBlocking {
        val ana = signIn("ana", "ana-pass")
        val marta = signIn("marta", "marta-pass")
        // Auto-acceptance is switched on before the hold exists.
        service(marta).postPatronsAutoAcceptHold("1003", JsonObject().apply { addProperty("autoAcceptHolds", true) })
        val loan = post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1001"), ana)
        post("opac/api/v2/records/101/hold", mapOf("patronId" to "1003"), marta)

        post("opac/api/v2/checkouts/${JsonParser.parseString(loan).asJsonObject["id"].asString}/return",
            mapOf("patronId" to "1001"), ana)

        // The loans are fetched raw with the hold patron's token. They should hold record 101
        // alone, although no accept call was made.
        val loans = JsonParser.parseString(send(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1003/checkouts"), marta)).asJsonArray
        assertEquals(listOf("101"), loans.map { it.asJsonObject["recordId"].asString })
    }
}
