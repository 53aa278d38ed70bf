package velvitro.reader_kotlin.ui.mediaplayer.views

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import androidx.test.core.app.ApplicationProvider
import app.mediaplayer.strategy.PlayerProvider
import app.mediaplayer.views.MiniPlayerFragment
import app.network.CookieHelper
import app.preferences.PreferencesManager
import app.repository.LocalDataSource
import app.repository2.VelvitroRepository
import app.stats.SleepTimerManager
import com.google.gson.JsonObject
import download.DownloadType
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import libraryserver.LibraryFiles
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import social.waitFor
import usecases.GetBookmarksUseCase
import velvitro.reader.base.view.AppDatabase
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.download.DownloadRecordService
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen.shown
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.pictured
import velvitro.reader_kotlin.ui.main.MainActivity
import java.io.File
import java.time.Duration

/**
 * Ana's audio loan (the library's encrypted audio, two chapters) played as the app plays it: the
 * loan's open action on the bookshelf starts MediaPlayerActivity, whose AudioPlayerFragment drives
 * MediaPlayerViewModel and the Media3 controller of MediaPlayerService, which streams and decrypts
 * the chapters through EncryptedAudioDataSource. Robolectric binds the app's own service
 * (robolectric.bindRealServices); its audio track plays in Robolectric's time (ClockedAudioTrack).
 * The checks are made with the player paused, on what does not depend on elapsed playback: the
 * chapter sought, the speed set, the bookmark's stored position. Also the loan downloaded from the
 * shelf (played from its files, decrypted; a chapter missing from the device streamed), the video
 * loan in the video player, the mini player on the main screen once the player is left, the sleep
 * timer chosen on the player, and the listening position kept on the device and in the library
 * (nubeplayer media position) and resumed when the loan is opened again; the players' own close
 * controls, and every bookmark shown in the chapter button's sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClockedAudioTrack::class], instrumentedPackages = ["androidx.media3.common.util"])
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
        // The sleep timer is one per process: a countdown left running would end in the next test.
        SleepTimerManager.pauseTimer()
        System.clearProperty(REAL_SERVICES)
        // The media folders are the process's (AppDirs): the next test starts with none downloaded.
        runCatching { koin<VelvitroRepository>().getStorageDir().deleteRecursively() }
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
        "${koin<PlayerProvider>().getPlayer()?.javaClass?.simpleName}: state $playbackState, playWhenReady $playWhenReady, chapter $currentMediaItemIndex of $mediaItemCount at $currentPosition ms, error $playerError, uri ${currentMediaItem?.mediaMetadata?.extras?.getString("URI")}"
    }

    /**
     * Ana borrows record 104 as the library hands out protected audio, in two chapters of [seconds]
     * each, and opens it from her shelf (after [beforeOpening], with her signed in): the player
     * screen starts and, once the player has the chapters ready and the screen names the one playing,
     * she pauses it.
     */
    private fun openAudioLoan(seconds: Int = 60, beforeOpening: () -> Unit = {}): MediaPlayerActivity {
        server.state.records.getValue("104").apply {
            format = "AUDIO_OCS"
            chapters = TITLES
            durationSeconds = seconds
        }
        server.state.files["104"] = LibraryFiles.File("104.wav", "audio/wav", LibraryFiles.wav(seconds))
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "104")
        SignedInApp.signIn("ana", "ana-pass")
        // She downloads by hand, so the shelf streams the loan unless she downloads it.
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        beforeOpening()
        val intent = BookshelfScreen.open("104", MediaPlayerActivity::class.java)
        assertTrue(intent.getBooleanExtra("is_ocs", false))
        return openPlayer(intent)
    }

    /** The player screen started by [intent]: once it has the chapters ready and names the one playing, she pauses it. */
    private fun openPlayer(intent: Intent): MediaPlayerActivity {
        val activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        val chapter = activity.findViewById<TextView>(R.id.chapter)
        val shown = play {
            runCatching { player().mediaItemCount == 2 && player().playbackState == Player.STATE_READY }.getOrDefault(false) &&
                chapter.text == TITLES[player().currentMediaItemIndex]
        }
        assertTrue("chapter shown: ${chapter.text}, player: ${runCatching { described() }}", shown)
        if (player().playWhenReady) activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { !player().playWhenReady && !player().isLoading })
        return activity
    }

    private fun MediaPlayerActivity.playerScreen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /** The list on tab [tab] (0 chapters, 1 bookmarks) of the sheet that the player's chapter button opens. */
    private fun MediaPlayerActivity.sheetList(tab: Int): RecyclerView {
        findViewById<View>(R.id.chapter_button).performClick()
        val sheet = playerScreen().dialog(MediaPlayerBottomSheetFragment::class.java.simpleName)
        sheet.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.view.performClick()
        val page = if (tab == 0) ChaptersFragment::class.java else BookmarksFragment::class.java
        assertTrue(play { sheet.requireView().layOut(); sheet.childFragmentManager.fragments.any { page.isInstance(it) && it.view != null } })
        return sheet.childFragmentManager.fragments.first { page.isInstance(it) }.requireView() as RecyclerView
    }

    @Test
    fun anAudioLoanGoesToTheChapterChosenInItsListPlaysAtTheSpeedChosenAndClosesWithItsCloseControl() {
        val activity = openAudioLoan()
        val screen = activity.playerScreen() as AudioPlayerFragment
        assertEquals(listOf("301", "302"), (0 until 2).map { player().getMediaItemAt(it).mediaId })
        assertEquals("Voces del río", activity.findViewById<TextView>(R.id.title).text.toString())

        // The chapter list shows the record's chapters; she chooses the other one.
        val target = 1 - player().currentMediaItemIndex
        val list = activity.sheetList(0)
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

        // The player's back and close controls can be seen and tapped; she leaves with its close control.
        val shown = activity.window.decorView.apply { layOut() }
        assertNotNull(shown.pictured(activity.getString(R.string.STRING_REUSABLE_BACK_BUTTON)))
        shown.pictured(activity.getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAudioBookmarkAddedAtThePositionIsListedAndRemoved() {
        val activity = openAudioLoan()
        val screen = activity.playerScreen()

        // The bookmark button opens the bookmark sheet at the player's position; she names it and saves it.
        val at = player().currentMediaItemIndex to player().currentPosition / 1000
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

        // The player's bookmark list (the chapter button's sheet) shows it; deleting it takes it
        // off the list and off the library.
        val list = activity.sheetList(1)
        assertTrue(play { list.adapter?.itemCount == 1 })
        val row = list.row(0)
        assertEquals("Estribillo", row.findViewById<TextView>(R.id.title).text.toString())
        row.findViewById<View>(R.id.delete).performClick()
        assertTrue(play { list.adapter?.itemCount == 0 })
        assertTrue("saved: ${saved()}", play { saved().isEmpty() })
        // The device keeps the removal, marked for the library.
        assertEquals(listOf("Estribillo" to true), kept().map { it.title to it.isDeleted })
    }

    /** Her three bookmarks of the loan all show in the sheet that the player's chapter button opens, one under another. */
    @Test
    fun everyBookmarkShowsInThePlayersSheet() {
        val activity = openAudioLoan()
        val screen = activity.playerScreen()
        for (name in listOf("Uno", "Dos", "Tres")) {
            activity.findViewById<View>(R.id.bookmark_button).performClick()
            val sheet = screen.dialog(BookmarkDialogFragment.getClassName())
            sheet.requireView().findViewById<EditText>(R.id.edt_bookmark).setText(name)
            sheet.requireView().findViewById<View>(R.id.save_bookmark_button).performClick()
            assertTrue(play { screen.childFragmentManager.findFragmentByTag(BookmarkDialogFragment.getClassName()) == null })
        }
        val list = activity.sheetList(1)
        assertTrue(play { list.adapter?.itemCount == 3 })
        // The sheet laid out as the screen shows it.
        list.rootView.layOut()
        assertEquals(listOf("Dos", "Tres", "Uno"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }.sorted())
    }

    /**
     * She downloads the loan from her shelf, tapping its download control: each chapter is stored, as the
     * library hands it out (encrypted), where the player looks for it. Answers the chapter files.
     */
    private fun downloadFromShelf(): List<File> {
        val plain = LibraryFiles.wav(60)
        val audios = koin<VelvitroRepository>().getStorageDir()
        val files = listOf("104-1", "104-2").map { File(audios, "104/$it") }
        val shelf = koin<BookshelfViewModel>()
        shelf.loadData()
        waitFor { shelf.viewState.value is BookshelfViewModel.ViewState.Content }
        shelf.getAdapter().getOnDownloadClick()!!(shelf.getAdapter().shown().single { it.recordId == "104" })
        val stored = play { files.all { it.length() == plain.size.toLong() } }
        val state = runBlocking { withTimeoutOrNull(500) { koin<DownloadRecordService>().observeDownloadStates().first() } }
        assertTrue("on the device: ${audios.walk().map { it.relativeTo(audios).path + if (it.isFile) "=" + it.length() else "/" }.toList()}, download $state", stored)
        assertTrue(files.none { it.readBytes().copyOf(4).contentEquals(plain.copyOf(4)) })
        return files
    }

    /**
     * The loan downloaded from her shelf, opened from the shelf, plays those files, decrypted, not
     * the library's stream.
     */
    @Test
    fun aDownloadedAudioLoanPlaysItsDecryptedFilesFromTheDevice() {
        lateinit var files: List<File>
        val activity = openAudioLoan { files = downloadFromShelf() }
        assertFalse(activity.intent.getBooleanExtra("is_streaming", true))
        assertEquals(files.map { it.absolutePath }, (0 until 2).map { player().getMediaItemAt(it).mediaMetadata.extras?.getString("URI") })
        // The player reads the files as the 60 s recordings they are once decrypted.
        assertEquals(described(), 60_000L, player().duration)
        assertEquals(null, player().playerError)
    }

    /**
     * A download cut short (the second chapter's file is not on the device) leaves the loan
     * streamed: the chapter on the device plays from its file, the missing one from the library
     * (not from the loan's folder).
     */
    @Test
    fun aChapterMissingFromAnUnfinishedDownloadIsStreamedFromTheLibrary() {
        lateinit var files: List<File>
        val activity = openAudioLoan {
            files = downloadFromShelf()
            files[1].delete()
        }
        assertTrue(activity.intent.getBooleanExtra("is_streaming", false))
        val uris = (0 until 2).map { player().getMediaItemAt(it).mediaMetadata.extras?.getString("URI").orEmpty() }
        assertEquals(files[0].absolutePath, uris[0])
        assertTrue(uris[1], uris[1].startsWith(SignedInApp.LIBRARY_URL))
        // The next chapter loads from the library (it may play on to its end in no time here).
        activity.findViewById<View>(R.id.next_button).performClick()
        assertTrue(described(), play {
            player().currentMediaItemIndex == 1 && player().duration == 60_000L &&
                player().playbackState in listOf(Player.STATE_READY, Player.STATE_ENDED)
        })
        assertEquals(null, player().playerError)
    }

    /**
     * Her video loan (record 105), opened from the shelf, plays in the video player screen, whose
     * texts read white on its black screen and whose own close control leaves it.
     */
    @Test
    fun aVideoLoanOpenedFromTheShelfPlaysInTheVideoPlayerAndItsCloseControlLeavesIt() {
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "105")
        SignedInApp.signIn("ana", "ana-pass")
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val intent = BookshelfScreen.open("105", MediaPlayerActivity::class.java)
        assertFalse(intent.getBooleanExtra("is_audio", true))
        val activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        val screen = activity.playerScreen() as VideoPlayerFragment
        val view = screen.requireView()
        // It plays (a clip of 2 s, over in no time under Robolectric) and the video view shows the player.
        assertTrue(runCatching { described() }.toString(), play {
            runCatching { player().duration == 2_000L && (player().isPlaying || player().playbackState == Player.STATE_ENDED) }.getOrDefault(false) &&
                view.findViewById<PlayerView>(R.id.player_view).player === player()
        })
        assertEquals(null, player().playerError)
        assertFalse(activity.isFinishing)
        assertEquals("Taller de cerámica", view.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(listOf(Color.WHITE, Color.WHITE, Color.WHITE),
            listOf(R.id.title_text, R.id.chapter_label, R.id.speed_text).map { view.findViewById<TextView>(it).currentTextColor })
        view.rootView.apply { layOut() }.pictured(activity.getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))!!.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * She plays the loan and goes back from the player: the main screen shows the mini player with
     * the book; its pause button pauses the player.
     */
    @Test
    fun theMiniPlayerShowsThePlayingBookOnceThePlayerIsLeftAndPausesIt() {
        val activity = openAudioLoan(seconds = 900)
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { player().isPlaying })
        activity.findViewById<View>(R.id.back_button).performClick()
        assertTrue(activity.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(described(), play { main.supportFragmentManager.findFragmentByTag("MINI_PLAYER")?.view != null })
        val mini = main.supportFragmentManager.findFragmentByTag("MINI_PLAYER") as MiniPlayerFragment
        val title = mini.requireView().findViewById<TextView>(R.id.title)
        assertTrue("title ${title.text}", play { title.text == "Voces del río" })
        // Playing (not buffering), the mini player's button pauses.
        assertTrue(described(), play { player().isPlaying })
        val button = mini.requireView().findViewById<View>(R.id.play_pause_button)
        button.performClick()
        assertTrue(described(), play { !player().playWhenReady })
        assertTrue(play { button.contentDescription == main.getString(R.string.PLAYER_PLAY_BUTTON) })
    }

    /**
     * She sets the sleep timer to 5 minutes on the player and plays on: when the 5 minutes are
     * up, playback pauses, mid-chapter.
     */
    @Test
    fun theSleepTimerChosenOnThePlayerPausesPlaybackWhenItRunsOut() {
        val activity = openAudioLoan(seconds = 900)
        activity.findViewById<View>(R.id.temp_button).performClick()
        val options = activity.playerScreen().dialog(SleepTimerDialogFragment.getTag()).requireView().findViewById<RecyclerView>(R.id.list)
        options.row(SleepTimerAdapter.SleepTimerOption.values().indexOf(SleepTimerAdapter.SleepTimerOption.MINUTES_05)).performClick()
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { player().isPlaying })
        assertTrue(SleepTimerManager.isRunning())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        assertTrue(described(), play { !player().playWhenReady })
        assertFalse(SleepTimerManager.isRunning())
        // Not paused by the end of the book.
        assertTrue(described(), player().playbackState != Player.STATE_ENDED)
    }

    /**
     * She plays the loan from 5:00 of its second chapter (next chapter, the progress bar dragged
     * there, play, pause): the position is kept on the device and sent to the library. She leaves
     * the player and the app (the main screen releases the player); opened again from her shelf,
     * the loan resumes in that chapter at that position.
     */
    @Test
    fun theListeningPositionIsKeptAndSentToTheLibraryAndTheLoanResumesThere() {
        val activity = openAudioLoan(seconds = 900)
        activity.findViewById<View>(R.id.next_button).performClick()
        val bar = activity.findViewById<SeekBar>(R.id.player_progress)
        assertTrue(described(), play { player().currentMediaItemIndex == 1 && bar.max == 900 })
        bar.progress = 300
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertTrue(described(), play { player().currentPosition in 300_000L..301_000L })
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        // It plays on from there (not from the start of the book, nor paused by the chapter being all loaded).
        assertTrue(described(), play { player().isPlaying && player().currentMediaItemIndex == 1 && player().currentPosition > 303_000 })
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { !player().playWhenReady })

        // The library holds Ana's position in the audio (its player id is the record's): the second
        // chapter where she paused it, once the player has settled there; so does the device.
        val held = { server.state.mediaPositions.values.filter { it["mediaId"]?.asString == "104" && it["userId"]?.asString == "1001" } }
        val at = { held().singleOrNull()?.let { it["chapter"]?.asString to it["position"]?.asLong } }
        assertTrue("held ${held()}, ${described()}", play { at() == "1" to player().currentPosition / 1000 })
        val seconds = at()!!.second!!
        assertTrue("held ${held()}", seconds > 302)
        val kept = { runBlocking { koin<LocalDataSource>().getLastUsed("104") } }
        assertTrue("kept ${kept()}", play { kept()?.position == seconds.toString() })
        assertEquals("kept ${kept()}", "1", kept()!!.chapter)

        // She goes back from the player and leaves the app.
        activity.findViewById<View>(R.id.back_button).performClick()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()

        // Opened again from her shelf, the player starts in that chapter at that position.
        val intent = BookshelfScreen.open("104", MediaPlayerActivity::class.java)
        assertEquals(1, intent.getIntExtra("chapter", 0))
        assertEquals(seconds * 1000, intent.getLongExtra("progress", 0))
        openPlayer(intent)
        assertEquals(described(), 1, player().currentMediaItemIndex)
        // (It plays on at once, so it may be past that point already.)
        assertTrue("from $seconds s: ${described()}", player().currentPosition >= seconds * 1000)
    }

    /**
     * This device keeps nothing of hers (a fresh database), but the library holds her position in
     * the audio from her other device: 5:00 into its second chapter. Opened from her shelf, the
     * loan starts there.
     */
    @Test
    fun onAFreshDeviceTheAudioLoanResumesWhereTheLibraryKeptHerPosition() {
        server.state.mediaPositions["9"] = JsonObject().apply {
            addProperty("id", "9"); addProperty("userId", "1001"); addProperty("mediaId", "104")
            addProperty("chapter", "1"); addProperty("position", 300); addProperty("percentage", 0.6)
            addProperty("lastView", System.currentTimeMillis())
        }
        openAudioLoan(seconds = 900)
        assertEquals(described(), 1, player().currentMediaItemIndex)
        assertTrue(described(), player().currentPosition >= 300_000)
    }

    /**
     * The library's position service is down while she listens: the position she has reached is
     * kept on the device, pending. When the connection comes back (ConnectivityMonitor tells the
     * app, its listener), the app sends what is pending and the library then holds that position.
     */
    @Test
    fun aListeningPositionTheLibraryCouldNotTakeIsSentWhenTheConnectionComesBack() {
        server.state.mediaPositionsDown = true
        // She plays the loan from 5:00 and pauses it.
        val activity = openAudioLoan(seconds = 900)
        val bar = activity.findViewById<SeekBar>(R.id.player_progress)
        assertTrue(described(), play { bar.max == 900 })
        bar.progress = 300
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertTrue(described(), play { player().currentPosition in 300_000L..301_000L })
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { player().isPlaying })
        activity.findViewById<View>(R.id.play_pause_button).performClick()
        assertTrue(described(), play { !player().playWhenReady })

        // The device keeps her position in this loan, pending; the library has none. (A post made
        // while she was still playing may be refused after the one made on pausing, so the row is
        // read once both are answered.)
        val pending = { runBlocking { koin<LocalDataSource>().getPendingLastUsed() }.map { Triple(it.recordId, it.chapter, it.position) } }
        assertTrue("pending ${pending()}, ${described()}", play { pending().isNotEmpty() })
        val answered = System.currentTimeMillis() + 1_000
        play { System.currentTimeMillis() > answered }
        val kept = pending().single()
        assertEquals("104", kept.first)
        val held = { server.state.mediaPositions.values.filter { it["mediaId"]?.asString == "104" && it["userId"]?.asString == "1001" } }
        assertEquals(emptyList<Any>(), held())

        // The service and the connection are back: the library holds that position, nothing is pending.
        server.state.mediaPositionsDown = false
        ApplicationProvider.getApplicationContext<VelvitroApp>().onConnected(CookieHelper.WIFI)
        assertTrue("held ${held()}, pending ${pending()}", play {
            held().map { Triple("104", it["chapter"]?.asString, it["position"]?.asLong.toString()) } == listOf(kept) && pending().isEmpty()
        })
    }

    private companion object {
        const val REAL_SERVICES = "robolectric.bindRealServices"
        val TITLES = listOf("Primera voz", "Segunda voz")
    }
}
