/*
 * Opens a loan from the signed-in patron's shelf and returns the activity intent this starts. open
 * loads the shelf view model from Koin and starts MainActivity. It collects the view model's
 * states while main is started, and on an open-record state it passes the record to
 * OpenResourceManager. It then fires the adapter's read callback for the loan and drains main's
 * started activities until one of the asked class appears. The collector is cancelled before the
 * intent is returned, or a failure carrying the collected states is thrown.
 */
package velvitro.reader_kotlin.ui.bookshelf

import analytics3.AnalyticsTracker
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.bookshelf.adapter.BookshelfAdapter
import app.openresource.OpenResourceManager
import loan.LoanUi
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * The signed-in patron's bookshelf as BookshelfFragment shows it on the main screen: the shelf
 * (BookshelfViewModel) is listed and a loan's open action hands the record to OpenResourceManager.
 */
object BookshelfScreen {

    /**
     * Reads the adapter's private loans field by reflection; the cast is unchecked, so a wrong
     * element type fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun BookshelfAdapter.shown(): List<LoanUi> =
        BookshelfAdapter::class.java.getDeclaredField("loans").apply { isAccessible = true }.get(this) as List<LoanUi>

    /** Opens the loan of [recordId] from the shelf; answers the screen it starts (an activity of [screen]). */
    fun open(recordId: String, screen: Class<*>): Intent {
        val shelf = KoinJavaComponent.get<BookshelfViewModel>(BookshelfViewModel::class.java)
        shelf.loadData()
        // Waiting for Content means the adapter holds the loans before the lookup by record id
        // below.
        waitFor { shelf.viewState.value is BookshelfViewModel.ViewState.Content }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val analytics = KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java)
        @Suppress("DEPRECATION")
        val states = ArrayList<Any?>()
        // This collector does the fragment's job of acting on ActionOpenRecord, so the record
        // reaches OpenResourceManager with main as its context.
        val shown = main.lifecycleScope.launchWhenStarted {
            shelf.viewState.collect { state ->
                states.add(state)
                if (state is BookshelfViewModel.ViewState.ActionOpenRecord) {
                    state.loanRecord.getContentIfNotHandled()?.let {
                        // A null forceNubePlayer counts as false.
                        OpenResourceManager(main, analytics).openRecord(it, state.forceNubePlayer == true)
                    }
                }
            }
        }
        // single throws unless exactly one listed loan has this record id.
        shelf.getAdapter().getOnReadClick()!!(shelf.getAdapter().shown().single { it.recordId == recordId })
        var started: Intent? = null
        waitFor {
            // Each poll takes started intents until none is left, so intents of other classes are
            // consumed and dropped.
            generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == screen.name }
                ?.also { started = it } != null
        }
        shown.cancel()
        // On failure the message lists every collected state and the pending error and streaming
        // prompts.
        return started ?: throw AssertionError("no ${screen.simpleName} started; shelf states $states, error ${shelf.showErrorDialog.value?.peekContent()}, streaming question ${shelf.showQuestionDataMobileStreaming.value?.peekContent()}")
    }
}
