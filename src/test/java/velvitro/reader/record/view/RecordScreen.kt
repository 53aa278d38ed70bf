package velvitro.reader.record.view

import analytics.ScreenType
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import es.velvitro.digcomp.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import social.waitFor
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.catalog.views.CatalogFragmentDirections
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * A record's screen as the app opens it from the catalogue: the patron signed in (SignedInApp, the
 * stand-in on 8089), the main screen on its catalogue, then MainActivity's navigation to the record
 * graph, whose RecordFragment holds the RecordDetailFragment (and its RecordDetailPresenter).
 */
class RecordScreen private constructor(val host: ActivityController<MainActivity>, val record: RecordFragment, val detail: RecordDetailFragment) {

    val main: MainActivity get() = host.get()

    /** The record's title (txtTitle of the screen itself, not of a row of its lists). */
    val title: String get() = screenViews(detail.requireView()).filterIsInstance<TextView>()
        .first { it.id == R.id.txtTitle }.text.toString()
    val button: ButtonView get() = detail.requireView().findViewById(R.id.btnLoan)
    val reviews: View get() = detail.requireView().findViewById(R.id.review_summary)

    /** Waits for the record to show [title] and the action button of type [action]. */
    fun waitForRecord(title: String, action: ButtonView.ButtonType) = apply {
        waitFor { this.title == title && button.visibility == View.VISIBLE && button.typeButton == action.value }
    }

    /** The views of [view]'s tree outside the rows of its lists. */
    private fun screenViews(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup && view !is RecyclerView) for (i in 0 until view.childCount) yieldAll(screenViews(view.getChildAt(i)))
    }

    /** Back on the catalogue tab (back from what it kept open there), the record [recordId] opened again. */
    fun reopen(recordId: String): RecordScreen {
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment).navController
        val left = nav.currentDestination
        main.findViewById<View>(R.id.home_nav_graph).performClick()
        waitFor { nav.currentDestination != left }
        nav.popBackStack(R.id.catalogFragment2, false)
        return open(host, recordId)
    }

    companion object {
        fun open(login: String, password: String, recordId: String): RecordScreen {
            SignedInApp.signIn(login, password)
            return open(Robolectric.buildActivity(MainActivity::class.java).setup(), recordId)
        }

        private fun open(controller: ActivityController<MainActivity>, recordId: String): RecordScreen {
            val main = controller.get()
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
            waitFor { host.navController.currentDestination?.id == R.id.catalogFragment2 }
            host.navController.navigate(CatalogFragmentDirections.toRecordNavGraph(recordId, ScreenType.LISTS.getTypeRegister(), null))
            waitFor { host.childFragmentManager.primaryNavigationFragment is RecordFragment }
            val record = host.childFragmentManager.primaryNavigationFragment as RecordFragment
            waitFor { record.childFragmentManager.fragments.any { it is RecordDetailFragment } }
            return RecordScreen(controller, record, record.childFragmentManager.fragments.filterIsInstance<RecordDetailFragment>().single())
        }
    }
}
