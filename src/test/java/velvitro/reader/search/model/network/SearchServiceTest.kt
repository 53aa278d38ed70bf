/*
 * Each test starts a library server and gets a client token with client credentials only, with no
 * patron signed in. It then builds the app's SearchService through Retrofit, with an interceptor
 * that adds the Bearer header. Searches, filters and suggestions are blocked on with
 * toBlocking().value(), and their totals, record ids or labels are checked.
 */
package velvitro.reader.search.model.network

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
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The search screen's requests (query, filter, suggestions, not found) against the library server. */
class SearchServiceTest {

    private lateinit var server: LibraryServer
    private lateinit var service: SearchService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val tokenRequest = Request.Builder().url(server.baseUrl + "opac/api/v2/token")
            .header("Authorization", Credentials.basic("municipal-app", "municipal-secret"))
            .post(FormBody.Builder().add("grant_type", "client_credentials").build()).build()
        // use closes the token response once its JSON "token" field has been read.
        val token = OkHttpClient().newCall(tokenRequest).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["token"].asString
        }
        // Every request the service makes carries the client token, set by this interceptor.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        service = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(SearchService::class.java)
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun wordSearchFindsTheRecordAndAnUnknownWordFindsNothing() {
        // The two searches differ only in the query, a field:value string, so any difference in
        // the results comes from the word searched.
        val found = service.getSearchByWord(20, 0, "relevance:desc", "allfields_txt:puerto", false, true, null, 0)
            .toBlocking().value()
        assertEquals(1, found.total)
        assertEquals("102", found.records[0].id)

        // A word that matches nothing gives a total of 0 and an empty records list, not an error.
        val notFound = service.getSearchByWord(20, 0, "relevance:desc", "allfields_txt:zzzqx", false, true, null, 0)
            .toBlocking().value()
        assertEquals(0, notFound.total)
        assertTrue(notFound.records.isEmpty())
    }

    @Test
    fun filterNarrowsTheResultsToTheChosenAuthor() {
        // The facet value is passed with its space unchanged; exactly one record, 104, is
        // expected.
        val byAuthor = service.getSearchByFilter(20, 0, "relevance:desc", "author_facet:Irene Prado", false, true, null, 0)
            .toBlocking().value()
        assertEquals(listOf("104"), byAuthor.records.map { it.id })
    }

    @Test
    fun suggestionsOfferTheTitlesStartingLikeTheQuery() {
        val suggestions = service.getSearchSuggest("cuentos", 0).toBlocking().value()
        // any is used so that other suggestions may also appear; only this title with record 102
        // must be among them.
        assertTrue(suggestions.any { it.label == "Cuentos del puerto" && it.recordId == "102" })
    }
}
