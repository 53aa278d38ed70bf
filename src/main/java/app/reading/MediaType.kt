/*
 * Four media kinds, each with a fixed integer value from 0 to 3.
 */
package app.reading

enum class MediaType(val value: Int) {
    EBOOK(0),
    AUDIO(1),
    VIDEO(2),
    SCORM(3)
}
