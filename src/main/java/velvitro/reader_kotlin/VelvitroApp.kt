/*
 * Sets up process-wide state as the application starts: a stored locale is applied before the base
 * context is attached, then onCreate wires activity tracking, Firebase, logging, connectivity
 * monitoring, dependency injection, night mode and optional chat. The preference store built in
 * attachBaseContext is shared with onCreate, which relies on it already being assigned. Activity
 * visibility reports feed two companion flags, regained connectivity flushes pending data, and
 * process start and stop send broadcasts limited to this package.
 */
package velvitro.reader_kotlin

import app.repository.LocalFileDataSource
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import statistics.SendPendingBookmarksUseCase
import statistics.SendPendingStatisticsUseCase
import usecases.SendPendingLastUsedUseCase
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.di.initKoin
import app.security.KeyManager
import app.logging.TimberLogTree
import app.network.ConnectivityListener
import app.network.ConnectivityMonitor
import app.lifecycle.ActivityLifecycleTracker
import app.lifecycle.ActivityStateListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.network3.AppLogger
import app.security.PasswordProvider
import app.preferences.PreferencesManager
import app.preferences.PushTokenHelper
import app.preferences2.PreferencesSessionStore
import app.util.AppFlags
import zendesk.chat.Chat
import java.util.Locale
import org.koin.android.ext.android.get
import timber.log.Timber

class VelvitroApp : Application(), ConnectivityListener {

    /**
     * Assigned only in attachBaseContext when base is non-null; if it is never assigned, the reads
     * in onCreate throw UninitializedPropertyAccessException.
     */
    private lateinit var preferenceDataSource: LocalFileDataSource

    companion object {
        /**
         * Mirrors the last non-null auth screen visibility report and is what isLoginInProgress
         * returns.
         */
        private var foreground: Boolean = false

        /**
         * Mirrors the last non-null splash visibility report.
         */
        private var backgrounded: Boolean = false

        fun isLoginInProgress(): Boolean = foreground

        fun setForeground(value: Boolean) {
            foreground = value
        }

        fun setBackgrounded(value: Boolean) {
            backgrounded = value
        }
    }

    private fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun onDisconnected() {}

    /**
     * The stored locale string becomes the JVM default and is written into base's resource
     * configuration before super.attachBaseContext, so resources resolve in that language from the
     * start.
     */
    override fun attachBaseContext(base: Context?) {
        if (base != null) {
            val encryptionAdapter = KeyManager(base)
            preferenceDataSource = PreferencesSessionStore(PreferencesManager(base, encryptionAdapter))
            val configuration = base.resources.configuration
            val lang = this.preferenceDataSource.getLocale()
            val locale = Locale(lang)
            Locale.setDefault(locale)
            configuration.setLocale(locale)
            base.resources.updateConfiguration(configuration, base.resources.displayMetrics)
        }
        super.attachBaseContext(base)
    }

    override fun onConnected(type: Int) {
        // These lazy delegates are local to each call, so each connection event resolves its use
        // cases through Koin again, on first access inside the coroutine.
        val sendPendingLastUsedUseCase: SendPendingLastUsedUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SendPendingLastUsedUseCase>()
        }
        val sendPendingBookmarksUseCase: SendPendingBookmarksUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SendPendingBookmarksUseCase>()
        }
        val sendPendingStatisticsUseCase: SendPendingStatisticsUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SendPendingStatisticsUseCase>()
        }
        // Sends the pending data one after another, ignoring failures
        MainScope().launch {
            // Each collect suspends until its flow completes, so last-used data is sent before
            // bookmarks and bookmarks before statistics; the empty catch keeps an upstream error
            // from ending the coroutine before the later sends.
            sendPendingLastUsedUseCase.sendPendingLastUsed().catch { }.collect { }
            sendPendingBookmarksUseCase().catch { }.collect { }
            sendPendingStatisticsUseCase().catch { }.collect { }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Null visibility values are ignored, so both flags keep their previous state.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(object : ActivityStateListener {
            override fun setAuthScreenVisible(isVisible: Boolean?) {
                if (isVisible != null) {
                    setForeground(isVisible)
                }
            }

            override fun setSplashVisible(isVisible: Boolean?) {
                if (isVisible != null) {
                    setBackgrounded(isVisible)
                }
            }
        }))

        // FirebaseApp is initialized before Crashlytics collection is enabled on the next lines.
        FirebaseApp.initializeApp(this)
        Timber.plant(TimberLogTree())
        enableCrashlytics()
        // An empty builder installs a VM policy with no detections.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        PushTokenHelper.initialize()
        // The monitor is started before this application is added as its listener.
        ConnectivityMonitor.start(this)
        PasswordProvider.getInstance(applicationContext)
        ConnectivityMonitor.addListener(this)
        AppLogger.setEnabled(false)
        // The get lookups in onConnected resolve through the Koin container started here.
        initKoin(this)
        // A forced mode always selects MODE_NIGHT_YES; otherwise an active session selects
        // MODE_NIGHT_YES and no session selects MODE_NIGHT_NO.
        if (AppFlags.isModeForced()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            if (preferenceDataSource.isSessionActive()) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // A null stored configuration skips chat setup; the key bytes are turned into a String
        // with the platform default charset.
        if (preferenceDataSource.getConfiguration()?.showZendesk == true) {
            Chat.INSTANCE.init(this, String(PasswordProvider.getInstance(this).getZendeskAccountKey()))
        }

        // Process-level onStart and onStop fire for the whole app rather than for single
        // activities; setting the package restricts each broadcast to receivers in this
        // application.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                sendBroadcast(Intent().apply {
                    action = "velvitro.action.foreground"
                    `package` = this@VelvitroApp.packageName
                })
            }

            override fun onStop(owner: LifecycleOwner) {
                sendBroadcast(Intent().apply {
                    action = "velvitro.action.background"
                    `package` = this@VelvitroApp.packageName
                })
            }
        })
        // Sync is switched off on every application start, after all other setup.
        preferenceDataSource.setSyncEnabled(false)
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
