/*
 * Checks that career plan progress comes from reading statistics held by the server. read()
 * appends sessions for patron 1001 straight into server state, and CareerPlanService, signed in as
 * ana, reads progress, level locks and history from them. Each test starts its own server, so
 * sessions recorded in one test do not reach the other.
 */
package social

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import velvitro.reader.data.services.CareerPlanService

/** The career plan through the app's career plan service: progress comes from the patron's reading. */
class CareerPlanTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: CareerPlanService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass").service()
    }

    @After
    fun stop() {
        server.close()
    }

    /** A reading session the app sent, reaching the given percentage of the record. */
    private fun read(recordId: String, percentage: Int) {
        // Each entry pairs patron 1001 with one session, stamped with the server's clock rather
        // than the test machine's.
        server.state.statistics.add("1001" to JsonObject().apply {
            addProperty("recordId", recordId)
            addProperty("readingPercentage", percentage)
            addProperty("dateOpen", server.state.now())
        })
    }

    @Test
    fun readingALevelToTheEndOpensTheNextOne() = runBlocking {
        // "Novedades" holds 105, 103 (level 1) and 101 (level 2)
        val before = ana.getCurrentCareerPlan()!!.skills!!.first { it.skillId == "1" }
        // Before any reading, skill 1 is at 0 with its first level in progress and its second
        // level locked.
        assertEquals(0, before.progress)
        assertEquals("1-1", before.levelInProgress!!.levelId)
        assertTrue(ana.getSkillDetail("1")!!.levels!![1].locked!!)

        read("105", 100)
        read("103", 60)
        // 60% of record 103 does not finish it, so level 2 stays locked until 103 reaches 100.
        assertTrue(ana.getSkillDetail("1")!!.levels!![1].locked!!)
        read("103", 100)

        val after = ana.getCurrentCareerPlan()!!.skills!!.first { it.skillId == "1" }
        // Two of the skill's three records are finished, so the progress is 2 × 100 / 3 = 66.67,
        // reported as 66.
        assertEquals(2, after.resourcesCompleted)
        assertEquals(66, after.progress)
        assertEquals("1-2", after.levelInProgress!!.levelId)
        val detail = ana.getSkillDetail("1")!!
        assertFalse(detail.levels!![1].locked!!)
        // Both obligatory records of level 1 show 100 once each is read to the end.
        assertEquals(listOf(100, 100), detail.levels!![0].resourcesObligatory!!.map { it.progress })
        // Finishing a level does not put the plan in the history.
        assertTrue(ana.getCareerPlanHistory()!!.careerPlans!!.isEmpty())
    }

    @Test
    fun thePlanIsInTheHistoryOnceEveryRecordIsRead() = runBlocking {
        // These five records leave the plan unfinished, so the history stays empty until 106 is
        // read.
        listOf("105", "103", "101", "102", "104").forEach { read(it, 100) }
        assertTrue(ana.getCareerPlanHistory()!!.careerPlans!!.isEmpty())
        read("106", 100)
        assertEquals(listOf("plan-1"), ana.getCareerPlanHistory()!!.careerPlans!!.map { it.careerPlanId })
    }
}
