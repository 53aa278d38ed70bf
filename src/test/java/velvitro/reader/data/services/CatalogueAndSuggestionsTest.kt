/*
 * Uses LibrarySession objects, which sign a user in on a fresh LibraryServer and hand out typed
 * Retrofit services, to check two RetrofitService paths. One is the carousel list for patron 1001.
 * The other is purchase suggestions, which the owner can list and delete, while another patron's
 * delete of the same id is answered 404.
 */
package velvitro.reader.data.services

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import social.LibrarySession

/**
 * The home catalogue's carousels and the patron's purchase suggestions, through the app's
 * RetrofitService against the server stand-in.
 */
class CatalogueAndSuggestionsTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun carouselsAreTheLibrarysCollectionsWithTheirRecordsInOrder() = runBlocking {
        // filterNotNull drops null carousel entries. The first carousel's records are expected in
        // descending id order.
        val carousels = ana.service<RetrofitService>().getCarrousel("1001", "es")!!.filterNotNull()
        assertEquals(listOf("Novedades", "Lo más leído"), carousels.map { it.name })
        assertEquals(listOf("105", "103", "101"), carousels[0].records!!.map { it.id })
    }

    @Test
    fun aPatronListsAndDeletesOnlyTheirOwnSuggestions() = runBlocking {
        // The suggestion is created by a raw JSON post through the session rather than through
        // RetrofitService; this call only prepares data.
        ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001/suggestions")
            .post("""{"title":"Un libro que falta","author":"Alguien"}""".toRequestBody("application/json".toMediaType())))
        val mine = ana.service<RetrofitService>()
        val listed = mine.getMelleRix("1001")
        assertEquals(listOf("Un libro que falta"), listed.map { it.title })
        // A newly created suggestion starts in WAITING status.
        assertEquals("WAITING", listed[0].status)

        try {
            // A second signed-in patron sends its own patron id 1002 with the first patron's
            // suggestion id, and the server answers 404 instead of deleting.
            LibrarySession(server, "luis", "luis-pass").service<RetrofitService>()
                .deletePurchaseSuggestion("1002", listed[0].id)
            fail("another patron deleted the suggestion")
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }

        mine.deletePurchaseSuggestion("1001", listed[0].id)
        // After the owner's delete, the list is empty again.
        assertEquals(0, mine.getMelleRix("1001").size)
    }
}
