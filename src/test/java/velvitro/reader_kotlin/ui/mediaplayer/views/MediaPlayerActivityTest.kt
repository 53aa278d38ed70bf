package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.mediaplayer.strategy.PlayerProvider
import app.preferences.PreferencesManager
import app.repository.LocalDataSource
import download.DownloadType
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryFiles
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import social.waitFor
import usecases.GetBookmarksUseCase
import velvitro.reader.base.view.AppDatabase
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen
import java.time.Duration

/**
 * Ana's audio loan (the library's encrypted audio, two chapters) played as the app plays it: the
 * loan's open action on the bookshelf starts MediaPlayerActivity, whose AudioPlayerFragment drives
 * MediaPlayerViewModel and the Media3 controller of MediaPlayerService, which streams and decrypts
 * the chapters through EncryptedAudioDataSource. Robolectric binds the app's own service
 * (robolectric.bindRealServices). Under Robolectric the audio track takes samples as fast as they
 * are decoded, so the checks are made with the player paused, on what does not depend on elapsed
 * playback: the chapter sought, the speed set, the bookmark's stored position.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPlayerActivityTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        System.setProperty(REAL_SERVICES, "true")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        server = SignedInApp.startServer()
    }

    @After
    fun stop() {
        runCatching { koin<PlayerProvider>().getPlayer()?.release() }
        System.clearProperty(REAL_SERVICES)
        stopKoin()
        // The app's database is one per process (AppDatabase.instance): the next test starts on a
        // new device, without this test's last-used chapter and speed.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        server.close()
    }

    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)

    /** Runs the main looper and its clock (the player's clock) until [done], at most 20 s. */
    private fun play(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return true
    }

    /** Row [index] of a list on screen, laid out as the screen lays it out. */
    private fun RecyclerView.row(index: Int): View {
        if (findViewHolderForAdapterPosition(index) == null) {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun Fragment.dialog(tag: String): DialogFragment {
        waitFor { childFragmentManager.findFragmentByTag(tag)?.view != null }
        return childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun player(): Player = koin<PlayerProvider>().getPlayer()!!.getPlayer()!!

    private fun described() = with(player()) {
        "state $playbackState, playWhenReady $playWhenReady, chapter $currentMediaItemIndex of $mediaItemCount at $currentPosition ms, error $playerError"
    }

    /**
     * Ana borrows record 104 as the library hands out protected audio, in two chapters of 60 s,
     * and opens it from her shelf: the player screen starts and, once the player has the chapters
     * and the screen names the one playing, she pauses it.
     */
    private fun openAudioLoan(): MediaPlayerActivity {
        server.state.records.getValue("104").apply {
            format = "AUDIO_OCS"
            chapters = TITLES
            durationSeconds = 60
        }
        server.state.files["104"] = LibraryFiles.File("104.wav", "audio/wav", LibraryFiles.wav(60))
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "104")
        SignedInApp.signIn("ana", "ana-pass")
        // She downloads by hand, so the shelf streams the loan.
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val intent = BookshelfScreen.open("104", MediaPlayerActivity::class.java)
        assertTrue(intent.getBooleanExtra("is_ocs", false))
        val activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        val chapter = activity.findViewById<TextView>(R.id.chapter)
        val shown = play {
            runCatching { player().mediaItemCount == 2 && player().playbackState != Player.STATE_IDLE }.getOrDefault(false) &&
                chapter.text == TITLES[player().currentMediaItemIndex]
        }
        assertTrue("chapter shown: ${chapter.text}, player: ${runCatching { described() }}", shown)
        if (player().playWhenReady) activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { !player().playWhenReady && !player().isLoading })
        return activity
    }

    private fun MediaPlayerActivity.playerScreen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    @Test
    fun anAudioLoanGoesToTheChapterChosenInItsListAndPlaysAtTheSpeedChosen() {
        val activity = openAudioLoan()
        val screen = activity.playerScreen() as AudioPlayerFragment
        assertEquals(listOf("301", "302"), (0 until 2).map { player().getMediaItemAt(it).mediaId })
        assertEquals("Voces del río", activity.findViewById<TextView>(R.id.title).text.toString())

        // The chapter list shows the record's chapters; she chooses the other one.
        val target = 1 - player().currentMediaItemIndex
        activity.findViewById<View>(R.id.chapter_button).performClick()
        val list = screen.dialog(ChapterListDialogFragment::class.java.simpleName).requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(play { list.adapter?.itemCount == 2 })
        assertEquals(TITLES, (0 until 2).map { list.row(it).findViewById<TextView>(R.id.title).text.toString() })
        list.row(target).performClick()
        val chapter = activity.findViewById<TextView>(R.id.chapter)
        assertTrue("chapter shown: ${chapter.text}, player: ${described()}", play {
            player().currentMediaItemIndex == target && chapter.text == TITLES[target]
        })
        assertTrue(described(), player().currentPosition < 1_000)

        // The speed list: 1.5x is chosen; the player plays at it and the screen shows it.
        activity.findViewById<View>(R.id.speed_text).performClick()
        val speeds = screen.dialog(PlaybackSpeedFragment.logTag).requireView().findViewById<RecyclerView>(R.id.list)
        speeds.row(PlaybackSpeedAdapter.PlaybackSpeed.values().indexOf(PlaybackSpeedAdapter.PlaybackSpeed.SPEED_150)).performClick()
        val speedText = activity.findViewById<TextView>(R.id.speed_text)
        assertTrue("speed shown: ${speedText.text}, player: ${player().playbackParameters}", play {
            player().playbackParameters.speed == 1.5f && speedText.text == "1.5x"
        })
    }

    @Test
    fun anAudioBookmarkAddedAtThePositionIsListedAndRemoved() {
        val activity = openAudioLoan()
        val screen = activity.playerScreen()

        // The bookmark button opens the bookmark sheet at the player's position; she names it and saves it.
        val at = player().currentMediaItemIndex to player().bufferedPosition / 1000
        activity.findViewById<View>(R.id.bookmark_button).performClick()
        val sheet = screen.dialog(BookmarkDialogFragment.getClassName())
        sheet.requireView().findViewById<EditText>(R.id.edt_bookmark).setText("Estribillo")
        sheet.requireView().findViewById<View>(R.id.save_bookmark_button).performClick()

        // The library now holds it for this audio at that position, and so does the device.
        val saved = { runBlocking { koin<GetBookmarksUseCase>().execute("104").first() } }
        assertTrue("saved: ${saved()}", play { saved().any { it.title == "Estribillo" } })
        assertEquals(listOf(at), saved().map { it.chapter to it.time })
        val kept = { runBlocking { koin<LocalDataSource>().getBookmarks("104") } }
        assertEquals(listOf("Estribillo" to false), kept().map { it.title to it.isDeleted })

        // The player's bookmark list shows it; deleting it takes it off the list.
        val bookmarks = BookmarksFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, bookmarks).commitNow()
        val list = bookmarks.requireView() as RecyclerView
        assertTrue(play { list.adapter?.itemCount == 1 })
        val row = list.row(0)
        assertEquals("Estribillo", row.findViewById<TextView>(R.id.title).text.toString())
        row.findViewById<View>(R.id.delete).performClick()
        assertTrue(play { list.adapter?.itemCount == 0 })
        // The device keeps the removal for the library (sent with the pending bookmarks).
        assertTrue("kept: ${kept()}", play { kept().map { it.title to it.isDeleted } == listOf("Estribillo" to true) })
    }

    private companion object {
        const val REAL_SERVICES = "robolectric.bindRealServices"
        val TITLES = listOf("Primera voz", "Segunda voz")
    }
}
