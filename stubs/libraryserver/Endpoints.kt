/*
 * Stand-in for the library's web service: what every group of endpoints shares (who is asking,
 * and the JSON shapes of patrons and records that several answers carry).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

abstract class Endpoints(protected val state: LibraryState) {

    abstract fun register(r: Router)

    /**
     * The client token of an OPAC request ("Authorization: Bearer ..."). A missing, unknown or
     * expired one is refused with 401, on which the app fetches a new token and repeats the call.
     * A library answers at its own host (its listed url): another library's token is unknown there.
     */
    protected fun clientToken(call: Call): ClientToken {
        val auth = call.header("Authorization") ?: ""
        val token = if (auth.startsWith("Bearer ", true)) auth.substring(7).trim() else ""
        return state.validClientToken(token)
            ?.takeIf { t -> state.libraries[t.libraryId]?.let { "//${call.header("Host")}/" in state.libraryUrl(it) } ?: true } ?: throw ApiError.of(401, "invalid_token", "Missing or expired access token")
    }

    protected fun library(call: Call): LibraryConfig = state.library(clientToken(call).libraryId)

    /** The signed-in patron: bound to the client token by login, or named by the session cookie. */
    protected fun signedIn(call: Call): PatronData {
        val token = clientToken(call)
        val patronId = token.patronId
            ?: call.cookie(SESSION_COOKIE)?.let { state.sessions[it] }?.takeIf { it.first == token.libraryId }?.second
        return patronId?.let { state.patron(token.libraryId, it) }
            ?: throw ApiError.of(401, "NOT_LOGGED_IN", "No patron is signed in")
    }

    /** The signed-in patron, who must be the one the path names. */
    protected fun patronFor(call: Call, patronId: String): PatronData {
        val patron = signedIn(call)
        if (patron.id != patronId) throw ApiError.of(403, "FORBIDDEN", "Patron $patronId is not the signed-in patron")
        return patron
    }

    /** The closed account the path names, when the client token is still bound to it; else null. */
    protected fun closedAccount(call: Call, patronId: String): PatronData? {
        val token = clientToken(call)
        if (token.patronId != patronId) return null
        return state.libraries[token.libraryId]?.patrons?.firstOrNull { it.id == patronId && it.deleted }
    }

    /**
     * Who calls the reading service: the patron of the Api-Token issued by auth/v3 (sent on
     * BASE_URL requests) or else of the session cookie set at login (sent on the other hosts).
     */
    protected fun reader(call: Call): ApiToken {
        state.validApiToken(call.header("Api-Token"))?.let { return it }
        val session = call.cookie(SESSION_COOKIE)?.let { state.sessions[it] }
            ?: throw ApiError.of(401, "INVALID_API_TOKEN", "Missing or expired Api-Token")
        return ApiToken("", session.first, session.second, Long.MAX_VALUE)
    }

    protected fun userInfo(patron: PatronData, session: String?): JsonObject = JsonObject().apply {
        addProperty("id", patron.id)
        addProperty("externalId", patron.login)
        addProperty("name", patron.name)
        addProperty("email", patron.email)
        addProperty("session", session ?: "")
        addProperty("profilePictureUrl", if (patron.id in state.pictures) "${state.baseUrl}opac/api/v2/patrons/${patron.id}/picture" else "")
        addProperty("customer", "")
        addProperty("locale", patron.locale)
        addProperty("lastLogin", patron.lastLogin)
        addProperty("gender", patron.gender)
        addProperty("birthDate", patron.birthDate)
        addProperty("city", patron.city)
        addProperty("country", patron.country)
        addProperty("phone", patron.phone)
        addProperty("autoAcceptHolds", patron.autoAcceptHolds)
        addProperty("termsAccepted", patron.termsAccepted)
        addProperty("tutorsFilled", false)
        addProperty("expiresIn", -1)
        addProperty("showRecommendations", true)
        addProperty("interestsFilled", patron.id in state.onboarding)
    }

    /**
     * The register options of the library's configuration (RegisterOptionsResponse); without its
     * own, one per access code: name, e-mail and password, the option's library being the code.
     */
    protected fun registerOptions(library: LibraryConfig): JsonArray =
        library.configuration.get("registerOptions")?.takeIf { it.isJsonArray }?.asJsonArray
            ?: JsonArray().apply {
                library.accessCodes.forEachIndexed { i, code ->
                    add(JsonObject().apply {
                        addProperty("library", code)
                        addProperty("name", library.name)
                        addProperty("multipleId", i + 1)
                        add("fields", JsonArray().apply {
                            // NOMBRE, CORREO_ELECTRONICO and CONTRASENNA (RegistrationField)
                            listOf(4, 29, 11).forEachIndexed { n, type ->
                                add(JsonObject().apply {
                                    addProperty("id", "${n + 1}")
                                    addProperty("tipoParametro", type)
                                    addProperty("alta", true)
                                    addProperty("obligatorio", true)
                                    addProperty("defaultValue", "")
                                })
                            }
                        })
                    })
                }
            }

    protected fun strings(values: Collection<String>) = JsonArray().apply { values.forEach { add(it) } }

    /**
     * The name a patron reads for a facet's value, in [locale] (English for "en", else Spanish):
     * a format by the library's name for it, a language by its own name; any other value as it is.
     */
    protected fun valueName(type: String, value: String, locale: String): String {
        val english = locale.startsWith("en")
        return when (type) {
            "format" -> FORMAT_NAMES[value]?.let { if (english) it.second else it.first } ?: value
            "language" -> Locale(value).getDisplayLanguage(if (english) Locale.ENGLISH else Locale(locale))
                .replaceFirstChar { it.titlecase(Locale.ROOT) }.ifEmpty { value }
            else -> value
        }
    }

    /**
     * The library's home filter as the app reads it (HomeFilterResponse): its records' formats,
     * one first-level node each (named for [locale]) whose criterion is the format, searched in
     * the "format" field.
     */
    protected fun homeFilter(library: LibraryConfig, locale: String) = JsonObject().apply {
        addProperty("name", "format")
        addProperty("label", if (locale.startsWith("en")) "Formats" else "Formatos")
        addProperty("type", "format")
        add("firstLevel", JsonArray().apply {
            state.libraryRecords(library.id).map { it.format }.distinct().forEach { format ->
                add(JsonObject().apply {
                    addProperty("label", valueName("format", format, locale))
                    add("criteria", strings(listOf(format)))
                })
            }
        })
    }

    protected fun coverUrl(record: RecordData) = "${state.baseUrl}opac/api/v2/records/${record.id}/image"

    /** The record shape of catalogue and search answers (yi.RecordResponse; library.model.RecordItem reads the publisher under its spelled key). */
    protected fun recordJson(record: RecordData): JsonObject = JsonObject().apply {
        addProperty("id", record.id)
        addProperty("active", true)
        addProperty("title", record.title)
        addProperty("subtitle", record.subtitle)
        addProperty("author", record.author)
        addProperty("coverImageUrl", coverUrl(record))
        addProperty("originalImageUrl", coverUrl(record))
        addProperty("description", record.description)
        add("formats", strings(listOf(record.format)))
        addProperty("isbn", record.isbn)
        addProperty("language", record.language)
        addProperty("publicationDate", record.publicationDate)
        addProperty("publihser", record.publisher)
        addProperty("publisher", record.publisher)
        addProperty("subject", record.subjects.firstOrNull() ?: "")
        add("subjects", strings(record.subjects))
        add("subjectsBisacCodes", JsonArray())
        addProperty("type", record.format)
        addProperty("fileFormat", fileFormat(record))
        add("resourceTypes", strings(listOf(record.format)))
        add("availableIssueDates", JsonArray())
        addProperty("freeDownload", false)
        addProperty("payPerCheckout", false)
        addProperty("availableCopies", state.availableCopies(record.id))
        addProperty("totalCheckouts", state.loans.count { it.recordId == record.id })
        addProperty("totalViews", state.views[record.id] ?: 0)
        // Books with chapters have a preview (SocialEndpoints.preview)
        addProperty("hasPreview", record.chapters.isNotEmpty())
        addProperty("fileSize", state.files[record.id]?.bytes?.size?.toString() ?: "0")
        addProperty("fileType", fileFormat(record))
        if (record.kind == "HTML") addProperty("externalLink", "${state.baseUrl}resources/${record.id}/index.html")
    }

    /** Item [index] of a feed (library.model.RssEntry, api.model.ItemRssResponse); its rhId is "<record>-<n>". */
    protected fun feedItemJson(record: RecordData, index: Int) = JsonObject().apply {
        addProperty("title", record.feedItems[index])
        addProperty("description", "${record.title}: ${record.feedItems[index]}")
        addProperty("date", record.publicationDate)
        addProperty("cover", coverUrl(record))
        addProperty("type", record.format)
        addProperty("resourceType", record.format)
        addProperty("language", record.language)
        addProperty("rhId", "${record.id}-${index + 1}")
        addProperty("itemIndex", index)
    }

    protected fun fileFormat(record: RecordData) = when (record.kind) {
        "AUDIO" -> "AUDIO_OCS"
        "VIDEO" -> "VIDEO_OCS"
        else -> record.kind
    }

    companion object {
        const val SESSION_COOKIE = "SESSION"

        /** The library's names for its type codes: Spanish, English. */
        val FORMAT_NAMES = mapOf(
            "TIPO_OCS_EPUB" to ("Libro electrónico (EPUB)" to "Ebook (EPUB)"),
            "TIPO_OCS_PDF" to ("Libro electrónico (PDF)" to "Ebook (PDF)"),
            "TIPO_OCS_AUDIO" to ("Audiolibro" to "Audiobook"),
            "TIPO_OCS_VIDEO" to ("Vídeo" to "Video"),
            "TIPO_STREAMING_HTML" to ("Recurso web" to "Web resource"),
            "TIPO_SCORM" to ("Curso en línea" to "Online course"),
            "TIPO_FISICO" to ("Impreso" to "Print"),
            "TIPO_PODCAST" to ("Podcast" to "Podcast"))
    }
}
