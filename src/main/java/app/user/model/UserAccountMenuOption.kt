package app.user.model

/**
 * Menu entry whose title and icon are Int values, tagged with an AccountType.
 */
data class UserAccountMenuOption(val id: Int, val title: Int, val icon: Int, val type: AccountType)
