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
import org.junit.Assert.assertEquals
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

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
}
