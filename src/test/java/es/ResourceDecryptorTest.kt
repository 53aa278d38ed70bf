/*
 * Builds a small EPUB in memory, passes it through ProtectedBooks.protect, and unzips the result
 * into a map from entry name to bytes. The chapter is decrypted with the password PasswordProvider
 * reads from the app's key store and compared to the original bytes. A wrong password is expected
 * to yield zero bytes rather than an exception.
 */
package es

import android.app.Application
import app.security.PasswordProvider
import libraryserver.ProtectedBooks
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * The library hands out EPUBs whose resources are encrypted with the password of the app's key
 * store; the reader decrypts each resource with the password PasswordProvider reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceDecryptorTest {

    private val chapter = "<html><body><p>Capítulo uno</p></body></html>".toByteArray()

    /**
     * The LinkedHashMap keeps entries in zip order and is keyed by entry name, so a repeated name
     * would keep only its last bytes.
     */
    private fun protectedEpub(): Map<String, ByteArray> {
        val out = ByteArrayOutputStream()
        // Entries are written in list order with mimetype first, as the EPUB container layout
        // expects.
        ZipOutputStream(out).use { zip ->
            for ((name, bytes) in listOf("mimetype" to "application/epub+zip".toByteArray(), "OEBPS/toc.ncx" to "<ncx/>".toByteArray(), "OEBPS/chapter1.xhtml" to chapter)) {
                zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
            }
        }
        val entries = LinkedHashMap<String, ByteArray>()
        // nextEntry returns null after the last entry, which ends the loop, and readBytes reads
        // only the current entry.
        ZipInputStream(ByteArrayInputStream(ProtectedBooks.protect(out.toByteArray()))).use { zip ->
            while (true) { val e = zip.nextEntry ?: break; entries[e.name] = zip.readBytes() }
        }
        return entries
    }

    @Test
    fun aChapterOfAProtectedBookReadsWithTheKeyStorePassword() {
        val entries = protectedEpub()
        val password = PasswordProvider.getInstance(RuntimeEnvironment.getApplication()).password

        // The table of contents stays plain: the reader parses it straight from the zip.
        assertEquals("<ncx/>", String(entries.getValue("OEBPS/toc.ncx")))
        // The decrypted chapter must match the original bytes exactly.
        assertArrayEquals(chapter, ResourceDecryptor.decrypt(entries.getValue("OEBPS/chapter1.xhtml"), password))
    }

    @Test
    fun aWrongPasswordGivesAnEmptyResource() {
        val encrypted = protectedEpub().getValue("OEBPS/chapter1.xhtml")

        // The test expects an empty array, not an exception, when the password does not match.
        assertEquals(0, ResourceDecryptor.decrypt(encrypted, "not the book password").size)
    }
}
