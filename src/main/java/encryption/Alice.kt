package encryption

import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts ranges of an encrypted audio file, local or remote, so a player can read it piece by
 * piece. The files are AES in counter mode from a zero counter, with the SHA-256 of the app's
 * password as the 256-bit key, so any byte range can be decrypted on its own.
 */
class Alice {

    /**
     * Reads [length] bytes of the file at [path] from [position] and returns them decrypted.
     */
    @Throws(IOException::class)
    fun decryptFile(path: String, length: Long, position: Long, password: String): ByteArray {
        val bytes = RandomAccessFile(path, "r").use { file ->
            val size = minOf(length, file.length() - position).coerceAtLeast(0L)
            val buffer = ByteArray(size.toInt())
            file.seek(position)
            file.readFully(buffer)
            buffer
        }
        return decrypt(bytes, position, password)
    }

    /**
     * Requests [length] bytes of the file at [url] from [position] (an HTTP range, never past
     * [contentLength] when it is known) and returns them decrypted.
     */
    @Throws(IOException::class)
    fun decryptUrl(url: String, length: Long, position: Long, password: String, contentLength: Long): ByteArray {
        var end = position + length - 1
        if (contentLength > 0 && end > contentLength - 1) end = contentLength - 1
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Range", "bytes=$position-$end")
            val code = connection.responseCode
            if (code !in 200..299) {
                throw IOException("HTTP $code for $url")
            }
            val bytes = connection.inputStream.use { readAll(it) }
            // A server that ignores the range sends the whole file from its start.
            val range = if (code == HttpURLConnection.HTTP_PARTIAL) bytes
            else bytes.copyOfRange(position.toInt().coerceAtMost(bytes.size), (end + 1).toInt().coerceAtMost(bytes.size))
            return decrypt(range, position, password)
        } finally {
            connection.disconnect()
        }
    }

    private fun readAll(input: InputStream): ByteArray = input.readBytes()

    private fun decrypt(bytes: ByteArray, position: Long, password: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(password), counterAt(position / BLOCK))
        // The counter block starts at the block holding position; the bytes of that block before
        // position are run through the cipher and dropped.
        val skip = (position % BLOCK).toInt()
        if (skip > 0) cipher.update(ByteArray(skip))
        return cipher.doFinal(bytes)
    }

    private fun counterAt(block: Long): IvParameterSpec {
        val iv = ByteArray(BLOCK.toInt())
        var value = block
        for (i in iv.indices.reversed()) {
            iv[i] = (value and 0xFF).toByte()
            value = value ushr 8
        }
        return IvParameterSpec(iv)
    }

    private fun key(password: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.toByteArray(StandardCharsets.UTF_8)), "AES")

    companion object {
        private const val TRANSFORMATION = "AES/CTR/NoPadding"
        private const val BLOCK = 16L
    }
}
