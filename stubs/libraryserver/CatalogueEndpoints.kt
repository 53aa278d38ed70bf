/*
 * Stand-in for the library's web service: the catalogue (collections for the home carousels,
 * search with facets and order, suggestions, filters, record detail, availability, covers,
 * external links of web resources).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.Normalizer
import java.util.Locale

class CatalogueEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/opac/api/v2/records/collections", ::collections)
        r.get("/opac/api/v2/records/suggest", ::suggest)
        r.get("/opac/api/v2/records/filters", ::filters)
        r.get("/opac/api/v2/records/filters/{type}", ::filter)
        r.get("/opac/api/v2/records", ::search)
        r.get("/opac/api/v2/records/{recordId}", ::record)
        r.get("/opac/api/v2/records/{recordId}/availability", ::availability)
        r.get("/opac/api/v2/records/{recordId}/image", ::image)
        r.get("/opac/api/v2/records/{recordId}/external", ::external)
        r.get("/resources/{recordId}/index.html", ::webResource)
    }

    /** A patronId sent with a catalogue request must be the signed-in patron's. */
    private fun checkPatron(call: Call) {
        call.q("patronId")?.takeIf { it.isNotEmpty() }?.let { patronFor(call, it) }
    }

    private fun collections(call: Call): Reply {
        val library = library(call)
        checkPatron(call)
        val list = JsonArray()
        library.collections.forEachIndexed { index, collection ->
            list.add(JsonObject().apply {
                addProperty("id", collection.id)
                addProperty("name", collection.name)
                addProperty("topten", collection.topTen)
                add("topTenTitles", JsonObject().apply { add(call.q("locale")?.substringBefore('_')?.substringBefore('-') ?: "es", JsonObject().apply { addProperty("text", collection.name) }) })
                addProperty("hostId", library.id.toIntOrNull() ?: 0)
                addProperty("orden", index)
                add("query", null)
                add("records", JsonArray().apply {
                    collection.records.mapNotNull { id -> state.records[id]?.takeIf { state.recordLibrary[id] == library.id } }
                        .forEach { add(recordJson(it)) }
                })
            })
        }
        return Reply.json(list)
    }

    private fun fold(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)

    /** Terms of a query or facets string: `field:"value"` parts joined by `;` or ` AND `; bare words search all fields. */
    private fun terms(expr: String?): List<Pair<String, String>> {
        if (expr.isNullOrBlank()) return emptyList()
        return expr.split(";", " AND ").map { it.trim() }.filter { it.isNotEmpty() }.map { part ->
            val colon = part.indexOf(':')
            if (colon > 0 && !part.substring(0, colon).contains(' ')) {
                part.substring(0, colon).lowercase(Locale.ROOT) to part.substring(colon + 1).trim().trim('"')
            } else "allfields" to part.trim('"')
        }.filter { it.second.isNotEmpty() }
    }

    private fun matches(record: RecordData, field: String, value: String, locale: String): Boolean {
        val v = fold(value)
        fun has(text: String) = fold(text).contains(v)
        return when (field.removeSuffix("_ss").removeSuffix("_txt").removeSuffix("_facet")) {
            "allfields", "query" -> fold(value).split(Regex("\\s+")).all { word ->
                listOf(record.title, record.subtitle, record.author, record.description, record.publisher, record.isbn)
                    .plus(record.subjects).any { fold(it).contains(word) }
            }
            "title" -> has(record.title) || has(record.subtitle)
            "author" -> has(record.author)
            "subject", "subjects" -> record.subjects.any { fold(it) == v }
            "language", "idioma" -> fold(record.language) == v || fold(valueName("language", record.language, locale)) == v
            "format", "formatodigital", "type", "resourcetype", "resourcetypes" -> fold(record.format) == v || fold(valueName("format", record.format, locale)) == v || fold(fileFormat(record)) == v || fold(record.kind) == v
            "publisher" -> has(record.publisher)
            "isbn" -> record.isbn == value
            "id", "recordid" -> record.id == value
            // The results' "Available titles": records with a free copy
            "availability" -> v == "disponible" && state.availableCopies(record.id) > 0
            else -> false
        }
    }

    /** Records of the token's library that meet the query, facets, collection and availability asked. */
    private fun find(call: Call, library: LibraryConfig): List<RecordData> {
        val wanted = terms(call.q("query")) + terms(call.q("facets"))
        val collection = call.q("collectionId")?.takeIf { it.isNotEmpty() }?.let { id ->
            library.collections.firstOrNull { it.id.toString() == id }?.records?.toSet() ?: emptySet()
        }
        val ids = call.q("recordIds")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet()
        // No record of this server is a learning experience
        if (call.q("excludeNonLeRecords") == "true") return emptyList()
        val locale = locale(call)
        return state.libraryRecords(library.id).filter { record ->
            wanted.all { (field, value) -> matches(record, field, value, locale) } &&
                (collection == null || record.id in collection) &&
                (ids == null || record.id in ids) &&
                (call.q("availability") != "true" || state.availableCopies(record.id) > 0)
        }
    }

    private fun sorted(records: List<RecordData>, order: String?, query: String?): List<RecordData> {
        val (field, dir) = (order ?: "relevance:desc").split(':').let { it[0] to it.getOrElse(1) { "asc" } }
        val sorted = when (field) {
            "title" -> records.sortedBy { fold(it.title) }
            "author" -> records.sortedBy { fold(it.author) }
            "publicationDate", "releaseDate" -> records.sortedBy { it.publicationDate }
            "totalCheckouts", "popularity" -> records.sortedBy { r -> state.loans.count { it.recordId == r.id } }
            else -> {
                // Relevance: records whose title holds the words come before those matching elsewhere
                val words = terms(query).filter { it.first.startsWith("allfields") }.flatMap { fold(it.second).split(Regex("\\s+")) }
                return records.sortedByDescending { r -> words.count { fold(r.title).contains(it) } }
            }
        }
        return if (dir.equals("desc", true)) sorted.reversed() else sorted
    }

    private fun facetValues(records: List<RecordData>, type: String): Map<String, Int> {
        val values = LinkedHashMap<String, Int>()
        for (record in records) {
            val keys = when (type) {
                "format" -> listOf(record.format)
                "language" -> listOf(record.language)
                "subject" -> record.subjects
                "author" -> listOf(record.author)
                else -> emptyList()
            }
            keys.filter { it.isNotEmpty() }.forEach { values[it] = (values[it] ?: 0) + 1 }
        }
        return values
    }

    /**
     * The purchase-suggestion search (oplace) names its format and language facets as the app's
     * suggestion filters read them (formatoDigital_ss, idioma_facet_ss), which show their values'
     * labels. Elsewhere a value is named as shown: the results' filters untick a value by its shown
     * name, and a search by that name finds its records (matches).
     */
    private fun facetJson(records: List<RecordData>, type: String, limit: Int, locale: String, oplace: Boolean = false): JsonObject = JsonObject().apply {
        addProperty("name", if (!oplace) type else when (type) { "format" -> "formatoDigital_ss"; "language" -> "idioma_facet_ss"; else -> type })
        addProperty("label", type.replaceFirstChar { it.uppercase() })
        add("values", JsonArray().apply {
            facetValues(records, type).entries.sortedByDescending { it.value }
                .let { if (limit > 0) it.take(limit) else it }
                .forEach { (name, count) ->
                    add(JsonObject().apply {
                        addProperty("name", if (oplace) name else valueName(type, name, locale))
                        addProperty("nameToShow", valueName(type, name, locale))
                        addProperty("value", count)
                    })
                }
        })
    }

    private val facetTypes = listOf("format", "language", "subject", "author")

    /** The locale the facets' names are read in: the one asked, else the signed-in patron's. */
    private fun locale(call: Call) = call.q("locale")?.takeIf { it.isNotEmpty() } ?: runCatching { signedIn(call).locale }.getOrDefault("es")

    private fun search(call: Call): Reply {
        val library = library(call)
        checkPatron(call)
        val found = sorted(find(call, library), call.q("order"), call.q("query"))
        val offset = call.q("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = call.q("limit")?.toIntOrNull() ?: 0
        val page = found.drop(offset).let { if (limit > 0) it.take(limit) else it }
        val limitFacets = call.q("limitFacetValues")?.toIntOrNull() ?: 0
        return Reply.json(JsonObject().apply {
            addProperty("total", found.size)
            add("records", JsonArray().apply { page.forEach { add(recordJson(it)) } })
            add("recordIds", JsonArray().apply { found.forEach { add(it.id.toIntOrNull() ?: 0) } })
            add("facets", JsonArray().apply {
                if (call.q("faceted") != "false") facetTypes.forEach { add(facetJson(found, it, limitFacets, locale(call), call.q("oplace") == "true")) }
            })
        })
    }

    private fun suggest(call: Call): Reply {
        val library = library(call)
        val q = fold(call.q("query").orEmpty())
        val list = JsonArray()
        if (q.isNotEmpty()) {
            for (record in state.libraryRecords(library.id)) {
                if (fold(record.title).contains(q)) list.add(suggestion(record.title, "title", record))
                else if (fold(record.author).contains(q)) list.add(suggestion(record.author, "author", record))
            }
        }
        val limit = call.q("limitFacetValues")?.toIntOrNull() ?: 0
        return Reply.json(if (limit > 0 && list.size() > limit) JsonArray().apply { list.take(limit).forEach { add(it) } } else list)
    }

    private fun suggestion(label: String, filter: String, record: RecordData) = JsonObject().apply {
        addProperty("label", label)
        addProperty("filter", "$filter:\"$label\"")
        addProperty("format", record.format)
        addProperty("recordId", record.id)
    }

    private fun filters(call: Call): Reply {
        val library = library(call)
        val all = state.libraryRecords(library.id)
        val limit = call.q("limitFacetValues")?.toIntOrNull() ?: 0
        return Reply.json(JsonArray().apply { facetTypes.forEach { add(facetJson(all, it, limit, locale(call))) } })
    }

    private fun filter(call: Call): Reply {
        val library = library(call)
        checkPatron(call)
        val type = call.param("type")
        if (type !in facetTypes) throw ApiError.of(404, "No Encontrado", "No filter $type")
        return Reply.json(facetJson(find(call, library), type, 0, locale(call)))
    }

    private fun record(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        val json = recordJson(record)
        json.addProperty("publisher", record.publisher)
        json.addProperty("resourceType", record.format)
        json.addProperty("container", record.feedItems.isNotEmpty())
        if (record.feedItems.isNotEmpty()) json.add("containerData", JsonObject().apply {
            addProperty("containerType", "RSS")
            addProperty("totalItems", record.feedItems.size)
            add("lastRssItems", JsonArray().apply { record.feedItems.indices.take(5).forEach { add(feedItemJson(record, it)) } })
        })
        json.add("narrators", JsonArray())
        json.add("themata", JsonArray())
        val patron = runCatching { signedIn(call) }.getOrNull()
        json.addProperty("authorFollowedByActiveUser", patron != null && state.followedAuthors[patron.id]?.containsKey(record.author) == true)
        json.addProperty("collection", library.collections.firstOrNull { record.id in it.records }?.name ?: "")
        return Reply.json(json)
    }

    /** Copies, the line of holds and, for the asking patron, the open loan and whether a copy can be taken. */
    private fun availability(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        val patron = call.q("patronId")?.takeIf { it.isNotEmpty() }?.let { patronFor(call, it) }
        val available = state.availableCopies(record.id)
        val line = state.waitingLine(record.id)
        val loan = patron?.let { p -> state.activeLoans(p.id).firstOrNull { it.recordId == record.id } }
        val keptForPatron = patron != null && state.holds.any { it.patronId == patron.id && it.recordId == record.id && it.status == "AVAILABLE" }
        val total = record.copies
        // Each copy serves a loan period, so the wait grows by one period for every full round of the line
        val wait = if (available > 0 || total == 0) 0 else (line.size / total + 1) * library.loanDays
        return Reply.json(JsonObject().apply {
            addProperty("recordId", record.id)
            addProperty("checkoutId", loan?.id?.toString())
            addProperty("totalCopies", total)
            addProperty("availableCopies", available)
            addProperty("holdsQueueSize", line.size)
            addProperty("notifiedHolds", state.holds.count { it.recordId == record.id && it.status == "AVAILABLE" })
            addProperty("estimatedWait", wait)
            addProperty("availableToCheckout", loan == null && (available > 0 || keptForPatron))
            add("availableIssueDates", JsonArray())
            add("formats", strings(listOf(record.format)))
        })
    }

    private fun image(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        return Reply(200, LibraryFiles.png(record.id + record.title), "image/png")
    }

    private fun external(call: Call): Reply {
        val library = library(call)
        signedIn(call)
        val record = state.record(library.id, call.param("recordId"))
        if (record.kind != "HTML") throw ApiError.of(404, "No Encontrado", "Record ${record.id} has no external link")
        return Reply.json(JsonObject().apply {
            addProperty("recordId", record.id)
            addProperty("externalLink", "${state.baseUrl}resources/${record.id}/index.html")
        })
    }

    /** The page of a web resource, as its own site would serve it. */
    private fun webResource(call: Call): Reply {
        val record = state.records[call.param("recordId")]?.takeIf { it.kind == "HTML" }
            ?: throw ApiError.of(404, "No Encontrado", "No such page")
        val file = state.files.getValue(record.id)
        return Reply(200, file.bytes, file.contentType)
    }
}
