/*
 * Drives GamificationFragment and the screens it opens inside the signed-in app, with the
 * library's gmfConfig set in each test to choose which sections show. The first two tests host the
 * fragment directly in a UserDataHost, while the last two reach it from the More tab through
 * MainScreen. Lookups sit in lambdas that lay out the root again before finding a view, so each
 * poll of waitFor sees the views as they stand after the latest data.
 */
package velvitro.reader_kotlin.ui.gamification.views

import account.UserDataHost
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import libraryserver.PatronData
import org.junit.Assert.assertEquals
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
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.pictured

/**
 * The gamification screen (GamificationFragment, under VelvitroApp and its Koin, against the library
 * server stand-in) of a library that shows rankings and badges: after Ana's first loan, its
 * rankings tab puts her first of the library's three patrons this month with the loan's 10 points,
 * and its badges tab shows her badges by category, "Primer préstamo" won once.
 */
@RunWith(RobolectricTestRunner::class)
class GamificationScreenTest {

    /**
     * A rule that runs the server for each test; server reads through it on every use.
     */
    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /**
     * Text of the TextView with the given id, or null when no such view exists yet, so lookups can
     * be compared before the screen has loaded.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun herRankingAndHerBadgesFollowHerFirstLoan() {
        // Rankings and badges on, points off: this choice decides the two tabs asserted below.
        server.state.library("1").configuration.add("gmfConfig", JsonParser.parseString(
            """{"showGamificationSection": true, "showRanking": true, "showPoints": false, "showBadges": true}"""))
        SignedInApp.signIn("ana", "ana-pass")
        // The loan goes through the library's API as patron 1001 before the screen opens, so the
        // first load already includes it.
        LibrarySession(server, "ana", "ana-pass").post("opac/api/v2/records/101/checkout", "patronId" to "1001")

        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GamificationFragment()).commitNow()
        val root = host.findViewById<View>(R.id.viewPagerGamification).rootView
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf(host.getString(R.string.GAMIFICATION_RANKINGS_SECTION_TITLE), host.getString(R.string.GAMIFICATION_BADGES_SECTION_TITLE)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The rankings tab: this month, first of three, 10 points.
        val month = { root.layOut(); host.findViewById<View>(R.id.frameRankingMonth) }
        // Waits for the points to reach 10, which needs the loan counted, before reading position
        // and total.
        waitFor { month()?.text(R.id.currentPointMonth) == "10" }
        // Position 1 of 3 patrons with 10 points, from the one loan.
        assertEquals(listOf("1", "/ 3", "10"), listOf(R.id.currentPositionMonth, R.id.positionMonthTotal, R.id.currentPointMonth)
            .map { month()!!.text(it) })

        // The badges tab: her badges by category.
        tabs.getTabAt(1)!!.select()
        val pager = host.findViewById<ViewPager2>(R.id.viewPagerGamification)
        // Selecting the second tab must move the pager to page 1, the badges page.
        assertEquals(1, pager.currentItem)
        val groups = {
            root.layOut()
            host.findViewById<RecyclerView>(R.id.recycle_badges)?.let { laidOut(it) }
        }
        // Gives each category row as its title paired with its badges, and each badge as its title
        // with its won text, or null when the won view is not visible. Rows not yet bound are
        // skipped, and the list is empty until the badges list exists, so the comparison fails
        // until everything is shown.
        fun shown(): List<Pair<String?, List<Pair<String?, String?>>>> {
            val list = groups() ?: return emptyList()
            return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.map { row ->
                val badges = laidOut(row.findViewById(R.id.recycle_item_badges))
                row.text(R.id.text_item_badges) to (0 until badges.adapter!!.itemCount).mapNotNull {
                    badges.findViewHolderForAdapterPosition(it)?.itemView
                }.map { it.text(R.id.title_badge) to it.findViewById<View>(R.id.won).takeIf { won -> won.visibility == View.VISIBLE }?.let { _ -> it.text(R.id.won) } }
            }
        }
        // The won label for a count of one, read from the app's plurals so the expectation follows
        // the resources.
        val won = host.resources.getQuantityString(R.plurals.GAMIFICATION_WON_TIMES, 1, 1)
        // Only the first-loan badge is won; the other three carry no won text.
        val expected = listOf(
            host.getString(R.string.GAMIFICATION_BADGES_CATEGORY_1) to listOf("Primer préstamo" to won, "Lector" to null),
            host.getString(R.string.GAMIFICATION_BADGES_CATEGORY_2) to listOf("Crítico" to null, "Comentarista" to null))
        waitFor { shown() == expected }
        assertEquals(expected, shown())
    }

    @Test
    fun thePointsInformationTellsHowPointsAreEarnedAndCloses() {
        server.state.library("1").configuration.add("gmfConfig", JsonParser.parseString(
            """{"showGamificationSection": true, "showRanking": true, "showPoints": false, "showBadges": true}"""))
        SignedInApp.signIn("ana", "ana-pass")
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GamificationFragment()).commitNow()
        val root = host.findViewById<View>(R.id.viewPagerGamification).rootView
        val month = { root.layOut(); host.findViewById<View>(R.id.frameRankingMonth) }
        // Waits until the link is shown, which needs the month's ranking frame loaded.
        waitFor { month()?.findViewById<View>(R.id.txtMoreInformationMonth)?.isShown == true }

        // "More information" under this month's ranking opens the points information.
        month()!!.findViewById<View>(R.id.txtMoreInformationMonth).performClick()
        // Robolectric records the activity started by the click rather than launching it, so it is
        // built by hand from the same intent.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(PointsMoreInformationActivity::class.java.name, opened.component!!.className)
        val info = Robolectric.buildActivity(PointsMoreInformationActivity::class.java, opened).setup().get()
        val texts = listOf(R.id.titleInfo, R.id.infoPara1, R.id.txtInfoPara2, R.id.txtInfoPara3, R.id.txtInfoPara4, R.id.txtInfoPara5)
        // The texts are read only once the title is non-empty.
        waitFor { info.window.decorView.text(R.id.titleInfo).orEmpty().isNotEmpty() }
        assertEquals(listOf("Cómo se ganan puntos", "Cada uso de la biblioteca digital suma puntos:", "Por cada préstamo, 10 puntos",
            "Por cada sesión de lectura o escucha, 1 punto", "Por cada valoración, 2 puntos", "Por cada comentario, 5 puntos"),
            texts.map { info.window.decorView.text(it) })
        info.findViewById<View>(R.id.imageClose).performClick()
        assertEquals(true, info.isFinishing)
    }

    /**
     * More, Achievements, then this month's ranking of thirteen patrons: past the top ten and its
     * "--" row, the rankings screen ends on the last patron, and it closes with its own close control.
     */
    @Test
    fun theRankingsScreenEndsOnTheLastPatronAndClosesWithItsOwnCloseControl() {
        server.state.library("1").configuration.add("gmfConfig", JsonParser.parseString(
            """{"showGamificationSection": true, "showRanking": true, "showPoints": false, "showBadges": true}"""))
        // Ten extra patrons bring the library to thirteen, more than a top ten, so the list shows
        // positions 1 to 10, a "--" row, then position 13.
        server.state.library("1").patrons += (1..10).map { n -> PatronData().apply { id = "${9000 + n}"; login = "lector$n" } }
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        // Opens the section by its title in More and returns the fragment.
        val screen = main.openFromMore(R.string.GAMIFICATION_SECTION_TITLE, GamificationFragment::class.java)
        val month = { screen.requireView().rootView.layOut(); main.activity.findViewById<View>(R.id.frameRankingMonth) }
        waitFor { month()?.findViewById<View>(R.id.buttonRankingMonth)?.isShown == true }
        month()!!.findViewById<View>(R.id.buttonRankingMonth).performClick()
        val opened = shadowOf(main.activity).nextStartedActivity
        assertEquals(RankingsActivity::class.java.name, opened.component!!.className)
        val rankings = Robolectric.buildActivity(RankingsActivity::class.java, opened).setup().get()
        assertEquals(rankings.getString(R.string.GAMIFICATION_RANKINGS_SECTION_TITLE), rankings.window.decorView.text(R.id.titleRanking))
        val list = rankings.supportFragmentManager.fragments.filterIsInstance<RankingFragment>().first().requireView() as RecyclerView
        // Waits for the twelfth row, index 11, to be laid out and bound.
        waitFor { laidOut(list).findViewHolderForAdapterPosition(11) != null }
        assertEquals(listOf("10", "--", "13"), (9..11).map { list.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.txtPosition) })
        // The close control is found by its accessibility description rather than by an id.
        rankings.window.decorView.apply { layOut() }.pictured(rankings.getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))!!.performClick()
        assertEquals(true, rankings.isFinishing)
    }

    /** More, Achievements, of a library that shows neither rankings nor badges: the one page is the badges page. */
    @Test
    fun withNeitherRankingsNorBadgesItsOnePageIsTheBadgesPage() {
        server.state.library("1").configuration.add("gmfConfig", JsonParser.parseString(
            """{"showGamificationSection": true, "showRanking": false, "showPoints": false, "showBadges": false}"""))
        SignedInApp.signIn("ana", "ana-pass")
        val screen = MainScreen().openFromMore(R.string.GAMIFICATION_SECTION_TITLE, GamificationFragment::class.java)
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Even with badges off, the single tab is the badges tab.
        assertEquals(listOf(screen.getString(R.string.GAMIFICATION_BADGES_SECTION_TITLE)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
