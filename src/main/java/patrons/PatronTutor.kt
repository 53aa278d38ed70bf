package patrons

/**
 * A tutor of the patron, known by e-mail; the user data form edits a list of these.
 */
data class PatronTutor(
    var email: String? = null
)
