/*
 * Stand-in for the library's web service: the items of a record that is a feed (a periodical's
 * issues, an RSS source). None of this server's records is a feed, so a record's item, and its
 * availability, are not found, as its item checkout and item hold already answer.
 */
package libraryserver

class RecordItemEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/opac/api/v2/records/{recordId}/item/{rhid}", ::noItem)
        r.get("/opac/api/v2/records/{recordId}/items/{rhid}/availability", ::noItem)
    }

    private fun noItem(call: Call): Reply {
        val library = library(call)
        state.record(library.id, call.param("recordId"))
        throw ApiError.of(404, "No Encontrado", "Record ${call.param("recordId")} has no item ${call.param("rhid")}")
    }
}
