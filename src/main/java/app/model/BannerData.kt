/*
 * Pairs a banner's item list with an integer time slider value.
 */
package app.model

data class BannerData(val list: List<Any>, val timeSlider: Int)
