package libraryserver

import com.google.gson.JsonParser
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class LibraryServerTest {

    private lateinit var server: LibraryServer
    private val client = OkHttpClient()

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    private fun post(path: String, form: Map<String, String>, auth: String): Pair<Int, String> {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    private fun clientToken(): String {
        val (code, body) = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        assertEquals(200, code)
        return "Bearer " + JsonParser.parseString(body).asJsonObject["token"].asString
    }

    private fun signIn(user: String, password: String): String {
        val token = clientToken()
        assertEquals(200, post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token).first)
        return token
    }

    private fun get(path: String, auth: String): String {
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).build()
        return client.newCall(request).execute().use { it.body!!.string() }
    }

    @Test
    fun returnedCopyGoesToTheFirstHoldInLine() {
        val ana = signIn("ana", "ana-pass")
        val marta = signIn("marta", "marta-pass")
        val loan = post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1001"), ana)
        assertEquals(200, loan.first)
        val refused = post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1003"), marta)
        assertEquals(409, refused.first)
        assertEquals(200, post("opac/api/v2/records/101/hold", mapOf("patronId" to "1003"), marta).first)

        val loanId = JsonParser.parseString(loan.second).asJsonObject["id"].asString
        assertEquals(200, post("opac/api/v2/checkouts/$loanId/return", mapOf("patronId" to "1001"), ana).first)

        val holds = JsonParser.parseString(get("opac/api/v2/patrons/1003/holds", marta)).asJsonArray
        assertEquals("AVAILABLE", holds[0].asJsonObject["status"].asString)
        assertEquals(200, post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1003"), marta).first)
    }

    @Test
    fun wrongPasswordIsRefusedWhileRightOneSignsIn() {
        val token = clientToken()

        val (refused, error) = post("opac/api/v2/login", mapOf("userId" to "ana", "password" to "nope"), token)
        assertEquals(401, refused)
        assertEquals("Usuario o contraseña incorrectos", JsonParser.parseString(error).asJsonObject["error"].asString)

        val (ok, user) = post("opac/api/v2/login", mapOf("userId" to "ana", "password" to "ana-pass"), token)
        assertEquals(200, ok)
        assertEquals("1001", JsonParser.parseString(user).asJsonObject["id"].asString)
    }
}
