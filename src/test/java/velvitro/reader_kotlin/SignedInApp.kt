package velvitro.reader_kotlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.login.usecase.VelvitroLoginUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import app.network.RetrofitProvider
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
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
    /** The device's Android id. */
    const val DEVICE_ID = "a1b2c3d4e5f60718"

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

    /** The device as the app's downloads need it: an Android id, Wi-Fi (downloads wait for it until the patron allows mobile data) and room on its data directory. */
    fun prepareDeviceStorage() {
        prepareDevice()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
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

/**
 * The stand-in on 8089 for each test of a class that runs the app (VelvitroApp starts Koin):
 * `@get:Rule val standIn = StandInServer()`. Before each test it starts the server through
 * [SignedInApp.startServer]; after it (after the class's own @After methods) it stops Koin, as the
 * next test's app starts it again, forgets the Retrofit provider (which holds that Koin's session),
 * and then closes the server. [afterwards] runs last, once Koin is
 * stopped and the server closed (e.g. to forget the app's database, which no lingering work of the
 * stopped app can then open again).
 */
class StandInServer(private val afterwards: () -> Unit = {}) : TestRule {

    private var running: LibraryServer? = null

    /** The running server, during a test. */
    val server: LibraryServer get() = running ?: throw IllegalStateException("the stand-in runs only during a test")

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            try {
                running = SignedInApp.startServer()
                base.evaluate()
            } finally {
                try {
                    stopKoin()
                    RetrofitProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
                    running?.close()
                    running = null
                } finally {
                    afterwards()
                }
            }
        }
    }
}

/** The app's [T], from its Koin. */
inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)
