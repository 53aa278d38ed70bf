/*
 * Builds CareerPlanViewModel by hand over a fresh library server, with every use case sharing one
 * CareerPlanRepository bound to patron 1001's session, and records reading statistics on the
 * server before the plan loads. The test waits for the current plan, selects skill "1" by its id
 * and checks that the skill state keeps only the unfinished level, together with the division
 * count, level in progress and percentage that follow from it.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.repository.BookStorage
import app.repository.ResourceDataSource
import app.repository2.CareerPlanRepository
import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase
import app.usecase2.GetSkillDetailUseCase
import app.usecase2.GetSkillNameUseCase
import app.usecase2.GetSkillProgressUseCase
import app.usecase2.GetSkillSummaryUseCase
import app.usecase2.GetSkillsUseCase
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.LibrarySession
import social.unused
import velvitro.reader_kotlin.ui.until

/**
 * The career plan screen of patron 1001 against the library: a skill's detail keeps only the levels
 * still to finish.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CareerPlanViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: CareerPlanViewModel

    @Before
    fun start() {
        // A new server is started before each test and closed after it, so statistics added by one
        // test never reach another.
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        // The pairs name store calls and the value each answers: null for the selected skill and
        // the configuration, Unit for saving a selected skill.
        val store = ana.sessionStore("1001", "getSelectedSkill" to null, "saveSelectedSkill" to Unit, "getConfiguration" to null)
        val repository = CareerPlanRepository(ana.remote(), store)
        viewModel = CareerPlanViewModel(
            SavedStateHandle(), GetSkillSummaryUseCase(repository), GetSkillsUseCase(repository),
            GetSkillDetailUseCase(repository), GetSkillNameUseCase(repository), GetSkillProgressUseCase(repository),
            GetConfigUseCase(SettingsRepository(store, unused<BookStorage>(), unused<ResourceDataSource>())),
            Dispatchers.Main
        )
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun aFinishedLevelLeavesTheSkillDetail() {
        // "Novedades" (skill 1) holds 105, 103 (level 1) and 101 (level 2); level 1 is read to the end
        for (recordId in listOf("105", "103")) {
            // Each entry is keyed by patron id "1001" and marks one record as opened now at 100
            // percent, which is what makes level 1 count as finished.
            server.state.statistics.add("1001" to JsonObject().apply {
                addProperty("recordId", recordId)
                addProperty("readingPercentage", 100)
                addProperty("dateOpen", server.state.now())
            })
        }
        // The statistics must already be on the server here, because this first load reads the
        // plan from it.
        until("the current career plan loads", 15_000) { viewModel.careerPlanState.value.currentCareerPlan != null }
        val skills = viewModel.careerPlanState.value.currentCareerPlan!!.skills

        // onSkillSelected takes an index into the loaded skills list, so the index is looked up by
        // skill id rather than assumed.
        viewModel.onSkillSelected(skills.indexOfFirst { it.skillId == "1" })
        // Waiting for loading to end as well as for a non-null detail avoids reading a detail that
        // is still being replaced.
        until("the skill's detail loads", 15_000) { viewModel.skillState.value.skillDetail != null && !viewModel.skillState.value.loading }

        val state = viewModel.skillState.value
        // Level "1-1" is dropped because both of its records, 105 and 103, are read to 100; only
        // "1-2" with record 101 is left.
        assertEquals(listOf("1-2"), state.skillDetail!!.levels.map { it.levelId })
        assertEquals(1, state.divisions)
        assertEquals("1-2", state.levelInProgress)
        // Two of the skill's three records read gives 200/3, which is 66 once the fraction is
        // dropped.
        assertEquals(66, state.percentage)
    }
}
