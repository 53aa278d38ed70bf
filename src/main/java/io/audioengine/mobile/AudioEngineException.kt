package io.audioengine.mobile

/**
 * Failure raised by the audio engine: setup, lookups of content and chapters, keys and decryption.
 * ErrorUtils reads one from an error response body.
 */
open class AudioEngineException(message: String? = null) : Exception(message)
