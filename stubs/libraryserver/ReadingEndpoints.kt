/*
 * Stand-in for the library's web service: the reading-service side on BASE_URL, reached with the
 * Api-Token from auth/v3 (last readings /lastReadings/v3, annotations /api/v3, reading and media
 * statistics /Admin/rest/v1/StatisticsExternal, media positions and cues under nubeplayer/api/v1).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ReadingEndpoints(state: LibraryState) : Endpoints(state) {

    /** Media positions (kept in the state) and cues (bookmarks), by id. */
    private val positions get() = state.mediaPositions
    private val cues = LinkedHashMap<String, JsonObject>()

    override fun register(r: Router) {
        r.get("/lastReadings/v3/{libraryId}/{userId}/{bookId}", ::lastReading)
        r.get("/lastReadings/v3/{libraryId}/{userId}", ::lastReadings)
        r.post("/lastReadings/v3", ::postLastReading)
        r.get("/api/v3/libraries/{libraryId}/users/{userId}/books/{resourceId}/annotations", ::annotationsOf)
        r.get("/api/v3/libraries/{libraryId}/users/{userId}/book/{resourceId}/annotations", ::annotationsOf)
        r.post("/api/v3/annotations", ::postAnnotation)
        r.put("/api/v3/annotations/{annotationId}", ::putAnnotation)
        r.delete("/api/v3/annotations/{annotationId}", ::deleteAnnotation)
        for (kind in listOf("readings", "audio", "video", "scorm")) {
            r.post("/Admin/rest/v1/StatisticsExternal/$kind/stats_offline") { postStatistics(it, kind) }
            r.get("/Admin/rest/v1/StatisticsExternal/$kind/stats") { statisticsOf(it, kind) }
        }
        r.get("/nubeplayer/api/v1/media/{mediaId}/position", ::position)
        r.post("/nubeplayer/api/v1/media/{mediaId}/position", ::postPosition)
        r.put("/nubeplayer/api/v1/media/{mediaId}/position/{positionId}", ::putPosition)
        r.get("/nubeplayer/api/v1/media/{mediaId}/cue", ::cuesOf)
        r.post("/nubeplayer/api/v1/media/{mediaId}/cue", ::postCue)
        r.post("/nubeplayer/api/v1/media/{mediaId}/cue/{cueId}", ::deleteCue)
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** The library a reading-service path names: its id or its client id, and the token's own. */
    private fun checkLibrary(api: ApiToken, libraryId: String?) {
        val library = state.library(api.libraryId)
        if (libraryId != null && libraryId != library.id && libraryId != library.clientId) {
            throw ApiError.of(403, "FORBIDDEN", "Library $libraryId is not the token's library")
        }
    }

    /** The reader's patron, who must be the user named. */
    private fun userFor(call: Call, userId: String?, libraryId: String? = null): ApiToken {
        val api = reader(call)
        if (userId != null && userId != api.patronId) throw ApiError.of(403, "FORBIDDEN", "User $userId is not the token's patron")
        checkLibrary(api, libraryId)
        return api
    }

    // ---- last readings ------------------------------------------------------------------------

    private fun lastReading(call: Call): Reply {
        val api = userFor(call, call.param("userId"), call.param("libraryId"))
        val reading = state.lastReadings[Triple(api.libraryId, api.patronId, call.param("bookId"))]
            ?: throw ApiError.of(404, "No Encontrado", "No reading of ${call.param("bookId")}")
        return Reply.json(reading)
    }

    private fun lastReadings(call: Call): Reply {
        val api = userFor(call, call.param("userId"), call.param("libraryId"))
        val books = call.query["bookIds"].orEmpty().flatMap { it.split(',') }.filter { it.isNotEmpty() }.toSet()
        return Reply.json(JsonArray().apply {
            state.lastReadings.filter { (key, _) -> key.first == api.libraryId && key.second == api.patronId && (books.isEmpty() || key.third in books) }
                .values.forEach { add(it) }
        })
    }

    /** Keeps the latest position of a book; an older one than that stored is ignored. */
    private fun postLastReading(call: Call): Reply {
        val body = call.jsonObject
        val api = userFor(call, body.str("userId"), body.str("libraryId"))
        val bookId = body.str("bookId")?.takeIf { it.isNotEmpty() } ?: throw ApiError.of(400, "MISSING_BOOK", "bookId is required")
        val key = Triple(api.libraryId, api.patronId, bookId)
        val stored = state.lastReadings[key]
        val date = body.get("dateLastRead")?.takeIf { it.isJsonPrimitive }?.asLong ?: state.now()
        val storedDate = stored?.get("dateLastRead")?.asLong ?: Long.MIN_VALUE
        if (stored != null && date < storedDate) return Reply.json(stored)
        body.addProperty("id", stored?.str("id") ?: state.newId().toString())
        body.addProperty("userId", api.patronId)
        body.addProperty("libraryId", body.str("libraryId") ?: api.libraryId)
        body.addProperty("dateLastRead", date)
        state.lastReadings[key] = body
        return Reply.json(body)
    }

    // ---- annotations --------------------------------------------------------------------------

    private fun annotationsOf(call: Call): Reply {
        val api = userFor(call, call.param("userId"), call.param("libraryId"))
        val book = call.param("resourceId")
        return Reply.json(JsonArray().apply {
            state.annotations.values.filter { it.str("userId") == api.patronId && it.str("bookId") == book }.forEach { add(it) }
        })
    }

    private fun postAnnotation(call: Call): Reply {
        val body = call.jsonObject
        val api = userFor(call, body.str("userId"), body.str("libraryId"))
        if (body.str("bookId").isNullOrEmpty()) throw ApiError.of(400, "MISSING_BOOK", "bookId is required")
        // The app sends an annotation again under its own id once changed (a pending edit, a newer
        // local copy pushed back): the patron's own annotation is replaced; an id another patron
        // holds gets a new one.
        val id = body.str("id")?.takeIf { it.isNotEmpty() && state.annotations[it].let { old -> old == null || old.str("userId") == api.patronId } } ?: state.newToken(8)
        body.addProperty("id", id)
        body.addProperty("userId", api.patronId)
        if (body.get("createDate") == null) body.addProperty("createDate", state.now())
        state.annotations[id] = body
        return Reply.json(body)
    }

    private fun ownAnnotation(call: Call): Pair<ApiToken, JsonObject> {
        val api = reader(call)
        val id = call.param("annotationId")
        val stored = state.annotations[id]?.takeIf { it.str("userId") == api.patronId }
            ?: throw ApiError.of(404, "No Encontrado", "Annotation $id not found")
        return api to stored
    }

    private fun putAnnotation(call: Call): Reply {
        val (api, stored) = ownAnnotation(call)
        val body = call.jsonObject
        for ((key, value) in body.entrySet()) if (key != "id" && key != "userId") stored.add(key, value)
        stored.addProperty("userId", api.patronId)
        return Reply.json(stored)
    }

    private fun deleteAnnotation(call: Call): Reply {
        val (_, stored) = ownAnnotation(call)
        state.annotations.remove(stored.str("id"))
        return Reply.json("deleted")
    }

    // ---- statistics ---------------------------------------------------------------------------

    /** Event dates come as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss" / ISO text. */
    private fun date(value: JsonElement?): Long {
        val text = value?.takeIf { it.isJsonPrimitive }?.asString ?: return 0
        text.toLongOrNull()?.let { return it }
        for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX")) {
            runCatching {
                return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!.time
            }
        }
        return 0
    }

    /** A reading or playing session of one of the patron's loans. */
    private fun postStatistics(call: Call, kind: String): Reply {
        val body = call.jsonObject
        val api = userFor(call, body.str("userId"))
        val checkoutId = body.str("checkoutId")
        val loan = state.loans.firstOrNull { it.id.toString() == checkoutId && it.patronId == api.patronId }
            ?: throw ApiError.of(404, "Checkout not found", "Checkout $checkoutId is not the patron's")
        val open = date(body.get("dateOpen"))
        val close = date(body.get("dateClose"))
        if (open <= 0 || close < open) throw ApiError.of(400, "BAD_DATES", "dateOpen and dateClose must give a session")
        val event = JsonObject().apply {
            addProperty("id", body.str("id") ?: state.newId().toString())
            addProperty("kind", kind)
            addProperty("recordId", loan.recordId)
            addProperty("checkoutId", loan.id.toString())
            addProperty("userId", api.patronId)
            addProperty("dateOpen", open)
            addProperty("dateClose", close)
            addProperty("timeZone", body.str("timeZone") ?: "UTC")
            addProperty("pages", body.get("pages")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0)
            addProperty("readingPercentage", body.get("readingPercentage")?.takeIf { it.isJsonPrimitive }?.asDouble?.toInt() ?: 0)
            addProperty("device", body.str("device") ?: "")
            addProperty("userAgent", body.str("userAgent") ?: "")
            addProperty("source", body.str("source") ?: "")
        }
        state.statistics.add(api.patronId to event)
        return Reply.json(event)
    }

    /**
     * Totals of the patron's sessions of this kind, with the last record used: time in
     * milliseconds, minutes by hour of day over the last 30 days.
     */
    private fun statisticsOf(call: Call, kind: String): Reply {
        val api = userFor(call, call.q("user"))
        val events = state.statistics.filter { it.first == api.patronId && it.second.str("kind") == kind }.map { it.second }
        val last = events.maxByOrNull { it.get("dateClose").asLong }
        val lastRecord = last?.str("recordId")?.let { state.records[it] }
        val lastEvents = events.filter { it.str("recordId") == lastRecord?.id }
        fun time(list: List<JsonObject>) = list.sumOf { it.get("dateClose").asLong - it.get("dateOpen").asLong }
        val byHour = IntArray(24)
        val since = state.now() - TimeUnit.DAYS.toMillis(30)
        val utc = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        for (e in events.filter { it.get("dateOpen").asLong >= since }) {
            utc.timeInMillis = e.get("dateOpen").asLong
            byHour[utc.get(java.util.Calendar.HOUR_OF_DAY)] += TimeUnit.MILLISECONDS.toMinutes(e.get("dateClose").asLong - e.get("dateOpen").asLong).toInt()
        }
        val hours = JsonArray().apply { byHour.forEach { add(it) } }
        val percentage = lastEvents.maxOfOrNull { it.get("readingPercentage").asInt } ?: 0
        val records = events.mapNotNull { it.str("recordId") }.toSet().size
        return Reply.json(JsonObject().apply {
            addProperty("recordId", lastRecord?.id)
            addProperty("totalTime", time(events))
            if (kind == "readings") {
                addProperty("ebookTitle", lastRecord?.title)
                addProperty("ebookReadingPercentage", percentage)
                addProperty("ebookFirstDate", lastEvents.minOfOrNull { it.get("dateOpen").asLong } ?: 0)
                addProperty("ebookLastDate", lastEvents.maxOfOrNull { it.get("dateClose").asLong } ?: 0)
                addProperty("ebookTimeReading", time(lastEvents))
                addProperty("totalPages", events.sumOf { it.get("pages").asDouble }.toLong())
                addProperty("ebookPagesRead", lastEvents.sumOf { it.get("pages").asDouble }.toInt())
                addProperty("totalEbooks", records)
                add("minutesReadByHourInLast30days", hours)
            } else {
                addProperty("title", lastRecord?.title)
                addProperty("progressPercentage", percentage)
                addProperty("totalMedia", records)
                addProperty("totalReproduced", time(lastEvents))
                addProperty("firstDate", lastEvents.minOfOrNull { it.get("dateOpen").asLong } ?: 0)
                addProperty("lastDate", lastEvents.maxOfOrNull { it.get("dateClose").asLong } ?: 0)
                addProperty("completed", percentage >= 100)
                add("minutesPlayedByHourInLast30days", hours)
            }
        })
    }

    // ---- media positions and cues -------------------------------------------------------------

    private fun position(call: Call): Reply {
        val api = userFor(call, call.q("userId"))
        val found = positions.values.filter { it.str("mediaId") == call.param("mediaId") && it.str("userId") == api.patronId }
            .maxByOrNull { it.get("lastView")?.asLong ?: 0 }
            ?: throw ApiError.of(404, "No Encontrado", "No position for ${call.param("mediaId")}")
        return Reply.json(found)
    }

    private fun savePosition(api: ApiToken, mediaId: String, body: JsonObject, id: String): JsonObject {
        body.addProperty("id", id)
        body.addProperty("userId", api.patronId)
        body.addProperty("mediaId", mediaId)
        if (body.get("lastView") == null) body.addProperty("lastView", state.now())
        positions[id] = body
        return body
    }

    /**
     * One position per patron and media: a later post replaces it, one older (lastView) than that
     * stored leaves it and is answered with it. A post without a user is the token's patron's.
     */
    private fun postPosition(call: Call): Reply {
        if (state.mediaPositionsDown) throw ApiError.of(503, "SERVICE_UNAVAILABLE", "The media position service is down")
        val body = call.jsonObject
        val api = userFor(call, call.q("userId") ?: body.str("userId")?.takeIf { it.isNotEmpty() })
        val mediaId = call.param("mediaId")
        val existing = positions.values.firstOrNull { it.str("mediaId") == mediaId && it.str("userId") == api.patronId }
        val sent = body.get("lastView")?.takeIf { it.isJsonPrimitive }?.asLong
        if (existing != null && sent != null && sent < (existing.get("lastView")?.asLong ?: 0)) return Reply.json(existing)
        return Reply.json(savePosition(api, mediaId, body, existing?.str("id") ?: state.newId().toString()))
    }

    private fun putPosition(call: Call): Reply {
        val api = reader(call)
        val id = call.param("positionId")
        positions[id]?.takeIf { it.str("userId") == api.patronId && it.str("mediaId") == call.param("mediaId") }
            ?: throw ApiError.of(404, "No Encontrado", "Position $id not found")
        return Reply.json(savePosition(api, call.param("mediaId"), call.jsonObject, id))
    }

    private fun cuesOf(call: Call): Reply {
        val api = userFor(call, call.q("userId"))
        return Reply.json(JsonArray().apply {
            cues.values.filter { it.str("mediaId") == call.param("mediaId") && it.str("userId") == api.patronId }
                .sortedBy { it.get("cueTime")?.asLong ?: 0 }.forEach { add(it) }
        })
    }

    private fun postCue(call: Call): Reply {
        val body = call.jsonObject
        val api = userFor(call, body.str("userId")?.takeIf { it.isNotEmpty() })
        // The app names its bookmarks itself; a cue sent without an id gets one here.
        val id = body.str("id")?.takeIf { it.isNotEmpty() } ?: state.newId().toString()
        body.addProperty("id", id)
        body.addProperty("userId", api.patronId)
        body.addProperty("mediaId", call.param("mediaId"))
        cues[id] = body
        return Reply.json(body)
    }

    /** Posting to a cue's own path removes it (the app's deleteBookmark). */
    private fun deleteCue(call: Call): Reply {
        val api = reader(call)
        val id = call.param("cueId")
        val cue = cues[id]?.takeIf { it.str("userId") == api.patronId && it.str("mediaId") == call.param("mediaId") }
            ?: throw ApiError.of(404, "No Encontrado", "Cue $id not found")
        cues.remove(id)
        return Reply.json(cue)
    }
}
