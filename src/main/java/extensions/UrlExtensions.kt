package extensions

/**
 * Whether this location is read over the network (an http or https URL) rather than from a local
 * file path.
 */
fun String.isNetworkUrl(): Boolean = startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
