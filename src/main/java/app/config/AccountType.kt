/*
 * Enum of account kinds in which each constant prints as its label, and fromString turns text back
 * into a constant.
 */
package app.config

enum class AccountType(val status: String) {
    CORPORATE("Corporate"), LIBRARY("Library"), ACADEMIC("Academic"), SCHOOL("School"), DEFAULT("Default");

    override fun toString(): String {
        return status
    }

    companion object {
        fun fromString(string: String?): AccountType {
            for (accountType in AccountType.values()) {
                // Matches against the label while ignoring case, so "library" gives LIBRARY. Null
                // or unknown text matches nothing and falls through to DEFAULT.
                if (accountType.toString().equals(string, true)) {
                    return accountType
                }
            }
            return DEFAULT
        }
    }
}
