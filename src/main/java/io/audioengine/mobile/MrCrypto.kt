/*
 * Encrypts and decrypts data in fixed-size AES chunks, and stores each chunk as a fresh 16-byte IV
 * followed by its cipher text. An instance is bound once, through encryptTo or decryptFrom, to one
 * caller-owned stream and to a key parsed by stringToKey. After that, each write emits one chunk
 * record and each read returns one decrypted chunk until the stream ends. The size helpers convert
 * between plain and on-disk lengths using the same 16-byte overhead per chunk.
 */
package io.audioengine.mobile

import android.content.Context
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Chunked AES stream helper. Each chunk is stored on disk as a 16-byte IV followed by the cipher text.
 */
class MrCrypto(private val context: Context, private val config: EncryptionConfig) {

    private val encryptBuffer: ByteArray
    /**
     * Holds one whole on-disk chunk; read fills it from index 16 onward, so the cipher text always
     * starts at offset 16.
     */
    private val chunkBuffer: ByteArray
    private val cipher: Cipher?
    val chunkSize: Int

    /**
     * Set by read when the input stream reports its end; any later read returns -1 without
     * touching the stream.
     */
    var done: Boolean = false
    /**
     * Starts as MODE_NONE; encryptTo and decryptFrom both throw once any mode is chosen, so an
     * instance works in one direction only.
     */
    private var mode: Short = MODE_NONE

    private var output: OutputStream? = null
    private var input: InputStream? = null

    private var key: SecretKey? = null
    private var iv: IvParameterSpec? = null

    init {
        chunkSize = config.chunckSize()
        chunkBuffer = ByteArray(chunkSize + 16)
        encryptBuffer = ByteArray(chunkSize)
        cipher = config.cipher()
    }

    /**
     * Accepts only complete groups of four Base64 characters, with at most two '=' padding
     * characters at the end.
     */
    private fun isBase64(s: String): Boolean {
        val base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        val p = Pattern.compile(base64Pattern)
        val m = p.matcher(s)
        return m.matches()
    }

    // Nothing to release; the streams belong to the caller.
    @Throws(AudioEngineException::class)
    fun close() {
    }

    @Throws(AudioEngineException::class)
    fun decryptFrom(inputStream: InputStream, skey: String) {
        key = stringToKey(skey)
        if (mode != MODE_NONE) {
            throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        }
        input = inputStream
        mode = MODE_DECRYPT
    }

    @Throws(AudioEngineException::class)
    fun encryptTo(os: OutputStream, skey: String) {
        key = stringToKey(skey)
        if (mode != MODE_NONE) {
            throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        }
        output = os
        mode = MODE_ENCRYPT
    }

    /**
     * Each full chunk adds 16 bytes for its IV, and a trailing partial chunk adds its own 16; with
     * chunkSize 1000, 2500 plain bytes give 2*1016 + 500 + 16 = 2548.
     */
    fun encryptedSize(plainSize: Long): Long {
        if (plainSize % chunkSize > 0) {
            return plainSize / chunkSize * (chunkSize + 16) + plainSize % chunkSize + 16
        } else {
            return plainSize / chunkSize * (chunkSize + 16)
        }
    }

    fun getChunkOnDiskSize(): Int {
        return chunkSize + 16
    }


    fun originalSize(length: Long): Long {
        // Rounds the chunk count up so a short final chunk still removes one IV; 2548 bytes with
        // chunkSize 1000 give ceil(2548/1016) = 3 and 2548 - 48 = 2500.
        val nblocks = Math.ceil(length.toDouble() / getChunkOnDiskSize().toDouble()).toLong()
        return length - nblocks * 16
    }


    fun randomIVBytes(): ByteArray {
        val ivbytes = ByteArray(16)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(ivbytes)
        return ivbytes
    }


    @Throws(AudioEngineException::class)
    fun read(dst: ByteArray, dstOffset: Int): Int {
        if (mode != MODE_DECRYPT) {
            throw AudioEngineException("This MrCrypto instance is not in decrypt mode. Did you rememeber to call decryptFrom ()?")
        }
        if (done) {
            return -1
        }
        try {
            // The IV is read byte by byte so that end of stream before its first byte is a clean
            // end, while end inside the IV is an error.
            val ivbytes = ByteArray(16)
            val toRead = chunkSize + 16
            var numRead = 0
            while (numRead < 16) {
                val nextByte = input!!.read()
                if (nextByte == -1 && numRead == 0) {
                    done = true
                    return -1
                }
                if (nextByte == -1) {
                    throw AudioEngineException("end of file during header")
                }
                ivbytes[numRead] = nextByte.toByte()
                numRead++
            }
            // Loops because a stream read may return fewer bytes than requested; a -1 marks the
            // final, shorter chunk and ends the loop.
            while (numRead < toRead) {
                val bytesRead = input!!.read(chunkBuffer, numRead, toRead - numRead)
                if (bytesRead == -1) {
                    println("received -1 from underlying input stream")
                    done = true
                    break
                }
                numRead += bytesRead
            }
            iv = IvParameterSpec(ivbytes)
            if (cipher == null) throw AudioEngineException("Cipher not initialized.")
            // Every chunk carries its own IV, so the cipher is re-initialised on each call.
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            if (numRead == toRead) {
                return cipher.doFinal(chunkBuffer, 16, chunkSize, dst, dstOffset)
            } else {
                // last, shorter chunk
                return cipher.doFinal(chunkBuffer, 16, numRead - 16, dst, dstOffset)
            }
        } catch (e: Exception) {
            throw AudioEngineException(e.toString())
        }

    }


    @Throws(AudioEngineException::class)
    fun stringToKey(key: String): SecretKeySpec {
        try {
            // Keys whose length is not 32 always use keyToBytes; a 32-character key uses
            // keyToBytes only when it looks like Base64 and the PLAYBACK_ERROR preferences hold no
            // error flag for it.
            return if (key.length != 32) {
                SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
            } else {
                // 32-character keys are treated as key strings unless they are Base64 and had no playback error
                if (!isBase64(key) || context.getSharedPreferences("PLAYBACK_ERROR", Context.MODE_PRIVATE).getBoolean("$key-playback-error", false)) {
                    SecretKeySpec(KeyMangler.keyStringToBytes(key), "AES")
                } else {
                    SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
                }
            }
        } catch (e: Exception) {
            throw AudioEngineException(e.message)
        }

    }

    @Throws(AudioEngineException::class)
    fun write(buf: ByteArray, offset: Int, length: Int) {
        try {
            // Each call writes one self-contained record, a new random IV then the cipher text, so
            // callers pass at most one chunk per call to match what read expects.
            val ivb = randomIVBytes()
            iv = IvParameterSpec(ivb)
            if (cipher == null) {
                throw AudioEngineException("Cipher not initialized.")
            }
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            cipher.doFinal(buf, offset, length, encryptBuffer)
            output!!.write(ivb, 0, ivb.size)
            output!!.write(encryptBuffer, 0, length)
        } catch (e: Exception) {
            println("EXCEPTION writing to output: " + e.message)
            throw AudioEngineException(e.toString())
        }

    }

    companion object {
        private val MODE_ENCRYPT: Short = 1
        private val MODE_DECRYPT: Short = 2
        private val MODE_NONE: Short = 3

        /**
         * Draws 16 random bytes, the size of an AES-128 key, and returns them in the string form
         * produced by KeyMangler.bytesToKeyString.
         */
        @JvmStatic
        fun randomKey(): String {
            val kb = ByteArray(16)
            val secureRandom = SecureRandom()
            secureRandom.nextBytes(kb)
            return KeyMangler.bytesToKeyString(kb)
        }
    }

}
