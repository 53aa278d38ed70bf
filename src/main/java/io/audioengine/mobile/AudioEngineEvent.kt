package io.audioengine.mobile

/**
 * Extends Exception, so an event can be thrown; message overrides Throwable's message.
 */
open class AudioEngineEvent
/**
 * @param id      the associated id
 * @param isError whether this is an error event
 * @param code    the specific error code
 * @param message the error message
 */
    (open val id: String? = null, open val isError: Boolean? = false,
     open val code: Int? = null, override val message: String? = null) : Exception() {

    // Codes group by range: 3100x setup and arguments, 3101x lookups, 3103x keys, 3105x network
    // and access.
    companion object {

        const val CONTENT_NOT_FOUND = 31010

        const val CHAPTER_NOT_FOUND = 31011

        const val ILLEGAL_ARGUMENT = 31001

        const val NOT_INITIALIZED = 31000

        const val AUDIO_NOT_FOUND = 31012

        const val ERROR_RETRIEVING_PLAYLIST = 31013

        const val AUDIO_KEY_ERROR = 31030

        const val NETWORK_ERROR = 31050

        const val HTTP_ERROR = 31051

        const val UNAUTHORIZED = 31052

        const val FORBIDDEN = 31053

        const val CONTENT_NOT_PART_OF_ACCOUNT = 31054

        const val RESTRICTED_TO_WIFI = 31055
    }
}
