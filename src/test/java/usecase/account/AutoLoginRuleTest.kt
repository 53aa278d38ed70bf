package usecase.account

import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository2.UserAccountRepository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * SplashViewModel's auto-login check (CanSync): stored credentials and a session, and for an
 * OAUTH2 library also a stored password.
 */
class AutoLoginRuleTest {

    /** A store answering the members the rule reads from the given values. */
    private fun store(values: Map<String, Any>): LocalFileDataSource =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocalFileDataSource::class.java)) { _, method, _ ->
            values[method.name] ?: throw UnsupportedOperationException(method.name)
        } as LocalFileDataSource

    private fun canSync(values: Map<String, Any>): Boolean {
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReaderApi::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as ReaderApi
        return CanSync(UserAccountRepository(store(values), api))()
    }

    private val signedIn = mapOf<String, Any>(
        "hasUserAndAccount" to true, "isLoggedIn" to true, "getToken" to "",
        "getAuthType" to "SAML2", "getPassword" to "secret"
    )

    @Test
    fun autoLoginNeedsStoredCredentialsAndAPasswordForOauth() {
        assertTrue(canSync(signedIn))
        assertFalse(canSync(signedIn + ("hasUserAndAccount" to false)))
        // Not logged in, but a stored token still counts as credentials
        assertTrue(canSync(signedIn + mapOf("isLoggedIn" to false, "getToken" to "token")))
        assertFalse(canSync(signedIn + mapOf("isLoggedIn" to false, "getToken" to "")))
        assertTrue(canSync(signedIn + ("getAuthType" to "OAUTH2")))
        assertFalse(canSync(signedIn + mapOf("getAuthType" to "OAUTH2", "getPassword" to "")))
    }
}
