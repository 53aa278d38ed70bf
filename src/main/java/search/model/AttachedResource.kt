package search.model

/**
 * Holds a required mode string together with a required file name.
 */
data class AttachedResource(val mode: String, val fileName: String)
