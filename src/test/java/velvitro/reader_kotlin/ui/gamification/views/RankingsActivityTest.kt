/*
 * Builds RankingsActivity on its own, with a Koin graph of just the objects it and its two view
 * models need, and checks how it looks when no configuration is stored. The SettingsRepository
 * behind GetConfigUseCase reads the same single LocalFileDataSource that the graph serves. Koin is
 * started before each test and stopped after it, since calling startKoin while a context is
 * already running throws.
 */
package velvitro.reader_kotlin.ui.gamification.views

import analytics3.AnalyticsTracker
import android.app.Application
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.preferences.PreferencesManager
import app.repository.LocalFileDataSource
import app.repository2.SettingsRepository
import app.security.KeyManager
import app.usecase.GetConfigUseCase
import com.google.android.material.tabs.TabLayout
import crashlytics.CrashlyticsTracker
import es.velvitro.digcomp.R
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import social.unused
import util.AppUtils
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingViewModel
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingsViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RankingsActivityTest {

    @Before
    fun setUp() {
        // No stored configuration: the centre ranking counts as hidden.
        val store = unused<LocalFileDataSource>()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { KeyManager(get()) }
                single { PreferencesManager(get(), get()) }
                single { store }
                single { AnalyticsTracker(unused(), CrashlyticsTracker()) }
                viewModel { RankingViewModel(Dispatchers.Main) }
                viewModel { RankingsViewModel(Dispatchers.Main, GetConfigUseCase(SettingsRepository(store, unused(), unused()))) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun monthlyRankingShowsTheMonthAndNoTabsWithoutCentreData() {
        // setup() takes the activity through create, start and resume, so its views are bound
        // before they are read.
        val activity = Robolectric.buildActivity(RankingsActivity::class.java).setup().get()

        val date = activity.findViewById<AppCompatTextView>(R.id.dateCurrentMonth)
        assertEquals(View.VISIBLE, date.visibility)
        // The expectation is built from the activity's own language code, so it matches whatever
        // locale the settings report.
        assertEquals(AppUtils.getMonthYear(activity.settings.getLanguageCode()), date.text.toString())
        // GONE rather than INVISIBLE, so the tab layout takes no space.
        assertEquals(View.GONE, activity.findViewById<TabLayout>(R.id.tab_layout).visibility)
        // The status bar takes the screen's background colour.
        assertEquals(activity.getColor(R.color.color_15), activity.window.statusBarColor)
    }
}
