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
