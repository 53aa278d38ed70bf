package velvitro.reader_kotlin.ui.bookclub.views

import account.UserDataHost
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.utils.openmanager.view.ExternalLinkActivity
import app.ui.recordlist.RecordAdapter
import es.velvitro.digcomp.R
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.LibrarySession
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.lists.views.laidOut

/**
 * Ana's learning experiences screen (BookClubFragment, under VelvitroApp and its Koin, against the
 * library server stand-in): the experiences she has not entered (her own row, empty, is not shown); creating
 * experiences is not offered, the library not allowing it; tapping an experience opens its signed
 * link in the app's web page screen, and once entered it moves to her own row.
 */
@RunWith(RobolectricTestRunner::class)
class BookClubScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private fun UserDataHost.rows(): List<Pair<String, List<String>>> {
        val rows = laidOut(findViewById<View>(R.id.book_club_view).findViewById(R.id.rvCatalog))
        return (0 until rows.adapter!!.itemCount).map { i ->
            val row = rows.findViewHolderForAdapterPosition(i)!!.itemView
            val carousel = row.findViewById<View>(R.id.rvCarousel).findViewById<RecyclerView>(R.id.recordList)
            row.findViewById<TextView>(R.id.txtTitle).text.toString() to
                (carousel.adapter as RecordAdapter).currentList.map { it.title }
        }
    }

    @Test
    fun theExperiencesAreShownInTheirRowsAndATappedOneOpensAndJoinsHerOwnRow() {
        SignedInApp.signIn("ana", "ana-pass")
        val screen = Robolectric.buildActivity(UserDataHost::class.java).setup()
        val host = screen.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BookClubFragment()).commitNow()
        // Her own row is empty, so only the others' row is shown.
        val shown = listOf("Descubre" to listOf("Novedades", "Lo más leído"))
        waitFor { runCatching { host.rows() }.getOrNull() == shown }

        assertEquals(shown, host.rows())
        assertEquals(View.GONE, host.findViewById<View>(R.id.go_to_create_experiences).visibility)

        // She taps "Lo más leído": its link opens in the app's web page screen, titled with its name.
        val others = laidOut(laidOut(host.findViewById<View>(R.id.rvCatalog) as RecyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rvCarousel).findViewById(R.id.recordList))
        others.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until("the item's page opens") { shadowOf(host).peekNextStartedActivity() != null }
        val page = shadowOf(host).nextStartedActivity
        assertEquals(ExternalLinkActivity::class.java.name, page.component!!.className)
        assertEquals("Lo más leído", page.getStringExtra("bundler_title"))
        val link = page.getStringExtra("bundler_url")!!
        assertTrue(link, link.endsWith("app=android"))

        // The page loads the link; back on the screen, the experience is in her own row.
        LibrarySession(server, "ana", "ana-pass").call(Request.Builder().url(link))
        screen.pause().resume()
        val after = listOf("Mis experiencias" to listOf("Lo más leído"), "Descubre" to listOf("Novedades"))
        waitFor { runCatching { host.rows() }.getOrNull() == after }
        assertEquals(after, host.rows())
    }
}
