package bookclub

import com.google.gson.annotations.SerializedName

/**
 * Book club ("ole-configuration") settings as the server sends them; stored as JSON by
 * PreferencesManager and read into app.config.BookClubConfiguration.
 */
data class BookClubConfigurationResponse(
    @SerializedName("canCreateExperiences")
    val canCreateExperiences: Boolean? = false,
    @SerializedName("canCreateUserGroups")
    val canCreateUserGroups: Boolean? = false
)
