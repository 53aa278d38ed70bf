package velvitro.reader_kotlin.utils.openmanager.view.nubeplayer

import android.webkit.WebView
import app.product.NubeProduct
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen

/**
 * Ana's course loan (107, a SCORM package) opened from her bookshelf: the open action gives the loan
 * its web player address (the loan's file link, streamed) and OpenResourceManager opens it in the
 * web player, NubePlayerActivity, as a course.
 */
@RunWith(RobolectricTestRunner::class)
class NubePlayerActivityTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun aCourseLoanOpensFromTheShelfInTheWebPlayerAtItsStreamedAddressUnderItsTitleAndCloses() {
        val loan = server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "107")
        SignedInApp.signIn("ana", "ana-pass")

        val intent = BookshelfScreen.open("107", NubePlayerActivity::class.java)
        assertEquals(NubeProduct.NUBE_COURSE, intent.getSerializableExtra("bundle_nubereader_type"))
        assertEquals("Curso de atención al público", intent.getStringExtra("bundle_nubereader_title"))

        val player = Robolectric.buildActivity(NubePlayerActivity::class.java, intent).setup().get()
        val web = player.findViewById<WebView>(R.id.nube_webview)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${server.baseUrl}opac/api/v2/checkouts/${loan.id}/file?key=${loan.downloadKey}&mode=stream",
            shadowOf(web).lastLoadedUrl)

        // The course's title is shown in the action bar, whose Up closes it once the page is paused.
        assertEquals("Curso de atención al público", player.supportActionBar!!.title)
        player.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        waitFor { shadowOf(web).lastEvaluatedJavascriptCallback != null }
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertTrue(player.isFinishing)
    }
}
