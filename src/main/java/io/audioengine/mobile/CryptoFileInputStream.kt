/*
 * Exposes an encrypted file as a stream of decrypted bytes, one chunk at a time. The constructor
 * opens the file and passes it with skey to crypto.decryptFrom, closing the file if that throws.
 * read refills a chunk-sized buffer through crypto.read whenever it is drained. seekTo moves
 * fileStream forward by whole on-disk chunks and records an offset into the next chunk, which the
 * following refill applies.
 */
package io.audioengine.mobile

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class CryptoFileInputStream @Throws(AudioEngineException::class) constructor(file: File, private var crypto: MrCrypto, skey: String) : InputStream(),
    SeekableInputStream {
    private val fileStream: FileInputStream = FileInputStream(file)
    private val buffer: ByteArray
    private var bufferPos: Int
    private var bufferLimit: Int
    private var pendingSkip: Int

    init {
        try {
            crypto.decryptFrom(fileStream, skey)
        } catch (e: Exception) {
            fileStream.close()
            throw e
        }

        buffer = ByteArray(crypto.chunkSize)
        // Starting at the end of the buffer makes the first read() trigger a refill.
        bufferPos = buffer.size
        bufferLimit = buffer.size
        pendingSkip = 0
    }

    override fun read(): Int {
        if (bufferPos >= buffer.size) {
            bufferPos = 0
            if (pendingSkip != 0) {
                // After a seek, reading resumes partway into the newly loaded chunk rather than at
                // its start.
                bufferPos = pendingSkip
                pendingSkip = 0
            }
            try {
                val read = crypto.read(buffer, 0)
                when {
                    read == -1 -> return -1
                    // A short chunk, the last in the file, sets the limit so bytes past it read as
                    // end of stream.
                    read < buffer.size -> bufferLimit = read
                }
            } catch (e: AudioEngineException) {
                throw IOException(e)
            }
        } else if (bufferPos >= bufferLimit) {
            return -1
        }
        return buffer[bufferPos++].toInt() and 0xFF
    }

    override fun seekTo(position: Long) {
        val chunkSize = crypto.chunkSize
        // Worked example: with chunkSize 4096 and an on-disk chunk of 4112, diff is 16; position
        // 10000 gives startBlock 2, skips 2 × 4112 = 8224 file bytes, and sets pendingSkip to
        // 10000 − 8192 = 1808.
        val diff = crypto.getChunkOnDiskSize() - chunkSize
        val startBlock = position / chunkSize
        val seekedBlocks = startBlock * (chunkSize + diff)

        pendingSkip = (position - chunkSize * startBlock).toInt()
        fileStream.skip(seekedBlocks)
    }

    @Throws(IOException::class)
    override fun close() {
        fileStream.close()
    }
}
