package velvitro.reader.record.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import favoritesui.FavoritesFragment
import app.book.BookRepository
import com.google.gson.Gson
import es.velvitro.digcomp.R
import library.model.RecordItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.record.model.dao.Record
import social.waitFor
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.tap
import velvitro.reader.search.view.searchResult.SearchResultFragment
import velvitro.reader.data.services.FollowService
import kotlinx.coroutines.runBlocking
import social.LibrarySession
import recorddetail.PhysicalFragment
import recorddetail.PhysicalFasciclesFragment
import org.robolectric.Robolectric
import velvitro.reader_kotlin.ui.records.view.RecordRssDetailActivity
import java.util.Locale

/**
 * The record screen opened from the catalogue (RecordScreen), signed in as Ana on the server
 * stand-in: it shows the record's title and, from its availability, the button to borrow or to
 * hold it; pressing that button checks it out (kept by the app, the button then on loan) / places
 * the hold on the server; its favourite action (the toolbar's heart) adds the record to the
 * patron's favourites at the library, which her favourites screen then lists.
 */
@RunWith(RobolectricTestRunner::class)
class RecordScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @After
    fun stop() {
        // The app's database is a static of the process (AppDatabase.getInstance): the next test's app starts without the loans kept here.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun anAvailableRecordShowsItsTitleAndBorrowingItLeavesTheLoanOnTheServer() {
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.LOAN)
        assertEquals("El jardín de papel", screen.title)
        assertEquals(ButtonView.ButtonType.LOAN.value, screen.button.typeButton)

        val button = screen.button
        button.performClick()
        waitFor { server.state.activeLoans("1001").isNotEmpty() }
        assertEquals(listOf("101"), server.state.activeLoans("1001").map { it.recordId })
        // The app keeps the loan the server answered (under its loan id) and the button now tells it is on loan.
        waitFor { button.typeButton == ButtonView.ButtonType.ON_LOAN.value }
        val loan = server.state.activeLoans("1001").single()
        assertEquals("101", BookRepository().findResource(loan.id.toString())?.sortKey)
        // The app goes on to the patron's bookshelf.
        val host = screen.main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        waitFor { host.navController.currentDestination?.id == R.id.bookshelfFragment }
    }

    @Test
    fun aRecordOutOnLoanIsHeldAndThenShownAsAlreadyHeldAlsoWhenOpenedAgain() {
        // Luis has the only copy of 101.
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1002")!!, "101")
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.HOLD)
        assertEquals(ButtonView.ButtonType.HOLD.value, screen.button.typeButton)

        val button = screen.button
        button.performClick()
        waitFor { server.state.activeHolds("1001").isNotEmpty() }
        assertEquals(listOf("101"), server.state.activeHolds("1001").map { it.recordId })
        // No second hold is offered: the button now tells the record is already held (and the app
        // goes on to the patron's holds).
        waitFor { button.typeButton == ButtonView.ButtonType.ALREADY_HOLD.value }
        assertEquals(button.context.getString(R.string.BUTTON_ALREADY_ON_HOLD).uppercase(Locale.getDefault()), button.text.toString())
        // The More tab takes the app's request on to the Holds screen.
        val host = screen.main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        waitFor { host.navController.currentDestination?.id == R.id.holdsFragment }
        assertEquals(R.id.holdsFragment, host.navController.currentDestination?.id)

        // Back on the catalogue, the record opened again still tells it is held (from the hold the app keeps).
        val again = screen.reopen("101").waitForRecord("El jardín de papel", ButtonView.ButtonType.ALREADY_HOLD)
        assertEquals(ButtonView.ButtonType.ALREADY_HOLD.value, again.button.typeButton)
        assertEquals(listOf("101"), server.state.activeHolds("1001").map { it.recordId })
    }

    @Test
    fun addingTheRecordToFavouritesLeavesItAtTheLibraryAndOnHerFavouritesScreen() {
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.LOAN)
        // The screen's own loading veil (a child of its root) is gone: its menu answers again.
        val loading = (screen.detail.requireView() as ViewGroup).children.first { it.id == R.id.loading_view }
        until("the record has loaded") { loading.visibility != View.VISIBLE }

        shadowOf(screen.main).clickMenuItem(R.id.action_favorite)
        until("the library holds 101 among Ana's favourites") { server.state.favorites.any { it.patronId == "1001" && it.recordId == "101" } }
        until("the screen tells it was added") { ShadowToast.getTextOfLatestToast() == screen.main.getString(R.string.LISTS_TOAST_ADD_TO_LIST) }

        // Her favourites screen lists it beside her other two.
        val favorites = show(FavoritesFragment.newInstance())
        until("the favourites screen lists it") { favorites.view?.shownText("El jardín de papel") != null }
        assertEquals(favorites.resources.getQuantityString(R.plurals.LISTS_ITEMS, 3, 3),
            favorites.requireView().findViewById<TextView>(R.id.itemsCount).text.toString())
    }

    private fun RecordScreen.shownSection() =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    @Test
    fun thePublisherLinkListsThePublishersRecords() {
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.LOAN)
        val details = screen.detail.requireView().findViewById<View>(R.id.details_recycle_view)
        until("the publisher is shown") { details.shownText("Ediciones Prueba") != null }
        details.tap("Ediciones Prueba")
        until("the results list both records of Ediciones Prueba") {
            (screen.shownSection() as? SearchResultFragment)?.view?.let { it.shownText("Cuentos del puerto") != null && it.shownText("El jardín de papel") != null } == true
        }
    }

    @Test
    fun herAuthorIsFollowedAndUnfollowedFromTheRecord() {
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.LOAN)
        val follow = screen.detail.requireView().findViewById<TextView>(R.id.btFollowAction)
        val followed = { runBlocking { LibrarySession(server, "ana", "ana-pass").service<FollowService>().getJalroDex("1001").map { it.author } } }
        follow.performClick()
        until("the button tells she follows the author") { follow.text == screen.main.getString(R.string.LISTS_FOLLOWING_AUTHOR) }
        assertEquals(listOf("Clara Núñez"), followed())
        follow.performClick()
        until("the screen tells she no longer follows") { ShadowToast.getTextOfLatestToast() == screen.main.getString(R.string.LISTS_TOAST_UNFOLLOW_AUTHOR) }
        assertEquals(screen.main.getString(R.string.LISTS_FOLLOW_AUTHOR), follow.text.toString())
        assertEquals(emptyList<String>(), followed())
    }

    @Test
    fun theRecordShowsSimilarTitlesOtherRecommendationsAndItsPreview() {
        val screen = RecordScreen.open("ana", "ana-pass", "101").waitForRecord("El jardín de papel", ButtonView.ButtonType.LOAN)
        val carousels = screen.detail.requireView().findViewById<View>(R.id.rvCarousel)
        until("similar titles list the printed periodical by the same author") {
            carousels.shownText(screen.main.getString(R.string.CAROUSEL_SIMILAR_TITLES)) != null && carousels.shownText("Cuadernos del jardín") != null
        }
        assertEquals(null, carousels.shownText("El jardín de papel"))
        assertEquals(View.VISIBLE, screen.detail.requireView().findViewById<View>(R.id.btnPreview).visibility)
    }

    @Test
    fun aRecordWithAPhysicalFormatHasItOnceAmongItsTypes() {
        val item = Gson().fromJson("""{"id":"108","resourceTypes":["TIPO_FISICO"],"physicalFormat":"Revista"}""", RecordItem::class.java)
        assertEquals(listOf("TIPO_FISICO", "Revista"), Record(item).types)
        assertEquals(listOf("TIPO_FISICO", "Revista"), Record(item).types)
        assertEquals(listOf("Revista"), Record(Gson().fromJson("""{"id":"110","physicalFormat":"Revista"}""", RecordItem::class.java)).types)
    }

    @Test
    fun aPrintedPeriodicalShowsItsCopiesAndItsFascicles() {
        val screen = RecordScreen.open("ana", "ana-pass", "108")
        val view = screen.detail.requireView()
        until("all copies and the fascicles are offered") {
            view.findViewById<View>(R.id.btnShowPhysical).isShown && view.findViewById<View>(R.id.btnShowPhysicalMagazine).isShown
        }
        view.findViewById<View>(R.id.btnShowPhysical).performClick()
        until("the copies are listed") { screen.record.childFragmentManager.fragments.any { it is PhysicalFragment && it.view?.shownText("Biblioteca Municipal de Prueba") != null } }
        screen.record.childFragmentManager.popBackStackImmediate()
        view.findViewById<View>(R.id.btnShowPhysicalMagazine).performClick()
        until("the fascicles are listed") { screen.record.childFragmentManager.fragments.any { it is PhysicalFasciclesFragment && it.view?.shownText("2") != null } }
    }

    @Test
    fun aFeedShowsItsLastItemsAndAllOfThemOnItsDetail() {
        val screen = RecordScreen.open("ana", "ana-pass", "109")
        val showAll = screen.detail.requireView().findViewById<View>(R.id.btnShowAll)
        until("the feed's last items are offered") { showAll.isShown }
        showAll.performClick()
        val started = shadowOf(screen.main).nextStartedActivity
        assertEquals(RecordRssDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(RecordRssDetailActivity::class.java, started).setup().get()
        until("the detail lists its items") { detail.window.decorView.shownText("Club de lectura") != null }
    }
}
