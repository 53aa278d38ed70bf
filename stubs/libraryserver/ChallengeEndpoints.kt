/*
 * Stand-in for the library's web service: reading challenges (the patron's own daily minutes and
 * monthly titles goals, measured from the posted reading statistics; the library's own challenges of
 * the data file, whose progress is measured from the patron's reading sessions or loans), the
 * profile picture, consumption time and the history report.
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ChallengeEndpoints(state: LibraryState) : Endpoints(state) {

    private class Goal(val goal: Int, val created: Long)

    private val daily = HashMap<String, Goal>()
    private val monthly = HashMap<String, Goal>()

    override fun register(r: Router) {
        r.get("/opac/api/v2/challenges/personal/active", ::personal)
        r.post("/opac/api/v2/challenges/personal/daily") { setGoal(it, daily, create = true) }
        r.put("/opac/api/v2/challenges/personal/daily") { setGoal(it, daily, create = false) }
        r.delete("/opac/api/v2/challenges/personal/daily") { deleteGoal(it, daily) }
        r.post("/opac/api/v2/challenges/personal/monthly") { setGoal(it, monthly, create = true) }
        r.put("/opac/api/v2/challenges/personal/monthly") { setGoal(it, monthly, create = false) }
        r.delete("/opac/api/v2/challenges/personal/monthly") { deleteGoal(it, monthly) }
        r.get("/opac/api/v2/challenges/admin-defined/active", ::libraryChallenges)
        r.get("/opac/api/v2/challenges/admin-defined/history", ::libraryChallengeHistory)
        r.post("/opac/api/v2/patrons/{userId}/picture", ::uploadPicture)
        r.delete("/opac/api/v2/patrons/{userId}/picture", ::deletePicture)
        r.get("/opac/api/v2/patrons/{userId}/picture", ::picture)
        r.post("/opac/api/v2/patrons/{userId}/new-consumption-time", ::consumptionTime)
        r.get("/opac/api/v2/patrons/{userId}/user-history/generate-report", ::report)
    }

    private val day get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val month get() = SimpleDateFormat("yyyy-MM", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun sessions(patronId: String) = state.statistics.filter { it.first == patronId }.map { it.second }

    private fun minutesOn(patronId: String, date: String) = sessions(patronId)
        .filter { day.format(Date(it.get("dateOpen").asLong)) == date }
        .sumOf { TimeUnit.MILLISECONDS.toMinutes(it.get("dateClose").asLong - it.get("dateOpen").asLong) }.toInt()

    private fun dailyJson(patronId: String, goal: Goal) = JsonObject().apply {
        val today = state.now()
        addProperty("creationDate", day.format(Date(goal.created)))
        addProperty("targetMinutes", goal.goal)
        addProperty("progress", minutesOn(patronId, day.format(Date(today))))
        add("pastDaysAchievements", JsonArray().apply {
            for (back in 1..7) {
                val date = day.format(Date(today - TimeUnit.DAYS.toMillis(back.toLong())))
                add(JsonObject().apply { addProperty("date", date); addProperty("totalMinutes", minutesOn(patronId, date)) })
            }
        })
    }

    /** Titles read to the end this month. */
    private fun monthlyJson(patronId: String, goal: Goal) = JsonObject().apply {
        val thisMonth = month.format(Date(state.now()))
        val done = sessions(patronId).filter { month.format(Date(it.get("dateClose").asLong)) == thisMonth && it.get("readingPercentage").asInt >= 100 }
            .mapNotNull { it.get("recordId")?.asString }.distinct().mapNotNull { state.records[it] }
        val days = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = state.now() }
            .getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        addProperty("creationDate", day.format(Date(goal.created)))
        addProperty("targetTitles", goal.goal)
        addProperty("progress", done.size)
        addProperty("dailyGoal", (goal.goal + days - 1) / days)
        add("titlesCompleted", JsonArray().apply {
            done.forEach { r ->
                add(JsonObject().apply {
                    addProperty("recordId", r.id)
                    addProperty("title", r.title)
                    addProperty("coverUrl", coverUrl(r))
                    add("resourceTypes", strings(listOf(r.format)))
                })
            }
        })
    }

    private fun personal(call: Call): Reply {
        val patron = signedIn(call)
        return Reply.json(JsonObject().apply {
            add("daily", daily[patron.id]?.let { dailyJson(patron.id, it) })
            add("monthly", monthly[patron.id]?.let { monthlyJson(patron.id, it) })
        })
    }

    /** {"goal": n}: POST creates the goal (one at a time), PUT changes the existing one. */
    private fun setGoal(call: Call, goals: HashMap<String, Goal>, create: Boolean): Reply {
        val patron = signedIn(call)
        val goal = call.jsonObject.get("goal")?.takeIf { it.isJsonPrimitive }?.asInt
            ?: throw ApiError.of(400, "AMOUNT_BAD_DEFINITION", "goal is required")
        if (goal <= 0) throw ApiError.of(400, "AMOUNT_BAD_DEFINITION", "goal must be positive")
        val existing = goals[patron.id]
        if (create && existing != null) throw ApiError.of(409, "USER_HAS_PERSONAL_ACTIVE_CHALLENGE", "A challenge of this kind is active")
        if (!create && existing == null) throw ApiError.of(404, "No Encontrado", "No active challenge of this kind")
        val saved = Goal(goal, existing?.created ?: state.now())
        goals[patron.id] = saved
        return Reply.json(if (goals === daily) dailyJson(patron.id, saved) else monthlyJson(patron.id, saved))
    }

    private fun deleteGoal(call: Call, goals: HashMap<String, Goal>): Reply {
        val patron = signedIn(call)
        goals.remove(patron.id) ?: throw ApiError.of(404, "No Encontrado", "No active challenge of this kind")
        return Reply.empty()
    }

    private val iso get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private fun startOf(c: ChallengeData) = iso.parse(c.startDate)!!.time
    private fun endOf(c: ChallengeData) = iso.parse(c.endDate)!!.time

    /** The library's challenges the patron takes part in: those for everybody and those assigned to her. */
    private fun challengesOf(call: Call): Pair<PatronData, List<ChallengeData>> {
        val patron = signedIn(call)
        return patron to library(call).challenges.filter { it.patrons.isEmpty() || patron.id in it.patrons }
    }

    /**
     * What the patron did within the challenge's dates, on its titles (any title when it names
     * none): minutes of the reading sessions she posted, or titles she checked out.
     */
    private fun progress(c: ChallengeData, patronId: String): Int {
        val window = startOf(c)..endOf(c)
        fun counted(recordId: String?) = c.contents.isEmpty() || recordId in c.contents
        return if (c.type == "READING_TIME_CHALLENGE") {
            sessions(patronId).filter { it.get("dateOpen").asLong in window && counted(it.get("recordId")?.asString) }
                .sumOf { TimeUnit.MILLISECONDS.toMinutes(it.get("dateClose").asLong - it.get("dateOpen").asLong) }.toInt()
        } else {
            state.loans.filter { it.patronId == patronId && it.startTime in window && counted(it.recordId) }.map { it.recordId }.distinct().size
        }
    }

    /** The AdminChallengeResponse shape: dates in epoch milliseconds; public for a challenge set for everybody. */
    private fun challengeJson(c: ChallengeData, patronId: String) = JsonObject().apply {
        val done = progress(c, patronId)
        addProperty("name", c.name)
        addProperty("type", c.type)
        addProperty("progress", done)
        addProperty("target", c.target)
        addProperty("startDate", startOf(c))
        addProperty("endDate", endOf(c))
        add("contents", JsonArray().apply {
            c.contents.mapNotNull { state.records[it] }.forEach { r ->
                add(JsonObject().apply {
                    addProperty("recordId", r.id)
                    addProperty("title", r.title)
                    addProperty("coverUrl", coverUrl(r))
                    add("resourceTypes", strings(listOf(r.format)))
                })
            }
        })
        addProperty("createdBy", c.createdBy)
        addProperty("success", done >= c.target)
        addProperty("public", c.patrons.isEmpty())
    }

    /** The challenges running now: the one for everybody and the one assigned to the patron that end first. */
    private fun libraryChallenges(call: Call): Reply {
        val (patron, mine) = challengesOf(call)
        val now = state.now()
        val active = mine.filter { now in startOf(it)..endOf(it) }.sortedBy { endOf(it) }
        return Reply.json(JsonObject().apply {
            add("global", active.firstOrNull { it.patrons.isEmpty() }?.let { challengeJson(it, patron.id) })
            add("assigned", active.firstOrNull { it.patrons.isNotEmpty() }?.let { challengeJson(it, patron.id) })
        })
    }

    /** The patron's challenges that have ended, the latest first, by pages numbered from 1. */
    private fun libraryChallengeHistory(call: Call): Reply {
        val (patron, mine) = challengesOf(call)
        val now = state.now()
        val ended = mine.filter { endOf(it) < now }.sortedByDescending { endOf(it) }
        val size = (call.q("pageSize")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val page = (call.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return Reply.json(JsonObject().apply {
            addProperty("itemsPerPage", size)
            addProperty("numPages", (ended.size + size - 1) / size)
            addProperty("itemsTotal", ended.size)
            addProperty("page", page)
            add("items", JsonArray().apply { ended.drop((page - 1) * size).take(size).forEach { add(challengeJson(it, patron.id)) } })
        })
    }

    /** A multipart upload of one image (JPEG or PNG) becomes the patron's picture. */
    private fun uploadPicture(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val type = call.header("Content-Type") ?: ""
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (!type.startsWith("multipart/") || boundary.isEmpty()) throw ApiError.of(400, "BAD_REQUEST", "A multipart body is expected")
        val raw = call.exchange.requestBody.readBytes()
        val text = String(raw, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("\r\n\r\n") && it.contains("Content-Disposition", true) }
            ?: throw ApiError.of(400, "BAD_REQUEST", "No file part")
        val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val isPng = data.size > 8 && data[0] == 0x89.toByte() && data[1] == 'P'.code.toByte()
        val isJpeg = data.size > 3 && data[0] == 0xFF.toByte() && data[1] == 0xD8.toByte()
        if (!isPng && !isJpeg) throw ApiError.of(415, "BAD_IMAGE", "Only JPEG or PNG pictures are accepted")
        state.pictures[patron.id] = data
        return Reply.json(JsonObject().apply {
            addProperty("url", "${state.baseUrl}opac/api/v2/patrons/${patron.id}/picture")
            addProperty("profilePictureUrl", "${state.baseUrl}opac/api/v2/patrons/${patron.id}/picture")
        })
    }

    private fun deletePicture(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        state.pictures.remove(patron.id) ?: throw ApiError.of(404, "No Encontrado", "No picture")
        // 200 with no body: the app's service declares Unit, which Retrofit reads from a 200 only
        return Reply.empty(200)
    }

    private fun picture(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val data = state.pictures[patron.id] ?: throw ApiError.of(404, "No Encontrado", "No picture")
        return Reply(200, data, if (data[0] == 0x89.toByte()) "image/png" else "image/jpeg")
    }

    /** Minutes spent on each named record since `start` (epoch milliseconds). */
    private fun consumptionTime(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val start = call.q("start")?.toLongOrNull() ?: 0
        val ids = call.json?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
            ?: throw ApiError.of(400, "BAD_REQUEST", "A JSON array of record ids is expected")
        val mine = sessions(patron.id).filter { it.get("dateOpen").asLong >= start }
        return Reply.json(JsonArray().apply {
            ids.forEach { id ->
                add(JsonObject().apply {
                    addProperty("recordId", id)
                    addProperty("consumptionTime", mine.filter { it.get("recordId")?.asString == id }
                        .sumOf { TimeUnit.MILLISECONDS.toMinutes(it.get("dateClose").asLong - it.get("dateOpen").asLong) })
                })
            }
        })
    }

    /** The loan history as CSV (the only extension served). */
    private fun report(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val extension = call.q("extension")?.lowercase() ?: "csv"
        if (extension in setOf("xlsx", "pdf")) {
            // Excel and PDF reports are made by the library and e-mailed to the patron, one pending request of each type at a time
            if ((patron.id to extension) in state.historyReports)
                throw ApiError.of(409, "REPORT_ALREADY_REQUESTED", "A $extension report was already requested; it will be sent to ${patron.email}")
            state.historyReports.add(patron.id to extension)
            return Reply.json(JsonObject().apply { addProperty("extension", extension); addProperty("email", patron.email) })
        }
        if (extension != "csv") throw ApiError.of(400, "BAD_EXTENSION", "Reports are made as csv, xlsx or pdf")
        val fmt = day
        val csv = StringBuilder("recordId,title,author,start,end,returned\n")
        state.loans.filter { it.patronId == patron.id }.sortedBy { it.startTime }.forEach { loan ->
            val record = state.records.getValue(loan.recordId)
            fun q(s: String) = "\"" + s.replace("\"", "\"\"") + "\""
            csv.append(listOf(q(record.id), q(record.title), q(record.author), fmt.format(Date(loan.startTime)), fmt.format(Date(loan.endTime)),
                loan.returnedAt?.let { fmt.format(Date(it)) } ?: "").joinToString(",")).append('\n')
        }
        return Reply(200, csv.toString().toByteArray(), "text/csv; charset=utf-8",
            mapOf("Content-Disposition" to "attachment; filename=\"history-${patron.id}.csv\""))
    }
}

/**
 * A challenge the library sets (library-data.json): between two UTC instants ("yyyy-MM-ddTHH:mm:ssZ"),
 * for everybody or for the patrons named; READING_TIME_CHALLENGE counts minutes read and
 * CHECKOUT_TITLES_CHALLENGE titles checked out, of its titles only when it names some.
 */
class ChallengeData {
    var name: String = ""
    var type: String = "READING_TIME_CHALLENGE"
    var target: Int = 0
    var startDate: String = ""
    var endDate: String = ""
    var contents: List<String> = emptyList()
    var patrons: List<String> = emptyList()
    var createdBy: String = "ADMIN"
}
