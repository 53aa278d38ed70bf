package velvitro.reader_kotlin.ui.catalog.viewmodels

import android.view.View
import com.google.gson.JsonParser
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.tap
import velvitro.reader.search.view.searchResult.SearchResultFragment
import es.velvitro.digcomp.R

/**
 * The home catalogue of patron ana, through the app (CatalogViewModel from its Koin definition):
 * the banner the library configures shows in the banner pager, and the library's collections
 * (/opac/api/v2/records/collections) become the carousels, in order, with their records.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogViewModelTest {

    /**
     * The rule gives each test its own server, reached through the server getter below.
     */
    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun theConfiguredBannerAndTheCollectionCarouselsAreShown() {
        // Written before signIn so that the configuration the app fetches already holds the
        // banner; its url and image point at the library's own address.
        server.state.library("1").configuration.add("banners", JsonParser.parseString(
            """[{"id":"7","hostId":1,"ordering":1,"title":"Club de lectura","content":"Cada martes",
                "url":"${SignedInApp.LIBRARY_URL}list/12","image":"${SignedInApp.LIBRARY_URL}banner.png"}]"""))
        SignedInApp.signIn("ana", "ana-pass")
        // Taken from Koin only after sign-in, so it is wired to the signed-in session.
        val viewModel = KoinJavaComponent.get<CatalogViewModel>(CatalogViewModel::class.java)

        viewModel.initView()
        // initView is awaited to BannerFinished before loadData is called, because viewState holds
        // a single value that each stage replaces.
        until("the banners load") { viewModel.viewState.value is CatalogViewModel.ViewState.BannerFinished }
        val banner = viewModel.viewState.value as CatalogViewModel.ViewState.BannerFinished
        assertFalse(banner.isEmpty)
        // The banner list is cast item by item to BannerUi to read each title.
        assertEquals(listOf("Club de lectura"), banner.bannerData!!.list.map { (it as BannerUi).title })

        viewModel.loadData()
        until("the catalog loads") { viewModel.viewState.value is CatalogViewModel.ViewState.LoadedState }
        assertEquals(listOf("Novedades", "Lo más leído"), viewModel.adapter.items.map { it.name })
        // The first carousel's records keep the order the server lists them in.
        assertEquals(listOf("105", "103", "101"), viewModel.adapter.items[0].records.map { it.id })
    }

    @Test
    fun theCarouselsAreHeadedByTheirTypeOrNameAndSeeAllListsTheirRecords() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        val catalog = main.shown!!.requireView()
        until("the carousels are headed") {
            // The first collection is headed by the just-arrived type string rather than its name,
            // while "Lo más leído" is headed by its own name.
            catalog.shownText(main.activity.getString(R.string.STRING_CATALOGUE_TYPE_JUST_ARRIVED)) != null && catalog.shownText("Lo más leído") != null
        }
        // Each heading stands above its row.
        val heading = catalog.apply { rootView.layOut() }.shownText("Lo más leído")!!
        // layOut gives the views positions before bottom and top are compared, and the carousel is
        // found inside the heading's parent, so it is that heading's own row.
        assertTrue(heading.bottom <= (heading.parent as View).findViewById<View>(R.id.rvCarousel).top)
        catalog.tap("Lo más leído")
        // Tapping a heading opens a SearchResultFragment, which must show a record of that
        // collection.
        until("its records are listed") { (main.shown as? SearchResultFragment)?.view?.shownText("Cuentos del puerto") != null }
    }
}
