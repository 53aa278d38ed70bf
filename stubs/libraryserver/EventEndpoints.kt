/*
 * Stand-in for the library's web service: the events calendar the library publishes for its
 * patrons (stubs/libraryserver/library-events.json beside the library data, by library id).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class EventEndpoints(state: LibraryState) : Endpoints(state) {

    private val events: Map<String, List<JsonObject>> = File(LibraryServer.configuredDataFile().parentFile, "library-events.json")
        .takeIf { it.isFile }
        ?.let { file -> JsonParser.parseString(file.readText()).asJsonObject.entrySet().associate { (library, list) -> library to list.asJsonArray.map { it.asJsonObject } } }
        .orEmpty()

    override fun register(r: Router) {
        r.get("/opac/api/v2/patrons/{userId}/events", ::calendar)
    }

    private fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The events of the patron's library that have not ended, by day of the patron's time zone
     * (timezone is an hour offset such as "+2" or "-5"), for the next [WINDOW_DAYS] days; hasMore
     * tells that later events exist.
     */
    private fun calendar(call: Call): Reply {
        patronFor(call, call.param("userId"))
        val library = library(call)
        val offset = call.q("timezone")?.trim()?.removePrefix("+")?.toIntOrNull()
            ?: throw ApiError.of(400, "BAD_TIMEZONE", "timezone must be an hour offset")
        val zone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset))
        val now = state.now()
        val until = now + TimeUnit.DAYS.toMillis(WINDOW_DAYS)
        val coming = events[library.id].orEmpty()
            .map { it to iso().parse(it.get("startDate").asString)!!.time }
            .filter { (event, _) -> iso().parse(event.get("endDate").asString)!!.time >= now }
            .sortedBy { it.second }
        val dayOf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone }
        val days = coming.filter { it.second < until }.groupBy { dayOf.format(it.second) }
        return Reply.json(JsonObject().apply {
            addProperty("hasMore", coming.any { it.second >= until })
            add("days", JsonArray().apply {
                days.forEach { (day, list) ->
                    add(JsonObject().apply {
                        addProperty("date", iso().format(dayOf.parse(day)!!))
                        add("events", JsonArray().apply { list.forEach { add(it.first) } })
                    })
                }
            })
        })
    }

    private companion object {
        const val WINDOW_DAYS = 60L
    }
}
