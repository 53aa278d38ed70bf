package presentation

/** A configured label as the screens show it. */
data class LabelPairUi(
    val key: String,
    val label: String
)
