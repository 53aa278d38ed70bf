/*
 * Maps the server's app settings with Gson, one nested data class per JSON object. Every
 * constructor parameter has a default, so Kotlin generates a no-argument constructor that Gson
 * uses. Keys missing from the JSON keep those defaults. A key sent explicitly as null is still
 * written as null, even into non-null properties.
 */
package velvitro.reader.main.model.network.response

import com.google.gson.annotations.SerializedName

/**
 * The library's app settings as the server sends them (stored by PreferencesManager under
 * "ParamsResponse"); every field may be absent, so AppSettings() is the "nothing stored" value.
 */
data class AppSettings(
    @SerializedName("registrationEnabled") val registrationEnabled: Boolean = false,
    @SerializedName("guestEnabled") val guestEnabled: Boolean = false,
    @SerializedName("renewEnabled") val renewEnabled: Boolean = false,
    @SerializedName("dateFormatString") val dateFormatString: String = "",
    @SerializedName("holdsEnabled") val holdsEnabled: Boolean = false,
    @SerializedName("listsEnabled") val listsEnabled: Boolean = false,
    @SerializedName("historyEnabled") val historyEnabled: Boolean = false,
    @SerializedName("recommendationsEnabled") val recommendationsEnabled: Boolean = false,
    @SerializedName("urlRegister") val urlRegister: String = "",
    @SerializedName("clientId") val clientId: String = "",
    @SerializedName("customMenus") val customMenus: List<CustomMenuResponse>? = null,
    @SerializedName("externalLinks") val externalLinks: ExternalLinksResponse? = null,
    @SerializedName("ssoConfig") val ssoConfig: SsoConfigResponse? = null,
    @SerializedName("support") val support: SupportResponse? = null
) {
    /**
     * A custom menu entry: its name plus a label for each language.
     */
    data class CustomMenuResponse(
        @SerializedName("name") val name: String = "",
        @SerializedName("translations") val translations: TranslationsResponse = TranslationsResponse()
    )

    /**
     * One label per language code; a language absent from the JSON stays an empty string.
     */
    data class TranslationsResponse(
        @SerializedName("en") val en: String = "",
        @SerializedName("es") val es: String = "",
        @SerializedName("fr") val fr: String = "",
        @SerializedName("ca") val ca: String = "",
        @SerializedName("gl") val gl: String = "",
        @SerializedName("eu") val eu: String = ""
    )

    /**
     * links is nullable, so an absent list reads as null rather than empty.
     */
    data class ExternalLinksResponse(
        @SerializedName("links") val links: List<LinkResponse>? = null
    )

    data class LinkResponse(
        @SerializedName("name") val name: String = "",
        @SerializedName("url") val url: String = ""
    )

    /**
     * Both flags are nullable Booleans that default to false, yet a JSON null still sets them to
     * null.
     */
    data class SsoConfigResponse(
        @SerializedName("ssoEnabled") val ssoEnabled: Boolean? = false,
        @SerializedName("ssoRequired") val ssoRequired: Boolean? = false
    ) {
        /**
         * Reads a null ssoEnabled as false, so callers always get a plain Boolean.
         */
        fun isSsoEnabled(): Boolean = ssoEnabled ?: false
    }

    /**
     * The support contact: an enabled flag, an email and a URL, each nullable with a false or
     * empty default.
     */
    data class SupportResponse(
        @SerializedName("enabled") val enabled: Boolean? = false,
        @SerializedName("email") val email: String? = "",
        @SerializedName("url") val url: String? = ""
    )
}
