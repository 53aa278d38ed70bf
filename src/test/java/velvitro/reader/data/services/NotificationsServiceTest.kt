package velvitro.reader.data.services

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Notifications (list, unread, mark read, delete) through the app's NotificationsService against
 * the library server stand-in. The notification comes from the library itself: a copy returned by
 * one patron goes to the patron holding it, who is told so.
 */
class NotificationsServiceTest {

    private lateinit var server: LibraryServer
    private val http = OkHttpClient()

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    private fun post(path: String, form: Map<String, String>, auth: String): String {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    private fun signIn(user: String, password: String): String {
        val tokenJson = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        val token = "Bearer " + JsonParser.parseString(tokenJson).asJsonObject["token"].asString
        post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token)
        return token
    }

    private fun service(token: String): NotificationsService {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotificationsService::class.java)
    }

    /** Ana borrows record 101, Marta holds it, Ana returns it: Marta is notified. */
    private fun holdBecomesAvailable(ana: String, marta: String) {
        val loan = post("opac/api/v2/records/101/checkout", mapOf("patronId" to "1001"), ana)
        post("opac/api/v2/records/101/hold", mapOf("patronId" to "1003"), marta)
        val loanId = JsonParser.parseString(loan).asJsonObject["id"].asString
        post("opac/api/v2/checkouts/$loanId/return", mapOf("patronId" to "1001"), ana)
    }

    @Test
    fun notificationIsUnreadUntilMarkedReadAndGoneOnceDeleted() = runBlocking {
        val ana = signIn("ana", "ana-pass")
        val marta = signIn("marta", "marta-pass")
        val service = service(marta)
        val before = service.getNotificationList("1003").orEmpty().size
        holdBecomesAvailable(ana, marta)

        val unread = service.getNotificationUnreadList("1003")
        assertEquals(1, unread.size)
        val id = unread.single().id!!
        assertEquals(before + 1, service.getNotificationList("1003")!!.size)

        assertTrue(service.postNotificationRead("1003", JsonArray().apply { add(id) }))
        assertTrue(service.getNotificationUnreadList("1003").isEmpty())

        assertTrue(service.deleteNotifications("1003", JsonArray().apply { add(id) }))
        assertFalse(service.getNotificationList("1003").orEmpty().any { it.id == id })
    }

    @Test
    fun anotherPatronsNotificationIsNotMarkedRead() = runBlocking {
        val ana = signIn("ana", "ana-pass")
        val marta = signIn("marta", "marta-pass")
        holdBecomesAvailable(ana, marta)
        val id = service(marta).getNotificationUnreadList("1003").single().id!!

        assertFalse(service(ana).postNotificationRead("1001", JsonArray().apply { add(id) }))
        assertEquals(1, service(marta).getNotificationUnreadList("1003").size)
    }
}
