package download

/**
 * When downloads start by themselves; the setting stores [value], and the default comes from
 * R.integer.default_download_type as an index into [values].
 */
enum class DownloadType(val value: Int) {
    ALWAYS(0),
    NEVER(1),
    LIMIT_SIZE(2)
}
