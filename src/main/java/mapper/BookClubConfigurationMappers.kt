package mapper

import app.config.BookClubConfiguration
import bookclub.BookClubConfigurationResponse

/** The stored server answer as the app's configuration; an absent flag counts as false. */
fun BookClubConfigurationResponse.toDomainEntry() = BookClubConfiguration(
    canCreateExperiences = canCreateExperiences ?: false,
    canCreateUserGroups = canCreateUserGroups ?: false
)

fun BookClubConfiguration.toBookClubConfigurationResponse() = BookClubConfigurationResponse(
    canCreateExperiences = canCreateExperiences,
    canCreateUserGroups = canCreateUserGroups
)
