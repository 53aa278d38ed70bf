/*
 * Holds one Boolean per optional item, all false by default, plus a notification entry built as
 * ItemMore(8, 8); as a data class it gets equals, hashCode and copy from these properties.
 */
package app.library.model

/**
 * The var flags can be switched on an existing instance, while the val ones change only through
 * copy.
 */
data class ItemsShowMore(
        val showUserHistory: Boolean = false,
        var showLists: Boolean = false,
        val showBookClub: Boolean = false,
        val showStatistics: Boolean = false,
        val showHelp: Boolean = false,
        var showSettings: Boolean = false,
        val showPurchaseSuggestion: Boolean = false,
        var showIntroduction: Boolean = false,
        var showHold: Boolean = false,
        val showOnBoarding: Boolean = false,
        val showChallenges: Boolean = false,
        val showGamification: Boolean = false,
        val showSupport: Boolean = false,
        var showRecommended: Boolean = false,
        val showNotification: ItemMore = ItemMore(8, 8),
        val showEvents: Boolean = false,
        val showCareerPlan: Boolean = false,
        var showInvitations: Boolean = false,
        var showBadges: Boolean = false,
)
