/*
 * Loads a keystore of the platform's default type from the default_values asset and hands out its
 * stored secret keys as char arrays. A password read from a raw resource unlocks both the keystore
 * and each key entry. Loading happens once in the constructor, and an exception there escapes it.
 * Each key property rereads the password and looks up its alias on every access, returning a new
 * array the caller owns.
 */
package app.security

import android.content.Context
import es.velvitro.digcomp.R
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

class KeyManager(private val context: Context) {
    private var keyStore: KeyStore =
        KeyStore.getInstance(KeyStore.getDefaultType())

    init {
        loadKeyStore()
    }

    // The first byte of the raw resource gives the password length, the following bytes the password
    private fun loadResourceChars(): CharArray {
        return try {
            val stream = context.resources.openRawResource(R.raw.background_example)
            // The length byte sizes the buffer, and len limits the copy to what read(buf) actually
            // returned, e.g. a length byte of 12 followed by 12 bytes yields 12 chars.
            val buf = ByteArray(stream.read())
            val len = stream.read(buf)
            val password = CharArray(len)
            for (i in 0 until len) {
                password[i] = buf[i].toChar()
            }
            password
        } catch (e: IOException) {
            CharArray(0)
        }
    }

    /**
     * Copies the entry's encoded bytes one per char, e.g. a 32-byte AES key gives a 32-char array;
     * the caught keystore, algorithm or wrong-password errors give an empty array instead.
     */
    private fun deriveKey(alias: String): CharArray {
        val password = loadResourceChars()
        return try {
            val secretKey = keyStore.getKey(alias, password)
            val clearTextKeyBytes = secretKey.encoded
            val clearTextKeyChars = CharArray(clearTextKeyBytes.size)
            for (i in clearTextKeyBytes.indices) {
                clearTextKeyChars[i] = clearTextKeyBytes[i].toChar()
            }
            clearTextKeyChars
        } catch (e: StackOverflowError) {
            CharArray(0)
        } catch (e: KeyStoreException) {
            CharArray(0)
        } catch (e: NoSuchAlgorithmException) {
            CharArray(0)
        } catch (e: UnrecoverableKeyException) {
            CharArray(0)
        }
    }

    private fun loadKeyStore() {
        // Must complete before any getKey call, which is why init runs it.
        keyStore.load(context.assets.open("default_values"), loadResourceChars())
    }

    val appKey: CharArray
        get() = deriveKey(ALIAS_APP)

    val quanerelKey: CharArray
        get() {
            val appId = context.packageName
            // A package name containing this marker selects the test alias; every other package
            // uses the main alias.
            return if (appId.contains("odilotest")) {
                deriveKey(ALIAS_QUANEREL_TEST)
            } else {
                deriveKey(ALIAS_QUANEREL)
            }
        }

    val opacKey: CharArray
        get() = deriveKey(ALIAS_OPAC)

    val ezproxyKey: CharArray
        get() = deriveKey(ALIAS_EZPROXY)

    val waldoPasswordKey: CharArray
        get() = deriveKey(ALIAS_WALDO_PASSWORD)

    val preferencesKey: CharArray
        get() = deriveKey(ALIAS_PREFERENCES)

    val waldoKeyHashKey: CharArray
        get() = deriveKey(ALIAS_WALDO_KEYHASH)

    val zendeskAccountKey: CharArray
        get() = deriveKey(ALIAS_ZENDESK_ACCOUNT_KEY)

    val zendeskAppId: CharArray
        get() = deriveKey(ALIAS_ZENDESK_APP_ID)

    val zendeskOauthClient: CharArray
        get() = deriveKey(ALIAS_ZENDESK_OAUTH_CLIENT)

    /**
     * Entry names inside the keystore asset; each getter fails into its catch branches or beyond
     * when its alias has no matching entry.
     */
    companion object {
        private const val ALIAS_APP = "app"
        private const val ALIAS_QUANEREL = "quanerel"
        private const val ALIAS_QUANEREL_TEST = "quanerel_test"
        private const val ALIAS_OPAC = "opac"
        private const val ALIAS_EZPROXY = "ezproxy"
        private const val ALIAS_WALDO_PASSWORD = "waldo_password"
        private const val ALIAS_PREFERENCES = "preferences"
        private const val ALIAS_WALDO_KEYHASH = "waldo_key_hash"
        private const val ALIAS_ZENDESK_ACCOUNT_KEY = "zendesk_account_key"
        private const val ALIAS_ZENDESK_APP_ID = "zendesk_app_id"
        private const val ALIAS_ZENDESK_OAUTH_CLIENT = "zendesk_oauth_client"
    }
}
