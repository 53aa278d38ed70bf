package more

/**
 * The entries of the More menu; MoreViewModel publishes them in the order the screen lists them.
 */
enum class MoreItem {
    BOOK_CLUB,
    CAREER_PLAN,
    HOLD,
    EVENTS,
    PURCHASE_SUGGESTION,
    HISTORY,
    CHALLENGES,
    GAMIFICATION,
    STATISTICS,
    NOTIFICATIONS,
    ONBOARDING,
    INVITATION,
    SETTINGS,
    ACCOUNT,
    HELP,
    SUPPORT,
    INFO,
    INTRODUCTION
}
