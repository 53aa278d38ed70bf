package model

/** A publication (a magazine, a newspaper...) with its tags. */
data class Publication(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val type: String,
    val tags: List<String>
)
