/*
 * Stand-in for the library's web service: the external (SSO) login of a library whose client
 * directory entry names one (sso type and url). The app asks for the login page's address
 * (GET login/external), the browser signs the patron in at the library's login page (sso/{id}/login),
 * which sends her back to the app's callback with a ticket, and the app signs in with that ticket
 * (POST login/external, the callback's query as its body).
 */
package libraryserver

import java.net.URLEncoder

class SsoEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/opac/api/v2/login/external", ::loginUrl)
        r.post("/opac/api/v2/login/external", ::externalLogin)
        r.get("/sso/{libraryId}/login", ::loginPage)
        r.post("/sso/{libraryId}/login", ::signIn)
    }

    private fun ssoLibrary(call: Call): LibraryConfig {
        val library = library(call)
        if (library.sso == null) throw ApiError.of(400, "ERROR_NO_EXTERNAL_LOGIN", "The library has no external login")
        return library
    }

    /** The address of the library's login page, which sends the patron back to the callback. */
    private fun loginUrl(call: Call): Reply {
        val library = ssoLibrary(call)
        val callback = call.q("callback").orEmpty()
        return Reply.text("${state.libraryUrl(library)}sso/${library.id}/login?service=${URLEncoder.encode(callback, "UTF-8")}")
    }

    private fun loginPage(call: Call): Reply = Reply.text(
        "<html><body><form method=\"post\"><input name=\"username\"/><input name=\"password\" type=\"password\"/>" +
            "<input type=\"hidden\" name=\"service\" value=\"${call.q("service").orEmpty()}\"/><button>Sign in</button></form></body></html>",
        type = "text/html; charset=utf-8"
    )

    /** A patron of the library with her password gets a ticket and goes back to the service. */
    private fun signIn(call: Call): Reply {
        val library = state.library(call.param("libraryId"))
        val patron = state.findPatronByLogin(library.id, call.field("username").orEmpty())
        if (patron == null || patron.password != call.field("password")) {
            return Reply.text("Usuario o contraseña incorrectos", 401)
        }
        val ticket = "ST-" + state.newToken(12)
        state.ssoTickets[ticket] = library.id to patron.id
        val service = call.field("service").orEmpty()
        return Reply(302, ByteArray(0), "text/plain", mapOf("Location" to service + (if ('?' in service) "&" else "?") + "ticket=$ticket"))
    }

    /** The ticket of this library's login page signs its patron in, as login does. */
    private fun externalLogin(call: Call): Reply {
        val token = clientToken(call)
        val library = ssoLibrary(call)
        val ticket = call.jsonObject.get("ticket")?.takeIf { it.isJsonPrimitive }?.asString
        val patron = state.ssoTickets[ticket]?.takeIf { it.first == library.id }?.let { state.patron(library.id, it.second) }
            ?: throw ApiError.of(401, "ERROR_LOGIN_UNKNOWN_ID", "Unknown or expired ticket")
        token.patronId = patron.id
        token.session = token.session ?: state.newToken(16)
        state.sessions[token.session!!] = library.id to patron.id
        patron.lastLogin = state.now()
        return Reply.json(userInfo(patron, token.session), headers = mapOf("Set-Cookie" to "$SESSION_COOKIE=${token.session}; Path=/; HttpOnly"))
    }
}
