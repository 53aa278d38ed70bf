/*
 * Checks that a tap on one background-colour button of ReaderSettingsFragment reports exactly the
 * sepia theme to its presenter. Before each test Koin is started with two singles whose
 * dependencies are reflective proxies, and it is stopped after each test. The fake presenter logs
 * every call into applied. The final single-element list therefore also shows that no other
 * setting was changed and that close or reload was not called.
 */
package reader

import analytics3.AnalyticsTracker
import analytics3.TrackingStrategy
import android.app.Application
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.eltaro.EltaRo
import app.reader.settings2.ColumnCount
import app.reader.settings2.ReaderTheme
import app.repository.BookStorage
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository2.SettingsRepository
import crashlytics.CrashlyticsTracker
import es.velvitro.digcomp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import usecases.settings.IsFeatureFourEnabled
import java.lang.reflect.Proxy

/**
 * The page of the reader settings with the background colours: a tap on a colour hands that
 * theme to the reader, which keeps it with the book's settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderSettingsTest {

    /**
     * Every presenter call appends here in call order.
     */
    private val applied = ArrayList<Any>()

    /**
     * Builds a dynamic proxy that answers each call from the method name alone and ignores its
     * arguments. type must be an interface, as Proxy.newProxyInstance requires.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    /**
     * Fake presenter: setters and actions log to applied, isKeepScreenOn reports false, and
     * getSettings returns the same EltaRo instance every time.
     */
    private val reader = object : ReaderSettingsListener {
        val stored = EltaRo()
        override fun setPagination(enabled: Boolean) { applied.add("pagination $enabled") }
        override fun setTheme(theme: ReaderTheme) { applied.add(theme) }
        override fun setColumnCount(count: ColumnCount) { applied.add(count) }
        override fun setKeepScreenOn(enabled: Boolean) { applied.add("screen on $enabled") }
        override fun close() { applied.add("close") }
        override fun reloadContent() { applied.add("reload") }
        override fun isKeepScreenOn() = false
        override fun setBrightness(activity: AppCompatActivity, value: Int) { applied.add("brightness $value") }
        override fun getSettings() = stored
    }

    @Before
    fun start() {
        // This data source answers only isAccessibilityEnabled, with false. Any other method
        // throws UnsupportedOperationException naming that method.
        val session = proxy(LocalFileDataSource::class.java) { name ->
            if (name == "isAccessibilityEnabled") false else throw UnsupportedOperationException(name)
        }
        // The storage proxy answers false and the resource proxy answers null to every method.
        val settings = SettingsRepository(session, proxy(BookStorage::class.java) { false }, proxy(ResourceDataSource::class.java) { null })
        // Koin's context is global and startKoin throws if one is already running, so it is
        // started here per test and stopped in stop.
        startKoin {
            modules(module {
                single { IsFeatureFourEnabled(settings) }
                single { AnalyticsTracker(proxy(TrackingStrategy::class.java) { null }, CrashlyticsTracker()) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aTapOnTheSepiaColourHandsTheSepiaThemeToTheReader() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set before setup creates the activity, because AppCompat widgets
        // require an AppCompat theme when they are inflated.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        // The frame takes the reader_container id, so the fragment is added into it by that id.
        val frame = FrameLayout(activity).apply { id = R.id.reader_container }
        activity.setContentView(frame)
        val page = ReaderSettingsFragment.newInstance(false)
        // The presenter is set before commitNow, so it is already in place when the fragment's
        // views are created and tapped.
        page.setPresenter(reader)
        activity.supportFragmentManager.beginTransaction().add(frame.id, page).commitNow()

        // buttonC is the colour button that the assertion expects to map to SEPIA_THEME.
        page.requireView().findViewById<android.view.View>(R.id.buttonC).performClick()

        assertEquals(listOf<Any>(ReaderTheme.SEPIA_THEME), applied)
    }
}
