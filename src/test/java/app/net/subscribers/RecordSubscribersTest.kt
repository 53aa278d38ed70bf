/*
 * Drives the record screen's subscribers with real network responses. Each test builds
 * RecordServices from a signed-in session's Retrofit, subscribes a RecordInfoSubscriber or
 * ReviewListSubscriber with a recording view, and then checks what reached that view. A new server
 * is started before each test and closed after it, so loans and reviews never carry over from one
 * test to the next. Screen keeps only availability, reviews and actions and ignores every other
 * view callback; an empty action list shows that showAction was never called.
 */
package app.net.subscribers

import analytics.RecommendationType
import libraryserver.LibraryServer
import library.model.AvailabilityInfo
import library.model.Comment
import library.model.ExternalLinkInfo
import library.model.RecordDetail
import library.model.RecordItem
import library.model.ResourceInfo
import media.entity.MediaEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import records.RecordSource
import records.RecordView
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import social.LibrarySession
import velvitro.reader.record.model.network.RecordServices
import velvitro.reader.record.model.network.response.RecordRate

/**
 * The record screen's subscribers (availability, reviews) fed by the app's RecordServices against
 * the library server stand-in: record 101 has one copy.
 */
class RecordSubscribersTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Starting from the session's Retrofit with newBuilder keeps its base URL and HTTP client. The
     * added RxJava 1 call adapter is what lets Retrofit create RecordServices methods that return
     * Observable or Single types.
     */
    private fun records(session: LibrarySession): RecordServices = session.retrofit.newBuilder()
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(RecordServices::class.java)

    /** Keeps what the subscribers hand to the record screen. */
    private class Screen : RecordView {
        var availability: AvailabilityInfo? = null
        var reviews: List<Comment>? = null
        // Collects every source passed to showAction; both tests expect it to stay empty.
        val actions = ArrayList<RecordSource>()
        override fun showRate(recordRate: RecordRate?) {}
        override fun showLoading() {}
        override fun showAction(action: String?, source: RecordSource) { actions.add(source) }
        override fun onHoldNotFound() {}
        override fun showRecommendations(recordsList: List<ResourceInfo>?, recommendationsType: RecommendationType?) {}
        override fun showRecord(recordResponse: RecordItem?) {}
        override fun onRecordUpdated() {}
        // Each call overwrites the field, so after the second subscription it holds only the
        // latest availability.
        override fun showAvailability(availabilityInfo: AvailabilityInfo?, isFromSource: Boolean) { availability = availabilityInfo }
        override fun showItems(itemsResource: String?, externalLinkInfoId: ExternalLinkInfo?) {}
        override fun showPreview(recordDetail: RecordDetail?) {}
        override fun onComplete() {}
        override fun showSuggestions(recordsList: List<MediaEntity>?) {}
        override fun showMessage(message: String?) {}
        override fun showHoldAction(source: RecordSource?) {}
        override fun showReviews(reviews: List<Comment>?) { this.reviews = reviews }
    }

    @Test
    fun theRecordShowsItsLastCopyUntilAnotherPatronBorrowsIt() {
        val marta = records(LibrarySession(server, "marta", "marta-pass"))
        val screen = Screen()

        // The assertions read the screen right after subscribe, so they depend on showAvailability
        // having been called by then.
        marta.getRecordAvailability("101", "1003").subscribe(RecordInfoSubscriber(screen))
        assertEquals(1, screen.availability!!.availableCopies)
        assertTrue(screen.availability!!.isAvailableToCheckout)

        // A different patron's checkout takes the record's only copy. The first session's next
        // request must then report 0 copies and no checkout.
        LibrarySession(server, "ana", "ana-pass").post("opac/api/v2/records/101/checkout", "patronId" to "1001")
        marta.getRecordAvailability("101", "1003").subscribe(RecordInfoSubscriber(screen))
        assertEquals(0, screen.availability!!.availableCopies)
        assertFalse(screen.availability!!.isAvailableToCheckout)
        assertTrue(screen.actions.isEmpty())
    }

    @Test
    fun aPatronsReviewIsListedToAnotherPatron() {
        val ana = records(LibrarySession(server, "ana", "ana-pass"))
        // toBlocking().value() waits for the post to finish, so the review exists before the other
        // session asks for the list.
        ana.postReview("101", hashMapOf("comment" to "Worth the wait")).toBlocking().value()

        val screen = Screen()
        records(LibrarySession(server, "marta", "marta-pass")).getReviews("101").subscribe(ReviewListSubscriber(screen))
        assertEquals(listOf("Worth the wait"), screen.reviews!!.map { it.comment })
        assertTrue(screen.actions.isEmpty())
    }
}
