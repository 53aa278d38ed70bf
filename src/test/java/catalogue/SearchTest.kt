package catalogue

import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import velvitro.reader.search.model.network.SearchService

/** Search by word, by facet and the suggestions, through the app's search service. */
class SearchTest {

    private lateinit var server: LibraryServer
    private lateinit var search: SearchService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        search = CatalogueSession(server, "ana", "ana-pass").service()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun wordFacetAndSuggestionFindTheirRecords() {
        val byWord = search.getSearchByWord(20, 0, "relevance:desc", "jardin", false, true, "1001", 5)
            .toBlocking().value()
        assertEquals(1, byWord.total)
        assertEquals("101", byWord.records[0].id)

        val byFormat = search.getSearchByFilter(20, 0, "relevance:desc", "format:\"PDF\"", false, true, "1001", 5)
            .toBlocking().value()
        assertEquals(listOf("103"), byFormat.records.map { it.id })

        val suggested = search.getSearchSuggest("cuentos", 5).toBlocking().value()
        assertEquals(listOf("Cuentos del puerto"), suggested.map { it.label })
    }

    @Test
    fun aWordNoRecordHoldsFindsNothing() {
        val none = search.getSearchByWord(20, 0, "relevance:desc", "zzzz", false, true, "1001", 5)
            .toBlocking().value()
        assertEquals(0, none.total)
        assertEquals(0, none.records.size)
    }
}
