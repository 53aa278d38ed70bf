/*
 * Checks that the suggestion button's label follows the state passed to setSuggestedStatus. Built
 * with no attributes, it shows the add-suggestion text, and each status then swaps in its own
 * string resource.
 */
package velvitro.reader.cyraVel.view.widgets

import android.app.Application
import android.view.ContextThemeWrapper
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddCyraVelButtonTest {

    @Test
    fun buttonOffersWhatTheRecordsSuggestionStateAllows() {
        // The button is built on a context wrapped in AppTheme, so it gets the app's theme rather
        // than the bare application context's.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val button = AddCyraVelButton(context, null)
        // Labels are compared with the resolved resource strings, so the checks hold whatever the
        // locale's wording is.
        assertEquals(context.getString(R.string.SUGGESTIONS_ADD_SUGGESTION), button.text.toString())

        button.setSuggestedStatus(AddCyraVelButton.SuggestStatus.NOT_SUGGEST)
        // NOT_SUGGEST maps to the delete-suggestion label, not to the add label shown at creation.
        assertEquals(context.getString(R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION), button.text.toString())

        button.setSuggestedStatus(AddCyraVelButton.SuggestStatus.REFUSED_SUGGEST)
        assertEquals(context.getString(R.string.SUGGESTIONS_OPL_SUGGESTION_REJECTED), button.text.toString())
    }
}
