/*
 * Starts a new library server on a free port for each test, signs patrons in with raw form posts,
 * and calls the app's ReviewServices through Retrofit using each patron's token. signIn first gets
 * a client token with basic credentials and then calls login with that token, so the token acts
 * for that patron. reviews attaches the token to every Retrofit request through an interceptor.
 * Calls return RxJava Singles, and toBlocking().value() waits for each one, so a rejected request
 * is thrown as HttpException.
 */
package velvitro.reader.review.model.network

import com.google.gson.JsonParser
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Ratings and votes on reviews, as the record screen sends them, against the library server. */
class ReviewServicesTest {

    private lateinit var server: LibraryServer
    private val http = OkHttpClient()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; server.baseUrl carries the port that was
        // chosen.
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    private fun post(path: String, form: Map<String, String>, auth: String): String {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
        // The body is read whatever the status code, and use closes the response afterwards.
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    /** A client token bound to the patron by signing in. */
    private fun signIn(user: String, password: String): String {
        // The JSON reply's "token" field is prefixed with "Bearer " so it can be sent as the
        // Authorization value as it stands.
        val token = "Bearer " + JsonParser.parseString(post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))).asJsonObject["token"].asString
        post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token)
        return token
    }

    private fun reviews(token: String): ReviewServices {
        // The interceptor sets Authorization on every request, replacing any value already there.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        return Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(ReviewServices::class.java)
    }

    @Test
    fun aPatronsNewRatingReplacesTheirOldOne() {
        val ana = reviews(signIn("ana", "ana-pass"))
        val marta = reviews(signIn("marta", "marta-pass"))

        // The same patron rates record 101 twice, 5 and then 3; the second rating replaces the
        // first instead of adding to it.
        ana.postRecordRating("101", "1001", 5, null).toBlocking().value()
        ana.postRecordRating("101", "1001", 3, null).toBlocking().value()
        val rate = marta.postRecordRating("101", "1003", 5, null).toBlocking().value()

        // Two ratings remain, 3 and 5, so the mean is (3 + 5) / 2 = 4.
        assertEquals(2, rate.totalRatings)
        assertEquals(4f, rate.mean, 0.001f)
    }

    @Test
    fun aPatronsVoteCountsOnceAndNeverOnTheirOwnReview() {
        val anaToken = signIn("ana", "ana-pass")
        val commentId = JsonParser.parseString(post("opac/api/v2/records/101/comments",
            mapOf("comment" to "Muy recomendable"), anaToken)).asJsonObject["id"].asString
        val marta = reviews(signIn("marta", "marta-pass"))

        marta.postVote("101", commentId, mapOf("vote" to "true")).toBlocking().value()
        // Changing a vote from like to dislike moves it across: likes go from 1 to 0 and dislikes
        // from 0 to 1.
        val changed = marta.postVote("101", commentId, mapOf("vote" to "false")).toBlocking().value()
        assertEquals(0, changed.likes)
        assertEquals(1, changed.dislikes)

        // fail throws an AssertionError, which the catch below does not catch, so a vote that the
        // server accepts makes the test fail.
        try {
            reviews(anaToken).postVote("101", commentId, mapOf("vote" to "true")).toBlocking().value()
            fail("a patron voted their own review")
        } catch (e: HttpException) {
            // The author's vote on their own comment is answered with 409.
            assertEquals(409, e.code())
        }
    }
}
