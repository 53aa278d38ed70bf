package app.challenges

/**
 * The challenge card a detail screen is opened for; travels in arguments as its id, and an id of
 * no card (a missing argument reads as 0) is NONE.
 */
enum class CardType(val id: Int) {
    NONE(0),
    ADMIN_GLOBAL(1),
    ADMIN_ASSIGNED(2),
    MONTH(3),
    DAILY(4);

    companion object {
        fun fromValue(id: Int): CardType = values().firstOrNull { it.id == id } ?: NONE
    }
}
