package app.model

/**
 * What the home screen's banner shows: the challenge items and the configured banners, in that
 * order, and how long each slide stays, in milliseconds.
 */
data class HomeBanners(val list: List<Any>, val timeSlider: Int)
