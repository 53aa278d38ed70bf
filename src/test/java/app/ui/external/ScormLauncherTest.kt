/*
 * Opens a SCORM loan through ScormLauncher from a themed host activity, then follows the started
 * intent into NubePlayerActivity to check which URL the web view loads. Koin is started before
 * each test with a KeyManager, a PreferencesManager and a LocalFileDataSource proxy, and stopped
 * after it. A second startKoin while one is still running would throw, so the stop is needed
 * between tests.
 */
package app.ui.external

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.preferences.PreferencesManager
import app.product.NubeProduct
import app.quanerel.LoanRecord
import app.repository.LocalFileDataSource
import app.security.KeyManager
import es.velvitro.digcomp.R
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.utils.openmanager.view.nubeplayer.NubePlayerActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScormLauncherTest {

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { KeyManager(get()) }
                single { PreferencesManager(get(), get()) }
                // The web player reads no stored session; every call of this one answers nothing.
                single<LocalFileDataSource> {
                    // The proxy answers every interface call by its return type: false, 0 or 0L
                    // for the primitive types and null for all others. Returning null where a
                    // primitive is expected would throw when unboxed.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocalFileDataSource::class.java)) { _, m, _ ->
                        when (m.returnType) {
                            java.lang.Boolean.TYPE -> false
                            Integer.TYPE -> 0
                            java.lang.Long.TYPE -> 0L
                            else -> null
                        }
                    } as LocalFileDataSource
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Only the format varies between loans. The recordId rec-9 is the record the course URL below
     * names.
     */
    private fun loan(format: String) = LoanRecord(
        recordId = "rec-9", title = "Primeros auxilios", author = "", cover = "", downloadUrl = "",
        renewable = false, renewed = false, returnable = true, format = format, specialFormat = "",
        checkoutId = 9, issueDate = "", originalImageUrl = "", rssRhId = "", isLearningExperience = false,
        learningExperienceId = "", iconId = ""
    )

    @Test
    fun aScormLoanOpensTheWebPlayerAsACourseWhichLoadsTheCourseAddress() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set on the activity before setup() creates it, so it is already in
            // place during creation.
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        // The test only compares the URL the web view was asked to load, so no page needs to
        // answer at this address.
        val url = "http://127.0.0.1:1/scorm/rec-9/index.html"

        ScormLauncher(host, loan("SCORM"), url, null).open()

        // The launcher must have started an activity. If it started none, the intent is null and
        // the next line throws.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(NubePlayerActivity::class.java.name, intent.component?.className)
        assertEquals(NubeProduct.NUBE_COURSE, intent.getSerializableExtra("bundle_nubereader_type"))
        // The player is built from that same intent, so it receives the extras the launcher set,
        // including the course type checked above.
        val player = Robolectric.buildActivity(NubePlayerActivity::class.java, intent).setup().get()
        // Runs the tasks posted during setup before the web view is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = player.findViewById<WebView>(R.id.nube_webview)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
