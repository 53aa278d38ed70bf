package search

/** A record's publisher and its web address. */
data class Publisher(val name: String, val url: String)
