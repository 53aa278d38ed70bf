/*
 * Drives RateViewModel through real use cases over a ValbeLiaRepository whose data sources are
 * proxies writing to one map, so the test reads the stored counters directly. Four app openings
 * and three title openings are recorded; the test checks the counters and that no prompt shows. A
 * fifth opening then makes the state flow show the prompt.
 */
package velvitro.reader_kotlin.ui.rate.viewmodels

import analytics3.AnalyticsTracker
import analytics3.TrackingStrategy
import app.config.AppConfiguration
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository2.ValbeLiaRepository
import com.google.gson.Gson
import crashlytics.CrashlyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import valbelia.GetResourcesOpened
import valbelia.GetUserCanRateApp
import valbelia.RecommendationFilter
import valbelia.RecommendationSource
import valbelia.SetCanRate
import valbelia.SetResourcesOpened
import java.lang.reflect.Proxy

/** The app asks to be rated once the patron has opened it five times and read two different titles. */
class RateAppTest {

    /** The stored session, kept in a map: only the rating counters and the library's configuration. */
    private val stored = HashMap<String, Any?>()

    /**
     * Answers each proxied method by its name. Reads fall back to true and 0 when nothing is
     * stored, but opened titles give null. Setters keep args[0] and return null, as a void method
     * needs. Any other method throws with its name, so an unexpected call fails the test.
     */
    private fun <T> store(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        when (m.name) {
            "getAppConfiguration" -> Gson().fromJson("""{"activateReviewsInStores": true}""", AppConfiguration::class.java)
            "getUserWantsToRateApp" -> stored["wantsToRate"] ?: true
            "getAppStartsForRate" -> stored["starts"] ?: 0
            "getResourcesOpenedRate" -> stored["opened"]
            "setUserWantsToRateApp" -> { stored["wantsToRate"] = args[0]; null }
            "setAppStartsForRate" -> { stored["starts"] = args[0]; null }
            "setResourcesOpenedRate" -> { stored["opened"] = args[0]; null }
            else -> throw UnsupportedOperationException(m.name)
        }
    })

    private fun viewModel(): RateViewModel {
        // Both sources share the map, so counters written through one can be read through the
        // other.
        val repository = ValbeLiaRepository(store(LocalFileDataSource::class.java), store(ResourceDataSource::class.java))
        val analytics = AnalyticsTracker(store(TrackingStrategy::class.java), CrashlyticsTracker())
        // Dispatchers.Unconfined runs launched coroutines at once on the calling thread, so the
        // asserts below see the stored values without waiting.
        return RateViewModel(
            Dispatchers.Unconfined, GetUserCanRateApp(repository), RecommendationSource(repository),
            GetResourcesOpened(repository), RecommendationFilter(repository), SetCanRate(repository),
            SetResourcesOpened(repository), analytics
        )
    }

    @Test
    fun theRatingIsAskedAfterFiveOpeningsAndTwoTitles() = runBlocking {
        val rate = viewModel()
        repeat(4) { rate.onAppOpen() }
        rate.onResourceOpen("101")
        rate.onResourceOpen("101")
        rate.onResourceOpen("102")
        rate.onResume()
        // Four starts, one short of the five the prompt needs.
        assertEquals(4, stored["starts"])
        // The same title opened twice counts once.
        assertEquals("102,101", stored["opened"])
        assertFalse(rate.state.value.showRate)

        // The fifth start reaches the threshold.
        rate.onAppOpen()
        rate.onResume()
        // first suspends until a state has showRate set; the 5,000 ms timeout makes a missing
        // prompt fail the test instead of hanging it.
        assertTrue(withTimeout(5_000) { rate.state.first { it.showRate } }.showRate)
    }
}
