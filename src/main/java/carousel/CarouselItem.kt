package carousel

/**
 * A record in a home-screen carousel: its id, title and cover (null when it has none).
 */
data class CarouselItem(
    val id: String,
    val title: String,
    val cover: String?
)
