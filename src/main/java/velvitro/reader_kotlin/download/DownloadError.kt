package velvitro.reader_kotlin.download

/**
 * Why a download failed, as the bookshelf tells the patron: no room on the device, a failed
 * transfer, no connection, an error answered by the server, or no Wi-Fi while downloads are
 * restricted to it.
 */
enum class DownloadError {
    NotEnoughSpace,
    DownloadFailed,
    NoConnection,
    ServerError,
    NoWifi
}
