package account

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader.data.services.ChallengesService
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel

/**
 * The challenges screen's state (ChallengesMainViewModel from the app's Koin, under VelvitroApp)
 * for a patron of the library server stand-in who set herself a daily and a monthly goal.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengesScreenTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(8089)
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun thePatronsOwnGoalsAreTheActiveChallengesAndTheHistoryIsLoaded() {
        val ana = signInApp(server, "ana", "ana-pass", "1001")
        runBlocking {
            ana.service<ChallengesService>().postDailyChallenges(mapOf("goal" to 20))
            ana.service<ChallengesService>().postMonthChallenges(mapOf("goal" to 4))
        }

        val viewModel = KoinJavaComponent.get<ChallengesMainViewModel>(ChallengesMainViewModel::class.java)
        waitFor { !viewModel.challengeState.value.loading }
        val state = viewModel.challengeState.value

        assertFalse(state.error)
        assertEquals(20, state.dailyChallenges!!.targetMinutes)
        assertEquals(0, state.dailyChallenges!!.progress)
        assertEquals(4, state.monthlyChallenges!!.targetTitles)
        assertNull(state.adminGlobalChallenges)
        assertNull(state.adminAssignedChallenges)
        assertEquals(emptyList<Any>(), state.historyChallenges())
        // There are active challenges, so the active page shows them rather than its empty view.
        assertFalse(state.isActiveVisible())
    }
}
