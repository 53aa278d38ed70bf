package library.model

abstract class BaseSearchQuery {

    abstract val queryFormat: String

    var isbn: String? = null
    var title: String? = null
    /**
     * Throws a NullPointerException when the display title is empty and title is null.
     */
    var displayTitle: String? = null
        // falls back to the title when no display title is set
        get() = if (!field.isNullOrEmpty()) field else title!!

    var enabled: Boolean = false
    var authors: List<String>? = null
    var suffix = ""
}
