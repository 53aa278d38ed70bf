package social

import com.google.gson.JsonParser
import libraryserver.LibraryServer
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository2.VelvitroRepository
import app.security.KeyManager
import org.junit.Assert.assertEquals
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import velvitro.reader.domain.ClientLibrary
import java.lang.reflect.Proxy

/**
 * A patron signed in to the library server stand-in the way the app signs in (client token, then
 * login on the session cookie), with a Retrofit to build the app's services on.
 */
class LibrarySession(private val baseUrl: String, user: String, password: String) {

    constructor(server: LibraryServer, user: String, password: String) : this(server.baseUrl, user, password)

    private val cookies = HashMap<String, Cookie>()
    private var bearer = ""

    val http: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookieList: List<Cookie>) = cookieList.forEach { cookies[it.name] = it }
            override fun loadForRequest(url: HttpUrl) = cookies.values.toList()
        })
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (bearer.isEmpty() || request.header("Authorization") != null) request
                else request.newBuilder().header("Authorization", bearer).build())
        }
        .build()

    val retrofit: Retrofit = Retrofit.Builder().baseUrl(baseUrl).client(http)
        .addConverterFactory(GsonConverterFactory.create()).build()

    init {
        val token = call(Request.Builder().url(baseUrl + "opac/api/v2/token")
            .header("Authorization", Credentials.basic("municipal-app", "municipal-secret"))
            .post(FormBody.Builder().add("grant_type", "client_credentials").build()))
        bearer = "Bearer " + JsonParser.parseString(token).asJsonObject["token"].asString
        call(Request.Builder().url(baseUrl + "opac/api/v2/login")
            .post(FormBody.Builder().add("userId", user).add("password", password).build()))
    }

    fun call(request: Request.Builder): String = http.newCall(request.build()).execute().use {
        assertEquals(200, it.code)
        it.body!!.string()
    }

    /** Posts a form to a path of the server, as this patron. */
    fun post(path: String, vararg form: Pair<String, String>): String =
        call(Request.Builder().url(baseUrl + path)
            .post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()))

    inline fun <reified T> service(): T = retrofit.create(T::class.java)

    /** A service of the app whose calls return RxJava 1 types, on this patron's session. */
    inline fun <reified T> rxService(): T = retrofit.newBuilder()
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(T::class.java)

    /**
     * The session store (LocalFileDataSource) from which the app reads the signed-in patron:
     * [userId] of library 1 (municipal-app), plus [answers] by member name. Any other member throws.
     */
    fun sessionStore(userId: String, vararg answers: Pair<String, Any?>): LocalFileDataSource =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocalFileDataSource::class.java)) { _, method, _ ->
            when (method.name) {
                "getUserId" -> userId
                "getClientLibrary" -> ClientLibrary(id = "1", clientId = "municipal-app")
                else -> (answers.firstOrNull { it.first == method.name }
                    ?: throw UnsupportedOperationException(method.name)).second
            }
        } as LocalFileDataSource

    /** The app's PreferencesManager, its client library on this server. */
    fun preferences(): PreferencesManager {
        val context = RuntimeEnvironment.getApplication()
        return PreferencesManager(context, KeyManager(context)).also { it.clientLibrary = ClientLibrary(url = baseUrl) }
    }

    /** The app's RetrofitDataSource, its calls made on this patron's session. */
    fun remote(preferences: PreferencesManager = preferences()) = RetrofitDataSource(
        ApiUrls(baseUrl, baseUrl, baseUrl, baseUrl, baseUrl, baseUrl, false) { chain -> http.newCall(chain.request()).execute() },
        preferences)

    /** VelvitroRepository over [remote], reading the patron from [store]; its local sources are [unused]. */
    fun repository(store: LocalFileDataSource, remote: RetrofitDataSource = remote()) =
        VelvitroRepository(remote, unused<LocalDataSource>(), store, unused<BookStorage>(), unused<ResourceDataSource>())

    /** Starts Koin with [sessionStore] as its LocalFileDataSource. Stop it with stopKoin(). */
    fun startKoinWithStore(userId: String, vararg answers: Pair<String, Any?>) {
        val store = sessionStore(userId, *answers)
        startKoin { modules(module { single { store } }) }
    }
}

/** A [T] for a part that a test doesn't reach: each call answers null. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

/** A [T] for a part that a test must not reach: each call throws, naming the member called. */
inline fun <reified T> unreachable(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

/** Runs the main looper until [done] holds or [timeoutMs] has passed. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
