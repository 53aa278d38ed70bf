package velvitro.reader_kotlin.ui.melleRix.views

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.userlists.BaseActivity
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import social.LibrarySession
import social.waitFor
import velvitro.reader.cyraVel.view.AddCyraVelActivity
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until

/** An activity of the app's own kind to hold the purchase suggestions screen, as the main screen does. */
class SuggestionsHost : BaseActivity()

/**
 * The patron's purchase suggestions (MelleRixFragment, under VelvitroApp and its Koin) on the
 * server stand-in: the list, a title suggested from the suggestion search it opens
 * (AddCyraVelActivity / AddCyraVelFragment), and a suggestion deleted from the list; from the
 * More tab, a refused suggestion told, a suggested title not offered again but withdrawn from its row, the search's filters
 * and a title's information screen (LibraryInformationBookActivity).
 */
@RunWith(RobolectricTestRunner::class)
class MelleRixScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** Ana's suggestions on the server: their titles. */
    private fun suggestionsOnServer(ana: LibrarySession) =
        JsonParser.parseString(ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001/suggestions")))
            .asJsonArray.map { it.asJsonObject["title"].asString }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.rows(): List<View> = laidOut().let {
        (0 until (adapter?.itemCount ?: 0)).mapNotNull { i -> findViewHolderForAdapterPosition(i)?.itemView }
    }

    /** Ana signed in, her suggestions screen open. */
    private fun openSuggestions(): Pair<ActivityController<SuggestionsHost>, RecyclerView> {
        SignedInApp.signIn("ana", "ana-pass")
        val controller = Robolectric.buildActivity(SuggestionsHost::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MelleRixFragment()).commitNow()
        return controller to controller.get().findViewById(R.id.suggest_list)
    }

    /** Ana signed in, her library taking suggestions: the suggestion search opened from her suggestions screen (the More tab's row). */
    private fun openSuggestionSearch(): AddCyraVelActivity {
        server.state.library("1").configuration.addProperty("showMelleRix", true)
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        val suggestions = main.openFromMore(R.string.CONTENT_SUGGESTIONS_TITLE, MelleRixFragment::class.java)
        suggestions.requireView().findViewById<View>(R.id.btnNewSuggest).performClick()
        until("the suggestion search starts") { shadowOf(main.activity).peekNextStartedActivityForResult() != null }
        return Robolectric.buildActivity(AddCyraVelActivity::class.java, shadowOf(main.activity).nextStartedActivityForResult.intent).setup().get()
    }

    private fun RecyclerView.row(title: String): View? =
        rows().firstOrNull { it.findViewById<TextView>(R.id.suggest_search_title).text.toString() == title }

    @Test
    fun aRefusedSuggestionIsToldAndASuggestedTitleIsNotOfferedAgainButWithdrawn() {
        // Luis has the only copy of "El jardín de papel"; "Cuentos del puerto" is on the shelf.
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1002")!!, "101")
        val search = openSuggestionSearch()
        val results = search.findViewById<RecyclerView>(R.id.search_result_suggest_list)
        fun button(title: String) = results.row(title)?.findViewById<Button>(R.id.suggest_search_request_loan)
        until("the results listed") { button("Cuentos del puerto") != null && button("El jardín de papel") != null }
        val ana = LibrarySession(server, "ana", "ana-pass")

        // The library refuses a title it lends: she is told it failed.
        button("Cuentos del puerto")!!.performClick()
        until("the refusal told") { search.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(search.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), search.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals(emptyList<String>(), suggestionsOnServer(ana))

        // A title suggested: its row no longer offers to suggest it (only to withdraw it), so no duplicate is sent.
        val offered = button("El jardín de papel")!!.text.toString()
        button("El jardín de papel")!!.performClick()
        until("the row offers withdrawing it") { button("El jardín de papel")!!.text.toString() == search.getString(R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION) }
        assertEquals(listOf("El jardín de papel"), suggestionsOnServer(ana))

        // Withdrawn from its row: the library's list shrinks by one and the row offers it again.
        button("El jardín de papel")!!.performClick()
        until("the library no longer keeps it") { suggestionsOnServer(ana).isEmpty() }
        until("the row offers it again") { button("El jardín de papel")!!.let { it.isEnabled && it.text.toString() == offered } }
    }

    @Test
    fun theSuggestionFiltersShowTheAppsLabelsBackLeavesThemAndATitleOpensItsInformation() {
        val search = openSuggestionSearch()
        val results = search.findViewById<RecyclerView>(R.id.search_result_suggest_list)
        until("the results listed") { results.row("El jardín de papel") != null }

        shadowOf(search).clickMenuItem(R.id.action_add_suggest_purchase_filter)
        val screen = search.window.decorView
        // Formats and languages by the app's labels, not their keys.
        until("the filters' values shown") { screen.layOut(); screen.shownText("Spanish") != null }
        assertNotNull(screen.shownText(search.getString(R.string.REUSABLE_KEY_EBOOK)))
        assertNull(screen.shownText("TIPO_OCS_EPUB"))
        assertNull(screen.shownText("es"))

        search.onBackPressed()
        until("back on the results") { screen.layOut(); results.isShown }
        assertFalse(search.isFinishing)

        results.row("El jardín de papel")!!.performClick()
        val info = Robolectric.buildActivity(LibraryInformationBookActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertEquals("El jardín de papel", info.findViewById<TextView>(R.id.info_title).text.toString())
        assertEquals("Clara Núñez", info.findViewById<TextView>(R.id.info_author).text.toString())
    }

    @Test
    fun aTitleFoundInTheSuggestionSearchIsSuggestedAndThenListed() {
        // Luis has the only copy of "El jardín de papel": the library takes suggestions for it.
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1002")!!, "101")
        val (host, list) = openSuggestions()
        val empty = host.get().findViewById<View>(R.id.empty_suggest_view_list)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)

        host.get().findViewById<View>(R.id.btnNewSuggest).performClick()
        until("the suggestion search starts") { shadowOf(host.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals(AddCyraVelActivity::class.java.name, started.intent.component!!.className)
        val search = Robolectric.buildActivity(AddCyraVelActivity::class.java, started.intent).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.search_result_suggest_list)
        fun row() = results.rows().firstOrNull { it.findViewById<TextView>(R.id.suggest_search_title).text.toString() == "El jardín de papel" }
        until("the search result's row shown") { row() != null }
        row()!!.findViewById<View>(R.id.suggest_search_request_loan).performClick()
        val ana = LibrarySession(server, "ana", "ana-pass")
        waitFor { suggestionsOnServer(ana).isNotEmpty() }
        assertEquals(listOf("El jardín de papel"), suggestionsOnServer(ana))

        // Back on the list, which loads again as it comes back.
        search.finish()
        host.pause().resume()
        waitFor { list.rows().size == 1 }
        assertEquals(listOf("El jardín de papel"), list.rows().map { it.findViewById<TextView>(R.id.suggest_title).text.toString() })
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun aSuggestionDeletedFromTheListLeavesTheServer() {
        val ana = LibrarySession(server, "ana", "ana-pass")
        ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001/suggestions")
            .post("""{"title": "Poemas del faro", "author": "Inés Mar"}""".toRequestBody("application/json".toMediaType())))
        val (host, list) = openSuggestions()
        waitFor { list.rows().size == 1 }
        assertEquals("Poemas del faro", list.rows().single().findViewById<TextView>(R.id.suggest_title).text.toString())

        list.rows().single().findViewById<View>(R.id.suggest_remove).performClick()
        until("the removal confirmation shown") { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton).performClick()

        waitFor { suggestionsOnServer(ana).isEmpty() && list.adapter!!.itemCount == 0 }
        assertEquals(emptyList<String>(), suggestionsOnServer(ana))
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, host.get().findViewById<View>(R.id.empty_suggest_view_list).visibility)
    }
}
