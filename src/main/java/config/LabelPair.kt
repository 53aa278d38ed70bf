package config

/** A label the library configures, under the key it replaces. */
data class LabelPair(
    val key: String,
    val label: String
)
