/*
 * Opens KeyManager under Robolectric and checks that the app key and the preferences key are each
 * 32 bytes long and differ from each other, so the two aliases do not share a key.
 */
package app.security

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyManagerTest {

    @Test
    fun opensTheShippedKeyStoreAndGivesEachAliasItsOwnKey() {
        val keys = KeyManager(RuntimeEnvironment.getApplication())

        val app = keys.appKey
        val preferences = keys.preferencesKey

        // 32 bytes is 256 bits.
        assertEquals(32, app.size)
        assertEquals(32, preferences.size)
        assertFalse(app.contentEquals(preferences))
    }
}
