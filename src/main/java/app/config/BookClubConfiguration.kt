/*
 * Two flags for creating experiences and user groups. Unlike the other config classes here, it is
 * not Serializable.
 */
package app.config

data class BookClubConfiguration(
        val canCreateExperiences: Boolean,
        val canCreateUserGroups: Boolean
)
