/*
 * Carries configuration flags, strings and optional nested settings, and derives a help URL from
 * its LocalizedUrl entries. Equality, hashing and toString are written by hand so that the urls
 * array is compared, hashed and printed by its content and not by its reference.
 */
package app.library.model

class Params(

        val historyEnabled: Boolean,
        val visualizationEnabled: Boolean,
        val statisticsEnabled: Boolean,
        val dateFormatString: String,
        val helpEnabled: Boolean,
        val bookClubEnabled: Boolean,
        val registrationEnabled: Boolean,
        val isVirtualCardEnabled: Boolean,
        val urlRegistration: String,
        val clientId: String,
        val urls: Array<LocalizedUrl>?,
        val bookClub: ExternalLinks?,
        val accessibility: Accessibility?,
        val recommended: Recommended?,
) {
    // Localized text of the first URL whose name starts with "help"; empty if there is none.
    val helpUrl: String
        get() {
            this.urls?.let { urls ->
                val url = urls.find { it.name.startsWith("help", true) }
                if (url != null) {
                    // Reads localizedText, which throws if the matching entry has no texts set.
                    return url.localizedText
                }
            }
            return ""
        }

    /**
     * Requires the exact same class, so a subclass instance never equals a Params; fields are
     * checked in declaration order and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Params

        if (historyEnabled != other.historyEnabled) return false
        if (visualizationEnabled != other.visualizationEnabled) return false
        if (statisticsEnabled != other.statisticsEnabled) return false
        if (dateFormatString != other.dateFormatString) return false
        if (helpEnabled != other.helpEnabled) return false
        if (bookClubEnabled != other.bookClubEnabled) return false
        if (registrationEnabled != other.registrationEnabled) return false
        if (isVirtualCardEnabled != other.isVirtualCardEnabled) return false
        if (urlRegistration != other.urlRegistration) return false
        if (clientId != other.clientId) return false
        // Two null arrays count as equal and one null against one non-null does not. Two non-null
        // arrays are compared element by element with LocalizedUrl.equals, which LocalizedUrl does
        // not override, so elements match only when they are the same instance.
        if (urls != null) {
            if (other.urls == null) return false
            if (!urls.contentEquals(other.urls)) return false
        } else if (other.urls != null) return false
        if (bookClub != other.bookClub) return false
        if (accessibility != other.accessibility) return false
        if (recommended != other.recommended) return false

        return true
    }

    /**
     * Folds the same fields as equals, in the same order, into result with multiplier 31, so equal
     * objects hash alike. Null nested values add 0, and urls adds its content hash.
     */
    override fun hashCode(): Int {
        var result = historyEnabled.hashCode()
        result = 31 * result + visualizationEnabled.hashCode()
        result = 31 * result + statisticsEnabled.hashCode()
        result = 31 * result + dateFormatString.hashCode()
        result = 31 * result + helpEnabled.hashCode()
        result = 31 * result + bookClubEnabled.hashCode()
        result = 31 * result + registrationEnabled.hashCode()
        result = 31 * result + isVirtualCardEnabled.hashCode()
        result = 31 * result + urlRegistration.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + (urls?.contentHashCode() ?: 0)
        result = 31 * result + (bookClub?.hashCode() ?: 0)
        result = 31 * result + (accessibility?.hashCode() ?: 0)
        result = 31 * result + (recommended?.hashCode() ?: 0)
        return result
    }

    /**
     * contentToString lists the array's elements instead of printing its identity string.
     */
    override fun toString(): String {
        return "Params(historyEnabled=$historyEnabled, visualizationEnabled=$visualizationEnabled, statisticsEnabled=$statisticsEnabled, dateFormatString=$dateFormatString, helpEnabled=$helpEnabled, bookClubEnabled=$bookClubEnabled, registrationEnabled=$registrationEnabled, isVirtualCardEnabled=$isVirtualCardEnabled, urlRegistration=$urlRegistration, clientId=$clientId, urls=${urls?.contentToString()}, bookClub=$bookClub, accessibility=$accessibility, recommended=$recommended)"
    }

}
