package model

/**
 * The form a loan's content is downloaded in.
 */
enum class DownloadFormat {
    Epub,
    Audio,
    Pdf,
    Video
}
