package io.audioengine.mobile

/**
 * A stream that can start reading from a position in its plain (decrypted) data.
 */
interface SeekableInputStream {
    fun seekTo(position: Long)
}
