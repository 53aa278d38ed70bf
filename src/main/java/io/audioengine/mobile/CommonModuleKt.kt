/*
 * Koin module that supplies shared dependencies: a Moshi instance, a Retrofit-backed
 * AudioEngineService, default shared preferences and an MrCrypto. The service factory takes an
 * AudioEngineConfig as a resolution parameter and resolves Moshi from this same module. Each
 * service resolution builds its own OkHttp client, Retrofit instance and callback thread pool.
 */
package io.audioengine.mobile

import androidx.preference.PreferenceManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

val commonModule: Module = module {
    // Registered as a factory, so each resolution returns a new Moshi; Date fields are read and
    // written as RFC 3339 strings.
    factory { Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build() }

    factory { params ->
        val config = params.get<AudioEngineConfig>()
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS)
        // INFO maps to BASIC, DEBUG to HEADERS and VERBOSE to BODY; any other level adds no
        // logging. The HEADERS and BODY levels redact Session-Key, so the session value is not
        // printed.
        if (config.logLevel() == LogLevel.INFO) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BASIC
            httpClientBuilder.addInterceptor(logging)
        } else if (config.logLevel() == LogLevel.DEBUG) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            logging.redactHeader("Session-Key")
            httpClientBuilder.addInterceptor(logging)
        } else if (config.logLevel() == LogLevel.VERBOSE) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader("Session-Key")
            httpClientBuilder.addInterceptor(logging)
        }
        // Adds the session key and a fresh request id to every request.
        httpClientBuilder.interceptors().add(Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Session-Key", config.sessionId()!!)
                .addHeader("X-Request-Id", UUID.randomUUID().toString())
                .build()
            chain.proceed(request)
        })
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(httpClientBuilder.build())
            .baseUrl(config.endPoint())
            .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .callbackExecutor(Executors.newCachedThreadPool())
        retrofitBuilder.build().create(AudioEngineService::class.java)
    }

    // single, so one SharedPreferences instance from the app context is shared by every consumer.
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

    // The EncryptionConfig must be passed as a parameter when resolving, and each resolution
    // creates a new MrCrypto.
    factory { params ->
        val context = androidContext()
        val cryptoConfig = params.get<EncryptionConfig>()
        MrCrypto(context, cryptoConfig)
    }
}
