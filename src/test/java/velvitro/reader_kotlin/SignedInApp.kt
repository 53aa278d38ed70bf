package velvitro.reader_kotlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.login.usecase.VelvitroLoginUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import social.waitFor
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import java.net.BindException
import java.util.concurrent.atomic.AtomicReference

/**
 * The app as its host runs it (VelvitroApp from the manifest, Koin with every module), on a device
 * with an Android id and a Wi-Fi connection, signed in to the library server stand-in on 8089 as
 * its login screen does it: VelvitroLoginUseCase (login, device, configuration, stored session).
 */
object SignedInApp {

    const val LIBRARY_URL = "http://127.0.0.1:8089/"
    private const val DEVICE_ID = "a1b2c3d4e5f60718"

    /**
     * The stand-in on 8089, where the app's URL strings point. Another test JVM of this machine may
     * hold the port for a while: the bind is tried again until it is free.
     */
    fun startServer(): LibraryServer {
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return LibraryServer.start(8089)
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
    }

    /** The device as a patron's is: an Android id and a Wi-Fi connection. */
    fun prepareDevice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // The app's NetworkUtils reads the connection type from the (older) network info.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    fun signIn(login: String, password: String): UserInfo {
        prepareDevice()
        val library = ClientLibrary(id = "1", clientId = "municipal-app", name = "Biblioteca Municipal de Prueba",
            url = LIBRARY_URL, appsId = listOf("Dig_Comp"))
        val useCase = KoinJavaComponent.get<VelvitroLoginUseCase>(VelvitroLoginUseCase::class.java)
        // Off the main thread, whose looper waitFor keeps turning for whatever the sign-in posts there.
        val outcome = AtomicReference<Result<UserInfo>>()
        Thread {
            outcome.set(runCatching {
                runBlocking {
                    useCase(login, password, null, library, Build.MODEL, DEVICE_ID,
                        "${Build.MANUFACTURER} ${Build.MODEL}", null, null).first()
                }
            })
        }.start()
        waitFor(30_000) { outcome.get() != null }
        // Told here, while Koin still runs: the app's ResponseException reads Koin to describe itself.
        return outcome.get().getOrElse { throw AssertionError("sign-in failed: " + it.stackTraceToString()) }
    }
}
