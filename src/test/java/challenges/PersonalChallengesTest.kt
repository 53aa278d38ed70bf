/*
 * Checks the daily and monthly reading challenges end to end. Reading sessions are posted over raw
 * HTTP, goals are set through ChallengesService, and each response goes through the app's mappers
 * before the assertions. The server clock is pinned to the same instant the sessions close, so
 * each session counts as today's reading. The daily goal counts minutes read and the monthly goal
 * counts titles read to 100 percent. A kind of goal can only be posted once until it is changed or
 * deleted.
 */
package challenges

import app.mapping2.toPersonalChallenge
import challenges.mapping.toDailyChallengeUI
import challenges.mapping.toMonthlyChallengeUI
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import social.LibrarySession
import velvitro.reader.data.services.ChallengesService
import java.util.concurrent.TimeUnit

/**
 * The patron's own reading challenges through the app's ChallengesService and challenge mappers,
 * against the library server stand-in, which measures progress from the reading sessions posted.
 */
class PersonalChallengesTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var service: ChallengesService

    // Noon UTC, so a half-hour session stays within one day.
    private val noon = 1_781_006_400_000L

    @Before
    fun start() {
        server = LibraryServer.start(0)
        // Pinning the server clock to the instant the sessions close keeps today and this month
        // fixed, however long the test takes to run.
        server.state.now = { noon }
        ana = LibrarySession(server, "ana", "ana-pass")
        service = ana.service()
    }

    @After
    fun stop() {
        server.close()
    }

    /** Checks out record 101 and reads it for [minutes] up to noon, to [percentage]. */
    private fun read(minutes: Long, percentage: Int) {
        // The id in the checkout response ties the reading session below to this loan.
        val loan = ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/records/101/checkout")
            .post(FormBody.Builder().add("patronId", "1001").build()))
        val session = JsonObject().apply {
            addProperty("checkoutId", com.google.gson.JsonParser.parseString(loan).asJsonObject["id"].asString)
            // For 30 minutes, dateOpen is 1,800,000 ms before noon.
            addProperty("dateOpen", noon - TimeUnit.MINUTES.toMillis(minutes))
            addProperty("dateClose", noon)
            addProperty("readingPercentage", percentage)
        }
        ana.call(Request.Builder().url(server.baseUrl + "Admin/rest/v1/StatisticsExternal/readings/stats_offline")
            .post(session.toString().toRequestBody("application/json".toMediaType())))
    }

    @Test
    fun dailyGoalCountsTodaysReadingMinutes() = runBlocking {
        read(minutes = 30, percentage = 40)
        service.postDailyChallenges(mapOf("goal" to 20))

        val personal = service.getPersonalChallenges().toPersonalChallenge()
        val daily = personal.daily!!.toDailyChallengeUI()
        assertEquals(20, daily.targetMinutes)
        // 30 minutes read against a goal of 20: progress reports the full 30 and is not capped at
        // the target.
        assertEquals(30, daily.progress)
        // There are seven past days, each at 0 minutes, because the only session happened today.
        assertEquals(7, daily.pastDays.size)
        assertTrue(daily.pastDays.all { it.totalMinutes == 0 })
        // No monthly goal was posted, so none is returned.
        assertNull(personal.monthly)
    }

    @Test
    fun monthlyGoalCountsTitlesReadToTheEnd() = runBlocking {
        // Only 10 minutes of reading, but to 100 percent, and that completion is what the monthly
        // goal counts.
        read(minutes = 10, percentage = 100)
        service.postMonthChallenges(mapOf("goal" to 4))

        val monthly = service.getPersonalChallenges().toPersonalChallenge().monthly!!.toMonthlyChallengeUI()
        assertEquals(4, monthly.targetTitles)
        assertEquals(1, monthly.progress)
        assertEquals(listOf("101"), monthly.titlesCompleted.map { it.recordId })
    }

    @Test
    fun aSecondGoalIsRefusedUntilTheFirstIsChangedOrDeleted() = runBlocking {
        service.postDailyChallenges(mapOf("goal" to 20))
        try {
            service.postDailyChallenges(mapOf("goal" to 30))
            fail("a second daily goal was accepted")
        } catch (e: HttpException) {
            // The server answers 409 while the first daily goal still exists.
            assertEquals(409, e.code())
        }
        // A put replaces the existing goal and returns it with the new 30 minutes.
        assertEquals(30, service.putDailyChallenges(mapOf("goal" to 30)).targetMinutes)
        assertTrue(service.deleteDailyChallenge().isSuccessful)
        assertNull(service.getPersonalChallenges().toPersonalChallenge().daily)
        // The goal is already gone, so a second delete gets 404.
        assertEquals(404, service.deleteDailyChallenge().code())
    }
}
