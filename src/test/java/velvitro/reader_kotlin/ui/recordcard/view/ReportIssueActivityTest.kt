/*
 * Signs Ana in and opens the report screen for record "103" from a bare host activity. It ticks
 * the second problem, types details and sends. Once the screen finishes, it checks that the
 * Support provider holds exactly one new request. That request's description must hold one "label:
 * value" line per field.
 */
package velvitro.reader_kotlin.ui.recordcard.view

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import report.ReportIssueLauncher
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import zendesk.support.Support

/**
 * Reporting a problem with a record: the screen the record's menu opens (ReportIssueLauncher,
 * ReportIssueActivity and its view model, under VelvitroApp and its Koin) sends the request through
 * Zendesk Support (the stand-in in stubs/zendesk, which keeps it where the app can read it back).
 */
@RunWith(RobolectricTestRunner::class)
class ReportIssueActivityTest {

    @get:Rule val standIn = StandInServer()

    @Test
    fun aReportedProblemIsSentWithTheRecordThePatronAndTheChosenProblem() {
        SignedInApp.signIn("ana", "ana-pass")
        val record = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReportIssueLauncher(record, "103").launch()
        val screen = Robolectric.buildActivity(ReportIssueActivity::class.java, shadowOf(record).nextStartedActivity).setup().get()
        // The count taken before sending lets the check expect one more request, whatever was
        // there already.
        val sentBefore = Support.INSTANCE.provider()!!.requestProvider().requests.size

        // Nothing to send yet: Send starts disabled; each problem names itself
        assertFalse(screen.findViewById<View>(R.id.btnSend).isEnabled)
        val problem = screen.findViewById<CheckBox>(R.id.cbOptions2)
        assertEquals(screen.getString(R.string.REPORT_ERROR_OPTION_2), problem.text.toString())
        problem.performClick()
        screen.findViewById<EditText>(R.id.inputDetails).setText("Faltan las páginas 10 a 12")
        screen.findViewById<View>(R.id.btnSend).performClick()

        // The request is checked only after the screen closes itself.
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        val sent = Support.INSTANCE.provider()!!.requestProvider().requests
        assertEquals(sentBefore + 1, sent.size)
        val report = sent.last()
        assertEquals(screen.getString(R.string.ZENDESK_REPORT_PROBLEM), report.subject)
        val description = report.description
        // Each expected line must equal a whole line of the description, so extra text on a line
        // fails.
        listOf("${screen.getString(R.string.ZENDESK_RECORD_ID)}: 103",
            "${screen.getString(R.string.ZENDESK_CLIENT_NAME)}: Biblioteca Municipal de Prueba - municipal-app",
            "${screen.getString(R.string.ZENDESK_PROBLEM)}: ${problem.text}",
            "${screen.getString(R.string.ZENDESK_DETAILS)}: Faltan las páginas 10 a 12").forEach {
            assertTrue("$it in\n$description", description.lines().contains(it))
        }
        // Only the label and the " - 1001" ending are fixed, where 1001 is Ana's patron id; the
        // name between them is left open.
        assertTrue(description, description.lines().any { it.startsWith(screen.getString(R.string.ZENDESK_USER) + ": ") && it.endsWith(" - 1001") })
    }
}
