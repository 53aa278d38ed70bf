/*
 * Sends the same requests the app sends at start-up to a library server and checks the answers. It
 * reads the list of libraries for the app id, then asks for a client token using the Authorization
 * value built from KeyManager. It then shows that an altered value is refused. token returns the
 * status code and the body together, so the accepted case and the refused case can both go through
 * it.
 */
package velvitro.reader.session

import android.app.Application
import api.model.ClientLibraryEntity
import app.auth.AuthToken
import app.security.KeyManager
import com.google.gson.Gson
import libraryserver.LibraryServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Start and sign-in: the app asks /ClientId/byApp for the libraries of its app id ("Dig_Comp", as
 * SplashViewModel sends it), then gets its client token with the Authorization value its key store
 * holds (PreferencesManager.secretKey, as SessionInterceptor sends it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppClientTokenTest {

    private val http = OkHttpClient()

    /**
     * OkHttp's execute returns error responses too, so a 401 comes back as a code here and is not
     * thrown.
     */
    private fun token(server: LibraryServer, authorization: String): Pair<Int, String> =
        http.newCall(Request.Builder().url(server.baseUrl + "opac/api/v2/token")
            .header("Authorization", authorization)
            .post(FormBody.Builder().add("grant_type", "client_credentials").build()).build())
            .execute().use { it.code to it.body!!.string() }

    @Test
    fun theAppsKeyStoreCredentialGetsAClientTokenAndOnlyItDoes() {
        // use closes the server when the block ends, also when an assertion inside it fails.
        LibraryServer.start(0).use { server ->
            val listed = http.newCall(Request.Builder().url(server.baseUrl + "ClientId/byApp?app=Dig_Comp").build())
                .execute().use { it.body!!.string() }
            val libraries = Gson().fromJson(listed, Array<ClientLibraryEntity>::class.java)
            // Exactly one library, with client id municipal-app, is expected for this app id.
            assertEquals(listOf("municipal-app"), libraries.map { it.clientId })

            // The key is sent whole as the Authorization header, so it must already start with
            // "Basic "; the refusal check below edits the text right after that prefix.
            val secretKey = KeyManager(RuntimeEnvironment.getApplication()).waldoKeyHashKey.concatToString()
            val (code, body) = token(server, secretKey)
            assertEquals(200, code)
            val token = Gson().fromJson(body, AuthToken::class.java)
            assertTrue(token.token.isNotEmpty())
            assertTrue(token.expiresIn > 0)

            // Inserting an extra "A" after "Basic " shifts the encoded credentials, so they no
            // longer match, and the server must answer 401.
            assertEquals(401, token(server, secretKey.replaceFirst("Basic ", "Basic A")).first)
        }
    }
}
