package velvitro.reader_kotlin.utils.openmanager.view

import android.webkit.WebView
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen

/**
 * Ana's web resource loan (record 106) opened from her bookshelf: OpenResourceManager asks the
 * library for the resource's address and opens it in ExternalLinkActivity, whose web view loads
 * it; leaving the screen sends her view of the resource to the library (ExternalLinkViewModel,
 * through the device-access check of ResourceViewTracker).
 */
@RunWith(RobolectricTestRunner::class)
class ExternalLinkActivityTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun aWebResourceLoanOpensItsPageAndLeavingItRecordsHerViewAtTheLibrary() {
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "106")
        SignedInApp.signIn("ana", "ana-pass")

        val intent = BookshelfScreen.open("106", ExternalLinkActivity::class.java)
        val page = "${server.baseUrl}resources/106/index.html"
        assertEquals(page, intent.getStringExtra("bundler_url"))

        val screen = Robolectric.buildActivity(ExternalLinkActivity::class.java, intent).setup()
        val web = screen.get().findViewById<WebView>(R.id.webview)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("Archivo histórico en línea", screen.get().supportActionBar?.title.toString())

        screen.pause().stop()
        val viewed = { server.state.externalViews.filter { it.first == "1001" }.map { it.second } }
        waitFor { viewed().isNotEmpty() }
        val view = viewed().single()
        assertEquals("106", view.get("resourceId").asString)
        assertTrue(view.get("dateClose").asString.toLong() >= view.get("dateOpen").asString.toLong())
    }
}
