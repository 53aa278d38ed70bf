package account

import android.provider.Settings
import app.network.RetrofitProvider
import app.preferences.PreferencesManager
import libraryserver.LibraryServer
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import social.LibrarySession
import velvitro.reader.domain.ClientLibrary
import velvitro.reader_kotlin.SignedInApp.DEVICE_ID

/**
 * The app under test (VelvitroApp, its Koin) left as sign-in leaves it on the server stand-in
 * (which must run on 8089, where the app's URL strings point): [patronId] of library 1 signed in,
 * the client token bound to the patron and the reading-service Api-Token in the app's preferences.
 */
fun signInApp(server: LibraryServer, user: String, password: String, patronId: String): LibrarySession {
    val context = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    val session = LibrarySession(server, user, password)
    val token = server.state.clientTokens.values.first { it.patronId == patronId }
    val api = server.state.issueApiToken("1", patronId)
    KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).apply {
        clientLibrary = ClientLibrary(id = "1", clientId = "municipal-app", url = server.baseUrl)
        userId = patronId
        otkToken = token.token
        otkTokenExpiredDate = token.expiresAt
        rsAppServiceToken = api.token
        rsAppServiceExpiredDate = api.expiresAt
    }
    // A process starts with no Retrofit provider; the one an earlier test made holds its Koin's objects.
    RetrofitProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    return session
}
