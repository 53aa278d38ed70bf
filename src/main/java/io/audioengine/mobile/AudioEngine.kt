/*
 * Provides the SDK's single entry point: the first init call creates one AudioEngine, whose
 * constructor builds a private Koin application and plants a logging tree, then runs a startup
 * sequence through lazily injected engines. Later init calls keep that object and only replace its
 * context, session and log level. The class also acts as the AudioEngineConfig, answering config
 * queries from its own fields.
 */
package io.audioengine.mobile

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.inject
import org.koin.core.logger.Level
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import timber.log.Timber

class AudioEngine private constructor(
    var context: Context,
    var sessionId: String,
    var logLevel: LogLevel
) : AEKoinComponent(), AudioEngineConfig {

    companion object {
        private var instance: AudioEngine? = null

        @Throws(AudioEngineException::class)
        fun getInstance(): AudioEngine? {
            // Fails with AudioEngineException until init has run at least once.
            if (!initialized()) {
                throw AudioEngineException("Audio Engine has not been initialized.")
            }
            return this.instance
        }

        @Throws(AudioEngineException::class)
        fun init(context: Context, session: String, logLevel: LogLevel): AudioEngine? {
            try {
                // The startup sequence runs only on first creation; the constructor's init block
                // has already set AEKoinContext.koinApp, so these lazy properties can resolve
                // here.
                if (instance == null) {
                    instance = AudioEngine(context, session, logLevel)
                    instance!!.persistenceEngine.resetAllDownloadStatus()
                    instance!!.storageManager.convertOldChapterUrls()
                    instance!!.storageManager.syncAudioLocations()
                    instance!!.downloadEngine.verifyDownloads()
                } else {
                    // Repeat calls keep the existing engines and only swap the values that the
                    // config methods below return.
                    instance!!.context = context
                    instance!!.sessionId = session
                    instance!!.logLevel = logLevel
                }
            } catch (e: Exception) {
                // Any failure, including one from the startup sequence, is rethrown with only its
                // message kept; instance has already been assigned by then.
                throw AudioEngineException(e.message)
            }
            return instance
        }

        fun initialized(): Boolean {
            return this.instance != null
        }
    }

    /**
     * Each engine receives this object as a Koin parameter; inject is lazy, so lookup happens on
     * first access.
     */
    val downloadEngine: DownloadEngine by inject { parametersOf(this) }
    val playbackEngine: PlaybackEngine by inject { parametersOf(this) }
    val persistenceEngine: PersistenceEngine by inject { parametersOf(this) }
    val storageManager: StorageManager by inject()

    /**
     * Sets up the SDK's own Koin application and the debug logging tree.
     */
    init {
        // Each construction replaces the shared Koin application and plants another Timber tree,
        // so init creates only one instance.
        AEKoinContext.koinApp = koinApplication {
            androidLogger(Level.ERROR)
            androidContext(context)
            modules(commonModule, persistenceModule, playbackModule)
        }

        val config = LoggingConfig("AudioEngineSDK", "8.2.2", this)
        Timber.plant(QuanerelDebugTree(config))
    }

    override fun context(): Context {
        return this.context
    }

    override fun endPoint(): String {
        return context.getString(es.velvitro.digcomp.R.string.FIND_AWAY_URL) + "v4/"
    }

    override fun logLevel(): LogLevel {
        return this.logLevel
    }

    override fun sessionId(): String? {
        return this.sessionId
    }

    override fun version(): String {
        return "8.2.2"
    }
}
