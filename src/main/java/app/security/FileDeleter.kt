/*
 * Two independent helpers. The first is an instance method that AES-CBC decrypts a Base64 string
 * using a UTF-8 string key, and returns its input unchanged if anything fails. The second is a
 * companion function that overwrites a file with pseudo-random bytes on a background IO coroutine,
 * deletes it, and then removes its parent directory if that left it empty. They share no state,
 * and secureDelete returns before any of its work runs.
 */
package app.security

import util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class FileDeleter {
    private val transformation = "AES/CBC/PKCS5Padding"
    private val algorithm = "AES"

    /**
     * Builds a 16-byte IV, the AES block size, with every byte zero, so every decrypt call uses
     * the same IV.
     */
    private fun createZeroIv(): IvParameterSpec {
        val iv = ByteArray(16)
        Arrays.fill(iv, 0x0.toByte())
        return IvParameterSpec(iv)
    }

    /**
     * The key is the UTF-8 encoding of secretKey, so it must encode to 16, 24 or 32 bytes for AES.
     * Any exception, such as a wrong key length, bad padding or undecodable Base64, makes it
     * return stringToDecrypt as given.
     */
    fun decrypt(secretKey: String, stringToDecrypt: String?): String? {
        val result: ByteArray
        try {
            val cipher = Cipher.getInstance(transformation)

            val ivSpec = createZeroIv()
            val secretKeyBytes = secretKey.toByteArray(StandardCharsets.UTF_8)
            val keySpec = SecretKeySpec(secretKeyBytes, algorithm)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            result = cipher.doFinal(AppUtils.base64Decode(stringToDecrypt))
            return result.toString(Charsets.UTF_8)
        } catch (e: Exception) {
        }
        return stringToDecrypt
    }

    companion object {
        /**
         * Deletes the parent only when listFiles reports it empty; a null listing leaves it in
         * place, and no grandparent is ever checked.
         */
        private fun deleteParentIfEmpty(file: File) {
            val parent = file.parentFile
            if (parent != null && parent.isDirectory) {
                val files = parent.listFiles()
                if (files != null && files.isEmpty()) {
                    parent.delete()
                }
            }
        }

        /**
         * Nothing happens if the file is absent at call time; otherwise overwrite and delete run
         * later in an unowned IO scope, so callers cannot wait for or cancel them.
         */
        fun secureDelete(file: File) {
            if (file.exists()) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val fileSize = file.length()
                        if (fileSize > 0) {
                            // Overwrite the content with random bytes before deleting the file
                            val noiseSource = Random(System.currentTimeMillis())
                            // Writes exactly fileSize bytes in 8 KB chunks with the last chunk
                            // trimmed, e.g. a 20000-byte file gets 8192 + 8192 + 3616 bytes.
                            file.outputStream().use { out ->
                                val buf = ByteArray(8192)
                                var written = 0L
                                while (written < fileSize) {
                                    noiseSource.nextBytes(buf)
                                    val remaining = fileSize - written
                                    val chunk =
                                        if (remaining >= buf.size) buf.size else remaining.toInt()
                                    out.write(buf, 0, chunk)
                                    written += chunk
                                }
                                out.flush()
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // Inside finally, so the file is deleted and its parent checked even when
                        // writing throws.
                        file.delete()
                        deleteParentIfEmpty(file)
                    }
                }
            }
        }
    }
}
