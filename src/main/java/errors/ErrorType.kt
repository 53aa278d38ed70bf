package errors

/**
 * What went wrong in the media player, shown to the user. The player service stores it as a pending
 * alert by ordinal, and the player screens read it back with entries[ordinal].
 */
enum class ErrorType {
    NONE,
    ERROR_NO_INTERNET,
    ERROR_NO_WIFI,
    MEDIA_DOWNLOADING,
    ERROR_UNKNOWN
}
