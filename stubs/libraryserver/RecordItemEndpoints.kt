/*
 * Stand-in for the library's web service: the items of a record that is a feed (RecordData.feedItems):
 * an item by its rhId ("<record>-<n>"); an item's availability is not found, as its item checkout
 * and item hold already answer (LoanEndpoints).
 */
package libraryserver

class RecordItemEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/opac/api/v2/records/{recordId}/item/{rhid}", ::item)
        r.get("/opac/api/v2/records/{recordId}/items/{rhid}/availability", ::noItem)
    }

    private fun item(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        val index = call.param("rhid").removePrefix("${record.id}-").toIntOrNull()?.minus(1)
        if (index == null || index !in record.feedItems.indices) return noItem(call)
        return Reply.json(feedItemJson(record, index))
    }

    private fun noItem(call: Call): Reply {
        val library = library(call)
        state.record(library.id, call.param("recordId"))
        throw ApiError.of(404, "No Encontrado", "Record ${call.param("recordId")} has no item ${call.param("rhid")}")
    }
}
