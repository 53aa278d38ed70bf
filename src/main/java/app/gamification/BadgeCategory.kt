/*
 * Groups badges under one category kind; data-class equality compares both the kind and the list.
 */
package app.gamification

data class BadgeCategory(val type: BadgeCategoryType, val badges: List<Badge>) {

    enum class BadgeCategoryType {
        CATEGORY_0,
        CATEGORY_1,
        CATEGORY_2,
        CATEGORY_3,
        CATEGORY_4,
        CATEGORY_5,
        CATEGORY_UNK
    }
}
