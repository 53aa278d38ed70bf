package app.challenges

/**
 * What a library challenge counts: minutes of reading or titles checked out. The server sends the
 * constant's name as the challenge's type.
 */
enum class ChallengeType {
    READING_TIME_CHALLENGE,
    CHECKOUT_TITLES_CHALLENGE;

    companion object {
        fun fromValue(value: String?): ChallengeType = values().first { it.name == value }
    }
}
