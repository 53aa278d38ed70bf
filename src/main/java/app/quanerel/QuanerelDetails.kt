package app.quanerel

/**
 * The audiobook part of a QuaneRelInfo; duration is its total playing time.
 */
data class QuanerelDetails(
    val duration: Long
)
