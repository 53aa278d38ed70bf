package catalogue

import com.google.gson.JsonParser
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import velvitro.reader.review.model.network.ReviewServices

/** Ratings and votes on reviews through the app's review service. */
class ReviewsTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: CatalogueSession
    private lateinit var luis: CatalogueSession

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = CatalogueSession(server, "ana", "ana-pass")
        luis = CatalogueSession(server, "luis", "luis-pass")
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun aPatronsNewRatingReplacesTheOld() {
        val reviews = ana.service<ReviewServices>()
        reviews.postRecordRating("101", "1001", 2, "9780000000101").toBlocking().value()
        val again = reviews.postRecordRating("101", "1001", 4, "9780000000101").toBlocking().value()
        assertEquals(1, again.totalRatings)
        assertEquals(4f, again.mean)

        val both = luis.service<ReviewServices>().postRecordRating("101", "1002", 5, "9780000000101")
            .toBlocking().value()
        assertEquals(2, both.totalRatings)
        assertEquals(4.5f, both.mean)
    }

    @Test
    fun othersVoteAReviewButNotItsAuthor() {
        val posted = ana.session.post("opac/api/v2/records/102/comments", "comment" to "Muy bueno")
        val commentId = JsonParser.parseString(posted).asJsonObject["id"].asString

        val liked = luis.service<ReviewServices>().postVote("102", commentId, mapOf("vote" to "true"))
            .toBlocking().value()
        assertEquals(1, liked.likes)

        try {
            ana.service<ReviewServices>().postVote("102", commentId, mapOf("vote" to "true")).toBlocking().value()
            fail("the author voted her own review")
        } catch (e: RuntimeException) {
            assertEquals(409, (e.cause as? HttpException ?: e as HttpException).code())
        }
    }
}
