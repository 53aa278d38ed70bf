/*
 * Encrypts generated audio into a temp file and opens it through EncryptedAudioDataSource as a
 * local path. It reads the file to its end in 64 KiB calls and compares the result with the
 * plaintext. Koin supplies what NetworkUtils looks up: a session store that fails on any call, and
 * a real PreferencesManager. The error listener also fails if called, so the test passes only if a
 * purely local read needs neither.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import android.app.Application
import android.net.Uri
import androidx.media3.datasource.DataSpec
import app.network4.NetworkUtils
import app.preferences.PreferencesManager
import app.repository.LocalFileDataSource
import app.security.KeyManager
import libraryserver.EncryptedAudio
import libraryserver.LibraryFiles
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy

/**
 * Playing a downloaded encrypted audio file: the player reads it through EncryptedAudioDataSource,
 * which decrypts it chunk by chunk (1,280,000 bytes each) with the app's password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptedAudioDataSourceTest {

    @After
    fun stop() {
        // Each test starts Koin, so it is stopped after each one.
        stopKoin()
    }

    @Test
    fun anEncryptedAudioFileReadsBackWholeAcrossItsChunks() {
        val context = RuntimeEnvironment.getApplication()
        // NetworkUtils looks up the session store and the preferences; a local file never asks them.
        val sessionStore = Proxy.newProxyInstance(LocalFileDataSource::class.java.classLoader,
            arrayOf(LocalFileDataSource::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as LocalFileDataSource
        startKoin { modules(module {
            single { sessionStore }
            single { PreferencesManager(context, KeyManager(context)) }
        }) }
        // Kept in plain form for the byte-for-byte comparison at the end.
        val audio = LibraryFiles.wav(90)
        val file = File.createTempFile("chapter", ".wav").apply { writeBytes(EncryptedAudio.encrypt(audio)) }
        // The file holds only encrypted bytes; the source must decrypt them itself.
        val source = EncryptedAudioDataSource(-1L, NetworkUtils(context), true, { true }, context,
            object : EncryptedAudioDataSource.ErrorListener {
                override fun onError(source: String, position: Long) = error("no token refresh for a local file")
            })

        val read = ByteArrayOutputStream()
        // The URI is a bare absolute path, without a scheme.
        source.open(DataSpec(Uri.parse(file.absolutePath)))
        val buffer = ByteArray(64 * 1024)
        while (true) {
            // A read may return fewer bytes than the buffer holds, so only n bytes are written. A
            // negative result (Media3's end of input) ends the loop.
            val n = source.read(buffer, 0, buffer.size)
            if (n < 0) break
            read.write(buffer, 0, n)
        }
        source.close()

        // Byte-for-byte equality: a dropped or repeated byte at any chunk boundary would fail it.
        assertArrayEquals(audio, read.toByteArray())
    }
}
