/*
 * Stand-in for the library's web service: start and sign-in (client directory, configuration,
 * client token, login, logout, patron info, devices, push registrations, auth/v3).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64

class AuthEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/ClientId/byApp", ::clientLibraries)
        r.post("/opac/api/v2/token", ::token)
        r.get("/opac/api/v2/configuration", ::configuration)
        r.post("/opac/api/v2/login/forgot", ::forgotPassword)
        r.post("/opac/api/v2/login", ::login)
        r.get("/opac/api/v2/logout", ::logout)
        r.get("/opac/api/v2/patrons/{userId}/devices", ::devices)
        r.post("/opac/api/v2/patrons/{userId}/devices", ::saveDevice)
        r.get("/opac/api/v2/patrons/{userId}", ::patronInfo)
        r.post("/opac/api/v2/patrons/{userId}/config", ::patronConfig)
        r.post("/auth/v3", ::readingServiceLogin)
        r.post("/api/v2/devices", ::registerPush)
        r.delete("/api/v2/devices", ::unregisterPush)
    }

    /** The libraries whose enabled client serves the given app. */
    private fun clientLibraries(call: Call): Reply {
        val app = call.q("app") ?: throw ApiError.of(400, "MISSING_APP", "Query parameter app is required")
        val list = JsonArray()
        for (library in state.data.libraries.filter { it.clientEnabled && app in it.appsId }) {
            list.add(JsonObject().apply {
                addProperty("id", library.id)
                addProperty("clientId", library.clientId)
                addProperty("name", library.name)
                addProperty("url", state.libraryUrl(library))
                addProperty("country", library.country)
                add("appsId", strings(library.appsId))
                addProperty("favicon", library.favicon)
                addProperty("logo_carnet", library.logoLicense)
                addProperty("logo", library.logo)
                add("sso", library.sso)
            })
        }
        return Reply.json(list)
    }

    /**
     * Client-credentials grant: "Authorization: Basic base64(clientId:clientSecret)" of a library's
     * client, or the Authorization value an app of the data file sends as it is (compared whole),
     * which gives the library serving that app at the host asked (its listed url), else the first.
     */
    private fun token(call: Call): Reply {
        if (call.field("grant_type") != "client_credentials") {
            throw ApiError.of(400, "unsupported_grant_type", "Only client_credentials is supported")
        }
        val auth = call.header("Authorization") ?: ""
        val decoded = if (auth.startsWith("Basic ", true)) {
            runCatching { String(Base64.getDecoder().decode(auth.substring(6).trim())) }.getOrNull()
        } else null
        val parts = decoded?.split(':', limit = 2)
        val app = state.data.apps.firstOrNull { it.authorization.isNotEmpty() && it.authorization == auth }
        val library = state.data.libraries.firstOrNull {
            parts != null && parts.size == 2 && it.clientId == parts[0] && it.clientSecret == parts[1]
        } ?: app?.let { a -> state.data.libraries.filter { a.id in it.appsId }
            .let { served -> served.firstOrNull { state.libraryUrl(it).contains("//${call.header("Host")}/") } ?: served.firstOrNull() } }
            ?: throw ApiError.of(401, "invalid_client", "Unknown client or wrong secret")
        if (!library.clientEnabled) throw ApiError.of(401, "invalid_client", "The client is disabled")
        val token = state.issueClientToken(library)
        return Reply.json(JsonObject().apply {
            addProperty("token", token.token)
            addProperty("type", "Bearer")
            addProperty("expiresIn", state.data.tokenTtlSeconds)
            addProperty("creationTime", state.now())
            addProperty("libraryId", library.id)
        })
    }

    /**
     * The session cookie of this token, or the one the app sent (kept across token refreshes); the
     * app keeps the cookies that login and configuration set.
     */
    private fun sessionCookie(call: Call, token: ClientToken): Map<String, String> {
        val session = token.session
            ?: (call.cookie(SESSION_COOKIE)?.takeIf { state.sessions[it]?.first == token.libraryId } ?: state.newToken(16))
                .also { token.session = it }
        return mapOf("Set-Cookie" to "$SESSION_COOKIE=$session; Path=/; HttpOnly")
    }

    private fun configuration(call: Call): Reply {
        val token = clientToken(call)
        val library = state.library(token.libraryId)
        call.q("patronId")?.takeIf { it.isNotEmpty() }?.let { patronFor(call, it) }
        val locale = call.q("locale")?.takeIf { it.isNotEmpty() } ?: "es"
        val config = JsonObject().apply {
            addProperty("title", library.name)
            addProperty("locale", locale)
            add("languages", strings(listOf("es", "en")))
            addProperty("allowSignUp", false)
            addProperty("renewCheckouts", library.maxRenewals > 0)
            addProperty("showCopies", true)
            addProperty("showAvailableCopies", true)
            addProperty("showAvailabilityFilter", true)
            addProperty("showTotalCheckouts", true)
            addProperty("showHolds", true)
            addProperty("showForgotPassword", true)
            addProperty("showReturnLoanButton", true)
            addProperty("showUserHistory", true)
            addProperty("showStatistics", true)
            addProperty("showAccesibility", false)
            addProperty("nubePlayerUrl", "${state.baseUrl}nubeplayer/api/v1/")
            add("registerOptions", registerOptions(library))
            add("homeFilter", homeFilter(library, locale))
            // The library's own sign-in with identifier and password, its one login option
            add("loginOptions", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("library", library.id)
                    addProperty("name", library.name)
                    addProperty("integration", "LOCAL")
                    add("fields", strings(listOf("USER_ID", "PASSWORD")))
                })
            })
        }
        for ((key, value) in library.configuration.entrySet()) config.add(key, value)
        return Reply.json(config, headers = sessionCookie(call, token))
    }

    /**
     * Form fields userId and password (and library or userType). An unknown patron or a wrong
     * password is refused with 401, its code the one the app's LoginErrorMapper tells apart
     * (ERROR_LOGIN_UNKNOWN_ID, ERROR_LOGIN_WRONG_PASSWORD); success binds the patron to the client
     * token and the session cookie.
     */
    private fun login(call: Call): Reply {
        val token = clientToken(call)
        val userId = call.field("userId")?.trim().orEmpty()
        val password = call.field("password").orEmpty()
        val patron = state.findPatronByLogin(token.libraryId, userId)
        if (userId.isEmpty() || patron == null) {
            throw ApiError.of(401, "ERROR_LOGIN_UNKNOWN_ID", "Usuario o contraseña incorrectos")
        }
        if (patron.password != password) {
            throw ApiError.of(401, "ERROR_LOGIN_WRONG_PASSWORD", "Usuario o contraseña incorrectos")
        }
        val headers = sessionCookie(call, token)
        token.patronId = patron.id
        state.sessions[token.session!!] = token.libraryId to patron.id
        patron.lastLogin = state.now()
        return Reply.json(userInfo(patron, token.session), headers = headers)
    }

    /** A reminder is sent to known patrons; an unknown identifier is refused. */
    private fun forgotPassword(call: Call): Reply {
        val token = clientToken(call)
        val identifier = call.field("identifier")?.trim().orEmpty()
        state.findPatronByLogin(token.libraryId, identifier)
            ?: throw ApiError.of(404, "RESULT_ERROR_USUARIO_NOT_FOUND", "No patron with that identifier")
        return Reply.empty(200)
    }

    private fun logout(call: Call): Reply {
        val token = clientToken(call)
        // The session ends for every client token bound to it
        val ended = setOfNotNull(token.session, call.cookie(SESSION_COOKIE))
        ended.forEach { state.sessions.remove(it) }
        for (t in state.clientTokens.values.filter { it === token || it.session in ended }) {
            t.patronId = null
            t.session = null
        }
        return Reply.json(JsonObject())
    }

    private fun patronInfo(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(userInfo(patron, clientToken(call).session))
    }

    /**
     * Saves the patron settings the app sends (autoAcceptHolds, locale, contact fields) and a new
     * password (newPassword), which the current one (currentPassword) must come with.
     */
    private fun patronConfig(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val body = call.jsonObject
        fun str(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        str("newPassword")?.let { newPassword ->
            if (str("currentPassword") != patron.password) {
                throw ApiError.of(400, "ERROR_WRONG_CURRENT_PASSWORD", "The current password is wrong")
            }
            if (newPassword.isEmpty()) throw ApiError.of(400, "ERROR_EMPTY_PASSWORD", "The new password is empty")
            patron.password = newPassword
        }
        body.get("autoAcceptHolds")?.takeIf { it.isJsonPrimitive }?.let { patron.autoAcceptHolds = it.asBoolean }
        body.get("termsAccepted")?.takeIf { it.isJsonPrimitive }?.let { patron.termsAccepted = it.asBoolean }
        str("locale")?.let { patron.locale = it }
        // The user data form sends its fields under their registration key names, as sign-up does
        (str("name") ?: str("NOMBRE"))?.let { patron.name = it }
        (str("email") ?: str("CORREO_ELECTRONICO"))?.let { patron.email = it }
        (str("phone") ?: str("TELEFONO"))?.let { patron.phone = it }
        (str("city") ?: str("POBLACION"))?.let { patron.city = it }
        (str("gender") ?: str("SEXO"))?.let { patron.gender = it }
        (str("birthDate") ?: str("FECHA_NACIMIENTO"))?.let { patron.birthDate = it }
        return Reply.json(userInfo(patron, clientToken(call).session))
    }

    private fun deviceJson(device: Device) = JsonObject().apply {
        addProperty("id", device.id.toString())
        addProperty("deviceId", device.deviceId)
        addProperty("deviceName", device.deviceName)
        addProperty("deviceModel", device.deviceModel)
        addProperty("clientCode", device.clientCode)
        addProperty("userId", device.patronId)
        addProperty("active", device.active)
        addProperty("createdDate", device.createdDate)
        addProperty("modificationDate", device.modificationDate)
        addProperty("token", device.token)
    }

    private fun devices(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(JsonArray().apply {
            state.devices.filter { it.patronId == patron.id }.forEach { add(deviceJson(it)) }
        })
    }

    /**
     * Activates a device (active true or absent) up to the library's device limit, giving it a
     * token, or deactivates it (active false), freeing its place. A closed account's devices can
     * only be deactivated.
     */
    private fun saveDevice(call: Call): Reply {
        val closed = closedAccount(call, call.param("userId"))
        val patron = closed ?: patronFor(call, call.param("userId"))
        val library = library(call)
        val body = call.jsonObject
        fun str(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        val active = body.get("active")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true
        val mine = state.devices.filter { it.patronId == patron.id }
        val existing = mine.firstOrNull { d -> str("deviceId")?.let { it == d.deviceId } == true }
            ?: mine.firstOrNull { d -> str("id")?.let { it == d.id.toString() } == true }
        val t = state.now()
        if (!active) {
            val device = existing ?: throw ApiError.of(404, "DEVICE_NOT_FOUND", "No such device")
            device.active = false
            device.token = null
            device.modificationDate = t
            return Reply.json(deviceJson(device))
        }
        if (closed != null) throw ApiError.of(401, "NOT_LOGGED_IN", "The account is closed")
        val deviceId = str("deviceId")?.takeIf { it.isNotEmpty() }
            ?: throw ApiError.of(400, "MISSING_DEVICE_ID", "deviceId is required")
        if (existing?.active != true && mine.count { it.active } >= library.deviceLimit) {
            throw ApiError.of(409, "The patron has exceeded the maximum number of active devices")
        }
        val device = existing ?: Device(state.newId(), patron.id, deviceId, t).also { state.devices.add(it) }
        str("deviceName")?.let { device.deviceName = it }
        str("deviceModel")?.let { device.deviceModel = it }
        str("clientCode")?.let { device.clientCode = it }
        device.active = true
        device.modificationDate = t
        if (device.token == null) device.token = state.newToken()
        return Reply.json(deviceJson(device))
    }

    /**
     * Reading-service sign-in: {libraryId, userId, password} gives an Api-Token of 64 characters; a
     * patron signed in through her library's external login needs no password.
     */
    private fun readingServiceLogin(call: Call): Reply {
        val body = call.jsonObject
        fun str(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val library = state.data.libraries.firstOrNull { str("libraryId").isNotEmpty() && (it.id == str("libraryId") || it.clientId == str("libraryId")) }
        val patron = library?.let { state.findPatronByLogin(it.id, str("userId")) }
        // A patron of a library with an external login, signed in there, has no password to give
        val signedInExternally = library?.sso != null && patron != null && state.sessions.containsValue(library.id to patron.id)
        if (library == null || patron == null || str("userId").isEmpty() || (patron.password != str("password") && !signedInExternally)) {
            throw ApiError.of(401, "ERROR_LOGIN", "Usuario o contraseña incorrectos")
        }
        val token = state.issueApiToken(library.id, patron.id)
        return Reply.json(JsonObject().apply {
            addProperty("token", token.token)
            addProperty("expirationTime", token.expiresAt)
        })
    }

    /** Push registration of a signed-in device (RegistrationDeviceEntity / SessionInfo). */
    private fun registerPush(call: Call): Reply {
        val api = reader(call)
        val body = call.jsonObject
        val deviceId = body.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString
            ?: throw ApiError.of(400, "MISSING_DEVICE_ID", "deviceId is required")
        body.addProperty("userId", api.patronId)
        state.registrations[deviceId] = body
        return Reply.empty(200)
    }

    private fun unregisterPush(call: Call): Reply {
        val api = reader(call)
        val deviceId = call.jsonObject.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString
        val registration = state.registrations[deviceId]
        if (registration == null || registration.get("userId")?.asString != api.patronId) {
            throw ApiError.of(404, "DEVICE_NOT_FOUND", "No registration for this device")
        }
        state.registrations.remove(deviceId)
        return Reply.json("deleted")
    }
}
