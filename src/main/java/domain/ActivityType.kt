package domain

/**
 * What an entry of the patron's activity feed is about. The server sends it as text; [fromValue]
 * reads that text and [name] is what the activities table stores.
 */
enum class ActivityType(val value: String) {
    LOAN("loan"),
    HOLD("hold"),
    REVIEW("review"),
    FAVORITE("favorite"),
    LIST("list"),
    CHALLENGE("challenge"),
    UNKNOWN("");

    companion object {
        /** The type whose value matches, ignoring case; any other text or null gives UNKNOWN. */
        fun fromValue(value: String?): ActivityType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
