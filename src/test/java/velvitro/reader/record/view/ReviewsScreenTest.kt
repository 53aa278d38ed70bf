/*
 * Drives the record screen under Robolectric against the server that the StandInServer rule runs,
 * and checks both what the screen shows and what the server then holds. reviewsOnServer reads a
 * record's comments through a separate patron's session, as pairs of user id and (comment, likes).
 * openAddReview clicks an "add review" button and builds AddReviewActivity from the intent that
 * click recorded, because Robolectric records started activities instead of launching them. write
 * fills in and saves that activity. Saving and loading finish asynchronously, so each step is
 * followed by waitFor or until before anything is asserted.
 */
package velvitro.reader.record.view

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import library.model.Comment
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.review.ui.ReviewListPresenter
import social.LibrarySession
import social.waitFor
import velvitro.reader.record.model.network.response.ReviewInfo
import velvitro.reader.review.view.AddReviewActivity
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.until

/**
 * Reviews from the record screen (RecordScreen) on the server stand-in: writing one in
 * AddReviewActivity (rating and comment), which the library takes once per patron and record;
 * reading a record's reviews in ReviewsFragment and voting for one.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsScreenTest {

    @get:Rule val standIn = StandInServer()
    /**
     * A getter rather than a stored value, so standIn.server is read each time a test uses it,
     * after the rule has started, and not when the test class is built.
     */
    private val server get() = standIn.server

    /** The record's reviews on the server, as another patron reads them: (comment, likes). */
    private fun reviewsOnServer(recordId: String) =
        JsonParser.parseString(LibrarySession(server, "marta", "marta-pass")
            .call(Request.Builder().url(server.baseUrl + "opac/api/v2/records/$recordId/comments"))).asJsonArray
            .map { it.asJsonObject }.map { it["userId"].asString to (it["comment"].asString to it["likes"].asInt) }

    /** AddReviewActivity as the "add review" button of the record screen (or of [from]) starts it. */
    private fun openAddReview(screen: RecordScreen, from: View = screen.reviews): AddReviewActivity {
        // The click goes through the view passed as from, so the same helper serves the record
        // summary's button and the one inside the reviews list.
        from.findViewById<View>(R.id.bt_add_review).performClick()
        // If the click started nothing, started is null and the next line fails at started.intent.
        val started = shadowOf(screen.main).nextStartedActivityForResult
        assertEquals(AddReviewActivity::class.java.name, started.intent.component!!.className)
        // Built from the recorded intent, the activity gets the extras the screen put in; setup
        // runs it through create, start and resume so its views exist.
        return Robolectric.buildActivity(AddReviewActivity::class.java, started.intent).setup().get()
    }

    private fun AddReviewActivity.write(stars: Float, comment: String) {
        // The rating bar takes a Float, while the server keeps a whole number: 4f is read back as
        // 4 in the first test.
        findViewById<RatingBar>(R.id.rating).rating = stars
        findViewById<EditText>(R.id.et_comment).setText(comment)
        // The terms box is ticked on every write, so a refusal seen in a test comes from the
        // server's reply and not from the form.
        findViewById<CheckBox>(R.id.cb_terms).isChecked = true
        findViewById<View>(R.id.btn_save).performClick()
    }

    @Test
    fun aPatronsReviewIsPublishedWithItsRatingAndASecondOneIsRefused() {
        val screen = RecordScreen.open("ana", "ana-pass", "102").waitForRecord("Cuentos del puerto", ButtonView.ButtonType.LOAN)

        val review = openAddReview(screen)
        review.write(4f, "Muy recomendable")
        // Both conditions are awaited, the activity finishing and record 102 having a rating, so
        // the server checks below cannot run before the save lands.
        waitFor { review.isFinishing && server.state.ratings["102"] != null }
        assertTrue(review.isFinishing)
        // 1001 is the user id the server reports for the signed-in patron, and a new comment
        // starts with 0 likes.
        assertEquals(listOf("1001" to ("Muy recomendable" to 0)), reviewsOnServer("102"))
        // Ratings are keyed by record id and then by user id: record 102, user 1001, rating 4.
        assertEquals(mapOf("1001" to 4), server.state.ratings["102"])

        val second = openAddReview(screen)
        second.write(0f, "Lo leí otra vez")
        // The refusal is expected to show the app's generic error string, looked up from the
        // activity's own resources.
        val error = second.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
        waitFor { error in SignInScreen.shownMessages() }
        // last() checks that the error is the most recent message shown, not merely one shown
        // earlier.
        assertEquals(error, SignInScreen.shownMessages().last())
        assertFalse(second.isFinishing)
        // After the refusal the server still lists only the first comment, with its likes
        // unchanged.
        assertEquals(listOf("1001" to ("Muy recomendable" to 0)), reviewsOnServer("102"))
    }

    /**
     * Only rows that are currently attached children are searched, so callers lay the list out
     * first; a review that is not bound yet gives null.
     */
    private fun RecyclerView.row(review: String): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_review).text.toString() == review }

    @Test
    fun theRecordsReviewsAreListedAVoteCountsOnTheServerAndHerOwnReviewJoinsTheList() {
        // A comment from another patron, user 1002, is posted before the screen opens, so the list
        // starts with exactly one review.
        LibrarySession(server, "luis", "luis-pass").post("opac/api/v2/records/102/comments", "comment" to "Precioso")
        val screen = RecordScreen.open("ana", "ana-pass", "102").waitForRecord("Cuentos del puerto", ButtonView.ButtonType.LOAN)
        val seeAll = screen.reviews.findViewById<View>(R.id.bt_show_more)
        // The see-all link is waited for because it becomes visible only after the reviews have
        // loaded.
        until("the see-all link shown") { seeAll.visibility == View.VISIBLE }
        seeAll.performClick()

        // The fragment is found in the record fragment's child manager under its class name as
        // tag; its view is waited for before anything reads it.
        until("the reviews list opens") { screen.record.childFragmentManager.findFragmentByTag(ReviewsFragment::class.java.name)?.view != null }
        val reviews = screen.record.childFragmentManager.findFragmentByTag(ReviewsFragment::class.java.name)!!.requireView()
        val list = reviews.findViewById<RecyclerView>(R.id.rv_review)
        // layOut runs on every retry so that rows bound since the last try become children that
        // row can find.
        until("the review's row laid out") { list.layOut(); list.row("Precioso") != null }
        assertEquals(1, list.adapter!!.itemCount)
        // The "no reviews yet" state is not shown under the list.
        assertEquals(View.GONE, reviews.findViewById<View>(R.id.viewEmpty).visibility)

        list.row("Precioso")!!.findViewById<View>(R.id.iv_like).performClick()
        // The like is sent to the server; the wait ends once the single comment there shows 1
        // like.
        waitFor { reviewsOnServer("102").single().second.second == 1 }
        assertEquals(listOf("1002" to ("Precioso" to 1)), reviewsOnServer("102"))
        // The row's count is awaited on its own, because the screen updates after the server has
        // answered.
        until("the row shows the vote") { list.layOut(); list.row("Precioso")?.findViewById<TextView>(R.id.tv_count_like)?.text.toString() == "1" }

        // Her own review, written from the list: the list and the record's summary load again with it.
        val review = openAddReview(screen, reviews)
        review.write(5f, "Muy recomendable")
        waitFor { review.isFinishing }
        // Pausing and resuming the host is what reloads the list and the record's summary with the
        // new review.
        screen.host.pause().resume()
        until("her review listed") { list.layOut(); list.row("Muy recomendable") != null && list.row("Precioso") != null }
        // The summary count is 2: the review posted before the screen opened plus her own.
        assertEquals("2", screen.reviews.findViewById<TextView>(R.id.label_value_review).text.toString())

        // Her own review can't be voted.
        list.row("Muy recomendable")!!.findViewById<View>(R.id.iv_like).performClick()
        // Voting for her own review is expected to show an alert rather than change any count.
        until("the app tells her") { alertMessage() != null }
        assertEquals("You cannot rate your own review", alertMessage())

        // A row that showed a patron's badge, bound again to a review without a picture, shows no badge.
        val adapter = list.adapter as ReviewListPresenter
        // A Comment parsed from JSON with a commentPicture that holds a colour and a nickname,
        // wrapped for record 102, gives a review that is shown with a badge.
        val badged = ReviewInfo(Gson().fromJson("""{"id":"9","comment":"Con insignia","commentPicture":{"color":"#3366CC","nickname":"Luis"}}""", Comment::class.java), "102")
        // The badged review comes first and an already loaded one second, so one holder can be
        // bound to each in turn.
        adapter.setReviews(listOf(badged, adapter.reviews[0]))
        val row = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(row, 0)
        // Binding the same holder to position 0 and then to position 1 reproduces the recycling of
        // a row.
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.tv_initial).visibility)
        // Both the initial and the picture have to be cleared on rebinding; otherwise the badge
        // from position 0 would remain on the reused row.
        assertNull(row.itemView.findViewById<ImageView>(R.id.iv_user).drawable)
    }
}
