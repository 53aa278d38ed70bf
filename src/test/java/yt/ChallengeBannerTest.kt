package yt

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import social.LibrarySession
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.until

/**
 * The active-challenge banner of the home catalogue, through the app (VelvitroApp, its Koin) on
 * 15 October 2026, in a library that shows challenge features and one banner of its own: the
 * library's running challenges come first in the banner pager (CatalogRepository.loadDataBanner),
 * and the page of one (BannerChallengeActiveFragment and its view model) shows it with the
 * patron's progress and tells about it when its info button is tapped.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeBannerTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private val october15 = 1_792_065_600_000L // 2026-10-15 12:00 UTC

    @Test
    fun theRunningChallengesLeadTheBannersAndTheirPageShowsTheProgressAndTheInfo() {
        server.state.library("1").configuration.apply {
            addProperty("showChallengeFeatures", true)
            add("banners", JsonParser.parseString(
                """[{"id":"7","hostId":1,"ordering":1,"title":"Club de lectura","content":"Cada martes",
                    "url":"${SignedInApp.LIBRARY_URL}list/12","image":"${SignedInApp.LIBRARY_URL}banner.png"}]"""))
        }
        SignedInApp.signIn("ana", "ana-pass")
        server.state.now = { october15 }
        // One of the three titles of the challenge assigned to her.
        LibrarySession(server, "ana", "ana-pass").post("opac/api/v2/records/102/checkout", "patronId" to "1001")

        val catalog = KoinJavaComponent.get<CatalogViewModel>(CatalogViewModel::class.java)
        catalog.initView()
        until("the banners load") { catalog.viewState.value is CatalogViewModel.ViewState.BannerFinished }
        val banners = (catalog.viewState.value as CatalogViewModel.ViewState.BannerFinished).bannerData!!.list
        assertEquals(listOf("Otoño lector", "Cuentos y versos", "Club de lectura"),
            banners.map { (it as? AdminChallengesUI)?.name ?: (it as BannerUi).title })

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BannerChallengeActiveFragment.newInstance(banners[1] as AdminChallengesUI)).commitNow()
        val title = host.findViewById<TextView>(R.id.titleText)
        until("the challenge's banner shown") { title.text.toString() == "Cuentos y versos" }
        assertEquals("Finished contents:", host.findViewById<TextView>(R.id.typeLabel).text.toString())
        assertEquals("1 of 3", host.findViewById<TextView>(R.id.progressText).text.toString())
        val bar = host.findViewById<ProgressBar>(R.id.progressBar)
        assertEquals(1 to 3, bar.progress to bar.max)

        host.findViewById<android.view.View>(R.id.infoButton).performClick()
        until("the challenge's info dialog shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val info = ShadowDialog.getLatestDialog()
        assertEquals("Cuentos y versos", info.findViewById<TextView>(R.id.challengeTitle).text.toString())
        assertEquals("1 of 3", info.findViewById<TextView>(R.id.progressContent).text.toString())
    }
}
