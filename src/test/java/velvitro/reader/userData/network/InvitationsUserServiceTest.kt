/*
 * Each test starts a library server, signs a patron in to get a Bearer token, and builds the app's
 * InvitationsUserService through Retrofit with an interceptor that sends that token. Sending
 * returns the accepted invitations in invitationsOk. Their invitationId is then used for listing
 * and forwarding. Calls are RxJava Singles, blocked on with toBlocking().value(), so a rejected
 * request comes back as an HttpException.
 */
package velvitro.reader.userData.network

import api.model.GuestEmailsRequest
import com.google.gson.JsonParser
import libraryserver.LibraryServer
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Invitations (send, list, forward) through the app's InvitationsUserService against the library
 * server stand-in, signed in as a patron of a library that allows three invitations.
 */
class InvitationsUserServiceTest {

    private lateinit var server: LibraryServer
    private lateinit var service: InvitationsUserService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        // Signing in needs server.baseUrl, so it has to come after the server has started.
        val token = signIn("ana", "ana-pass")
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build()
        service = Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(InvitationsUserService::class.java)
    }

    @After
    fun stop() {
        server.close()
    }

    private fun signIn(user: String, password: String): String {
        val http = OkHttpClient()
        // A local helper that reads the body whatever the status code; this patron's login reply
        // is not checked.
        fun post(path: String, form: Map<String, String>, auth: String): String {
            val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
            val request = Request.Builder().url(server.baseUrl + path).header("Authorization", auth).post(body).build()
            return http.newCall(request).execute().use { it.body!!.string() }
        }
        val tokenJson = post("opac/api/v2/token", mapOf("grant_type" to "client_credentials"),
            Credentials.basic("municipal-app", "municipal-secret"))
        // The token is stored with its "Bearer " prefix, because the interceptor sends it
        // unchanged as the Authorization value.
        val token = "Bearer " + JsonParser.parseString(tokenJson).asJsonObject["token"].asString
        // The login call uses the client token, and afterwards the service's calls act for this
        // patron.
        post("opac/api/v2/login", mapOf("userId" to user, "password" to password), token)
        return token
    }

    @Test
    fun sentInvitationIsListedAndCanBeForwarded() {
        val sent = service.sendInvitation(GuestEmailsRequest(listOf("guest@example.org")))
            .toBlocking().value()
        // single() also checks that exactly one invitation was accepted for the one address.
        val invitation = sent.invitationsOk!!.single()
        assertEquals("guest@example.org", invitation.guestEmail)

        val listed = service.getInvitations().toBlocking().value()
        // any is used because the list may contain other invitations as well.
        assertTrue(listed.any { it.invitationId == invitation.invitationId })

        // The id goes into the request as a string; the reply carries the guest's email.
        val forwarded = service.forwardInvitations(invitation.invitationId.toString()).toBlocking().value()
        assertEquals("guest@example.org", forwarded.email)
    }

    @Test
    fun invalidRepeatedAndOverLimitEmailsAreNotInvited() {
        val sent = service.sendInvitation(GuestEmailsRequest(listOf(
            "not-an-email", "one@example.org", "ONE@example.org",
            "two@example.org", "three@example.org", "four@example.org"
        ))).toBlocking().value()

        // Three invitations are allowed: the malformed address, the repeated one and the fourth
        // valid one are left out.
        assertEquals(
            listOf("one@example.org", "two@example.org", "three@example.org"),
            sent.invitationsOk!!.map { it.guestEmail }
        )
    }

    @Test
    fun forwardingAnUnknownInvitationFails() {
        // runCatching holds the thrown error; if the call succeeds the error is null and the cast
        // below fails, which fails the test.
        val error = runCatching { service.forwardInvitations("999999").toBlocking().value() }
            .exceptionOrNull()
        assertEquals(404, (error as HttpException).code())
    }
}
