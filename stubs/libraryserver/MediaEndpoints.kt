/*
 * Stand-in for the library's web service: the statistics of media opened outside the app's own
 * players (a web resource's external link or the web player), which the app sends when the
 * resource is closed.
 */
package libraryserver

class MediaEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.post("/opac/api/v2/records/statistics/generic", ::genericStatistics)
    }

    /**
     * {type, resourceId, source, timeZone, userAgent, userId, dateOpen, dateClose}: the signed-in
     * patron's view of one of the library's records; answers true.
     */
    private fun genericStatistics(call: Call): Reply {
        val library = library(call)
        signedIn(call)
        val body = call.jsonObject
        fun text(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        state.record(library.id, text("resourceId"))
        val open = text("dateOpen").toLongOrNull()
        val close = text("dateClose").toLongOrNull()
        if (open == null || close == null || close < open) throw ApiError.of(400, "BAD_REQUEST", "dateOpen and dateClose must be times, the close not before the open")
        return Reply.json(true)
    }
}
