package account

import velvitro.reader_kotlin.StandInServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import social.LibrarySession
import velvitro.reader.data.services.ChallengesService
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import java.util.concurrent.TimeUnit
import velvitro.reader_kotlin.ui.until

/**
 * The challenges screen's state (ChallengesMainViewModel from the app's Koin, under VelvitroApp)
 * for a patron of the library server stand-in on 15 October 2026: her own daily and monthly goals,
 * the library's challenges running then (the one for everybody and the one assigned to her, with
 * her progress from her loans and reading sessions) and the library challenges that have ended.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengesScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private val august10 = 1_786_363_200_000L // 2026-08-10 12:00 UTC
    private val october15 = 1_792_065_600_000L // 2026-10-15 12:00 UTC

    /** Checks out [recordId] now and reads it for [minutes] up to now. */
    private fun LibrarySession.read(recordId: String, minutes: Long) {
        val loan = JsonParser.parseString(post("opac/api/v2/records/$recordId/checkout", "patronId" to "1001")).asJsonObject
        if (minutes == 0L) return
        val now = server.state.now()
        val session = JsonObject().apply {
            addProperty("checkoutId", loan["id"].asString)
            addProperty("dateOpen", now - TimeUnit.MINUTES.toMillis(minutes))
            addProperty("dateClose", now)
            addProperty("readingPercentage", 50)
        }
        call(Request.Builder().url(server.baseUrl + "Admin/rest/v1/StatisticsExternal/readings/stats_offline")
            .post(session.toString().toRequestBody("application/json".toMediaType())))
    }

    @Test
    fun theActiveChallengesAreThePatronsGoalsAndTheLibrarysWithHerProgressAndTheHistoryTheEndedOnes() {
        val ana = signInApp(server, "ana", "ana-pass", "1001")
        // In the summer she listened to "Voces del río" for an hour and a half.
        server.state.now = { august10 }
        ana.read("104", minutes = 90)
        // Now she reads "El jardín de papel" for 45 minutes and takes "Cuentos del puerto" too.
        server.state.now = { october15 }
        ana.read("101", minutes = 45)
        ana.read("102", minutes = 0)
        runBlocking {
            ana.service<ChallengesService>().postDailyChallenges(mapOf("goal" to 20))
            ana.service<ChallengesService>().postMonthChallenges(mapOf("goal" to 4))
        }

        val viewModel = KoinJavaComponent.get<ChallengesMainViewModel>(ChallengesMainViewModel::class.java)
        until("the challenges load") { !viewModel.challengeState.value.loading }
        val state = viewModel.challengeState.value

        assertFalse(state.error)
        assertEquals(20, state.dailyChallenges!!.targetMinutes)
        assertEquals(45, state.dailyChallenges!!.progress)
        assertEquals(4, state.monthlyChallenges!!.targetTitles)
        // "Otoño lector", for everybody: minutes read since 1 October.
        val global = state.adminGlobalChallenges!!
        assertEquals(listOf("Otoño lector", 45, 300, true), listOf(global.name, global.progress, global.target, global.public))
        // "Cuentos y versos", assigned to her: titles of the three it names that she checked out.
        val assigned = state.adminAssignedChallenges!!
        assertEquals(listOf("Cuentos y versos", 2, 3, false), listOf(assigned.name, assigned.progress, assigned.target, assigned.public))
        assertEquals(listOf("101", "102", "104"), assigned.contents.map { it.recordId })
        // Ended challenges, the latest first: the summer one she met, the spring one she did not.
        assertEquals(listOf("Verano en audio" to true, "Mes de la poesía" to false),
            state.historyChallenges()!!.map { it.name to it.success })
        assertEquals(90, state.historyChallenges()!![0].progress)
        assertFalse(state.isActiveVisible())
    }
}
