/*
 * Immutable pair of reader accessibility flags, compared and copied by value.
 */
package app.library.model

data class Accessibility(
    val isOpenDyslexicEnabled: Boolean,
    val isReaderTTSEnabled: Boolean
)
