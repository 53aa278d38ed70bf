/*
 * Sends a resource view through ResourceViewTracker, which is built on a repository whose only
 * working source is a RetrofitDataSource pointed at the test server. Requests leave through an
 * interceptor that re-runs them on the signed-in session's client. recordView's flow emits one
 * Boolean per view: true when the server accepts it, and false when the server refuses it, rather
 * than an exception.
 */
package app.tracking

import android.app.Application
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository2.VelvitroRepository
import app.security.KeyManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import social.LibrarySession
import velvitro.reader.domain.ClientLibrary
import social.unused

/**
 * Closing an external link (the web resource 106 of the library server stand-in) sends the view
 * through the repository's device-access check, as the external link screen does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceViewTrackerTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
    }

    @After
    fun stop() {
        server.close()
    }

    /** The view sender reaches the server only; the repository's other sources answer nothing. */
    private fun tracker(send: Interceptor): ResourceViewTracker {
        val context = RuntimeEnvironment.getApplication()
        val session = PreferencesManager(context, KeyManager(context))
        // The preferences handed to the data source carry a client library whose URL is this
        // server.
        session.clientLibrary = ClientLibrary(url = server.baseUrl)
        // All six base URLs point at the one server; the false flag is passed as it stands.
        val urls = server.baseUrl.let { ApiUrls(it, it, it, it, it, it, false, send) }
        return ResourceViewTracker(
            VelvitroRepository(RetrofitDataSource(urls, session), unused<LocalDataSource>(),
                unused<LocalFileDataSource>(), unused<BookStorage>(), unused<ResourceDataSource>())
        )
    }

    /**
     * single() requires exactly one emission; an empty flow or a second value would fail the test.
     */
    private fun view(tracker: ResourceViewTracker, resourceId: String, open: Long, close: Long) = runBlocking {
        tracker.recordView("1001", "Biblioteca Municipal", "VelvitroReader/Android", "1", resourceId, open, close).single()
    }

    @Test
    fun aClosedExternalLinkIsSentAsTheSignedInPatronsView() {
        val tracker = tracker { chain -> ana.http.newCall(chain.request()).execute() }
        val closed = System.currentTimeMillis()

        // The view spans 60,000 ms, one minute, and ends now.
        assertTrue(view(tracker, "106", closed - 60_000, closed))
    }

    @Test
    fun aViewTheServerRefusesEndsAsFalseInsteadOfAnError() {
        val tracker = tracker { chain -> ana.http.newCall(chain.request()).execute() }
        val closed = System.currentTimeMillis()

        // A resource the library does not hold: the server refuses it with 404.
        assertFalse(view(tracker, "999", closed - 60_000, closed))
    }
}
