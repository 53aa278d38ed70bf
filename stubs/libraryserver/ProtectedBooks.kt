/*
 * Stand-in for the library's web service: the protection of the EPUB files it hands out. Every
 * resource inside the zip is encrypted the way the reader decrypts it (es.ResourceDecryptor:
 * AES/CBC/PKCS5Padding, zero IV, key = SHA-256 of the book password), except the mimetype, the
 * container, the package document and the tables of contents (toc.ncx, toc.xhtml, contents.xhtml),
 * which the reader reads plain from the zip (app.epub.EpubBookSource). The password is the app key
 * of the key store the app ships (src/main/assets/default_values, whose own password is in
 * src/main/res/raw/background_example after its length byte), read as app.security.KeyManager and
 * PasswordProvider read it.
 */
package libraryserver

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ProtectedBooks {

    /** The book password: the key store's "app" key, each byte taken as a char. */
    val password: String by lazy {
        val raw = File("src/main/res/raw/background_example").readBytes()
        val storePassword = CharArray(raw[0].toInt()) { raw[it + 1].toInt().toChar() }
        val store = KeyStore.getInstance(KeyStore.getDefaultType())
        File("src/main/assets/default_values").inputStream().use { store.load(it, storePassword) }
        String(store.getKey("app", storePassword).encoded.map { it.toInt().toChar() }.toCharArray())
    }

    private fun plain(name: String) =
        name == "mimetype" || name.endsWith("container.xml") || name.endsWith("content.opf") ||
            name.endsWith("toc.ncx") || name.endsWith("toc.xhtml") || name.endsWith("contents.xhtml")

    fun encrypt(bytes: ByteArray, password: String = this.password): ByteArray {
        val key = MessageDigest.getInstance("SHA-256").digest(password.toByteArray(StandardCharsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16)))
        return cipher.doFinal(bytes)
    }

    /** The same EPUB with its resources encrypted; entry order, names and times are kept. */
    fun protect(epub: ByteArray, password: String = this.password): ByteArray {
        val out = ByteArrayOutputStream()
        ZipInputStream(ByteArrayInputStream(epub)).use { input ->
            ZipOutputStream(out).use { zip ->
                while (true) {
                    val entry = input.nextEntry ?: break
                    val data = input.readBytes().let { if (plain(entry.name)) it else encrypt(it, password) }
                    zip.putNextEntry(ZipEntry(entry.name).apply {
                        time = entry.time
                        if (entry.method == ZipEntry.STORED) {
                            method = ZipEntry.STORED
                            size = data.size.toLong()
                            compressedSize = data.size.toLong()
                            crc = CRC32().apply { update(data) }.value
                        }
                    })
                    zip.write(data)
                    zip.closeEntry()
                }
            }
        }
        return out.toByteArray()
    }
}
