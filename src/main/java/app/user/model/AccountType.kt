package app.user.model

/**
 * Closed set of two account kinds, used to tag menu options.
 */
sealed class AccountType {
    object Primary : AccountType()
    object Secondary : AccountType()
}
