package carousel

/** A home-screen carousel: its title in each language (by language code) and its records. */
data class LocalizedCarousel(
    val titles: Map<String, String>,
    val items: List<CarouselItem>
)
