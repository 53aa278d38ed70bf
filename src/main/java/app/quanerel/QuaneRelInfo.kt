package app.quanerel

data class QuaneRelInfo(
    private var otkCheckoutId: Int,
    private val data: String,
    val nubePlayerUrl: String,
    val chapters: List<QuaneRelInfoChapters>,
    val audioBook: QuanerelDetails,
    val checkout: QuaneRelCheckout?
) {
    // The part of the player URL between "get/" and "/key", or "" when absent.
    val key: String
        get() {
            val start = nubePlayerUrl.indexOf("get/")
            val x = if (start >= 0) start + 4 else -1
            val y = nubePlayerUrl.indexOf("/key")
            // Skips the four characters of "get/"; "x/get/ab/key" gives "ab", and "/key" before
            // "get/" gives "".
            return if (x >= 0 && x < y) {
                nubePlayerUrl.substring(x, y)
            } else {
                ""
            }
        }
}
