/*
 * Stand-in for the library's web service: the career plan (current plan, history, a skill's
 * levels, the certificate of a finished plan) and the book club (its configuration, the signed
 * link into the club site, the experiences carousel and the club page the link opens).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class CareerClubEndpoints(state: LibraryState) : Endpoints(state) {

    /** Book club links handed out: token -> (patron id, club id or null, section or null). */
    private val clubLinks = HashMap<String, Triple<String, String?, String?>>()
    /** Experiences each patron has entered: patron id -> club ids. */
    private val joined = HashMap<String, LinkedHashSet<String>>()

    override fun register(r: Router) {
        r.get("/opac/api/v2/career-plans/current", ::currentPlan)
        r.get("/opac/api/v2/career-plans/history", ::planHistory)
        r.get("/opac/api/v2/career-plans/skills/{skillId}", ::skillDetail)
        r.get("/opac/api/v2/career-plans/{planId}/certificate", ::certificate)
        r.get("/opac/api/v2/ole-configuration", ::clubConfiguration)
        r.get("/opac/api/v2/login/bookclub", ::clubLogin)
        r.get("/opac/api/v2/patrons/{patronID}/experiences", ::experiences)
        r.get("/bookclub", ::clubPage)
    }

    // ---- career plan --------------------------------------------------------------------------
    // The library's plan has one skill per collection; a skill's records, in the collection's
    // order, make levels of LEVEL_SIZE records. A record is done when the patron's reading
    // statistics reach DONE_PERCENTAGE, as the app's lesson list counts it done (an EPUB's last page
    // reports less than 100%); a level opens when the one before it is done.

    private class Level(val index: Int, val records: List<RecordData>)

    private class Skill(val collection: CollectionData, val levels: List<Level>)

    private fun skills(library: LibraryConfig): List<Skill> = library.collections.filter { it.records.isNotEmpty() }.map { c ->
        val records = c.records.mapNotNull { state.records[it] }
        Skill(c, records.chunked(LEVEL_SIZE).mapIndexed { i, chunk -> Level(i + 1, chunk) })
    }

    private fun planId(library: LibraryConfig) = "plan-${library.id}"

    private fun planSetting(library: LibraryConfig, name: String, default: String) =
        library.configuration.get("careerPlan")?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)?.asString ?: default

    /** The patron's reading progress of a record, 0 to 100, from the reading statistics sent. */
    private fun progress(patronId: String, recordId: String): Int =
        state.statistics.filter { it.first == patronId && it.second.get("recordId")?.asString == recordId }
            .maxOfOrNull { it.second.get("readingPercentage")?.asInt ?: 0 }?.coerceIn(0, 100) ?: 0

    /** When the record was done, or null while it has not been. */
    private fun finishedAt(patronId: String, recordId: String): Long? =
        state.statistics.filter { it.first == patronId && it.second.get("recordId")?.asString == recordId && (it.second.get("readingPercentage")?.asInt ?: 0) >= DONE_PERCENTAGE }
            .minOfOrNull { it.second.get("dateOpen")?.asLong ?: 0L }

    private fun done(patronId: String, level: Level) = level.records.all { progress(patronId, it.id) >= DONE_PERCENTAGE }

    private fun completed(patronId: String, skill: Skill) = skill.levels.flatMap { it.records }.count { progress(patronId, it.id) >= DONE_PERCENTAGE }

    private fun levelId(skill: Skill, level: Level) = "${skill.collection.id}-${level.index}"

    private fun levelJson(skill: Skill, level: Level) = JsonObject().apply {
        addProperty("levelId", levelId(skill, level))
        addProperty("tag", "L${level.index}")
        addProperty("name", "${skill.collection.name} ${level.index}")
    }

    private fun currentPlan(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val skills = skills(library)
        if (skills.isEmpty()) throw ApiError.of(404, "No Encontrado", "The library has no career plan")
        return Reply.json(JsonObject().apply {
            addProperty("careerPlanId", planId(library))
            addProperty("tag", "CP${library.id}")
            addProperty("actualPosition", planSetting(library, "actualPosition", "Lector"))
            addProperty("futurePosition", planSetting(library, "futurePosition", "Lector experto"))
            addProperty("name", planSetting(library, "name", library.name))
            add("skills", JsonArray().apply {
                skills.forEachIndexed { i, skill ->
                    val total = skill.levels.sumOf { it.records.size }
                    val done = completed(patron.id, skill)
                    val current = skill.levels.firstOrNull { !done(patron.id, it) } ?: skill.levels.last()
                    add(JsonObject().apply {
                        addProperty("skillId", skill.collection.id.toString())
                        addProperty("tag", "S${skill.collection.id}")
                        addProperty("resourcesTotal", total)
                        addProperty("resourcesCompleted", done)
                        addProperty("order", i + 1)
                        addProperty("progress", done * 100 / total)
                        addProperty("locked", false)
                        addProperty("name", skill.collection.name)
                        add("levelInProgress", levelJson(skill, current))
                    })
                }
            })
        })
    }

    private fun resourceJson(patronId: String, record: RecordData, order: Int) = JsonObject().apply {
        addProperty("progress", progress(patronId, record.id))
        addProperty("recordId", record.id)
        addProperty("title", record.title)
        add("resourceTypes", strings(listOf(record.format)))
        addProperty("specialFormat", "")
        addProperty("coverUrl", coverUrl(record))
        addProperty("order", order)
    }

    private fun skillDetail(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val skill = skills(library).firstOrNull { it.collection.id.toString() == call.param("skillId") }
            ?: throw ApiError.of(404, "No Encontrado", "Skill ${call.param("skillId")} not found")
        val obligatory = skill.levels.flatMap { it.records }.map { it.id }.toSet()
        return Reply.json(JsonObject().apply {
            addProperty("skillId", skill.collection.id.toString())
            addProperty("tag", "S${skill.collection.id}")
            addProperty("name", skill.collection.name)
            add("levels", JsonArray().apply {
                skill.levels.forEachIndexed { i, level ->
                    add(levelJson(skill, level).apply {
                        addProperty("order", level.index)
                        addProperty("resourcesTotal", level.records.size)
                        addProperty("resourcesCompleted", level.records.count { progress(patron.id, it.id) >= DONE_PERCENTAGE })
                        addProperty("locked", i > 0 && !done(patron.id, skill.levels[i - 1]))
                        add("resourcesObligatory", JsonArray().apply {
                            level.records.forEachIndexed { j, record -> add(resourceJson(patron.id, record, j + 1)) }
                        })
                    })
                }
            })
            add("resourcesOptional", JsonArray().apply {
                state.libraryRecords(library.id).filter { it.id !in obligatory }.forEachIndexed { j, record ->
                    add(resourceJson(patron.id, record, j + 1))
                }
            })
        })
    }

    /** When the patron finished the whole plan (its last record done), else null. */
    private fun planFinished(library: LibraryConfig, patronId: String): Long? {
        val records = skills(library).flatMap { s -> s.levels.flatMap { it.records } }
        if (records.isEmpty()) return null
        val times = records.map { finishedAt(patronId, it.id) ?: return null }
        return times.maxOrNull()
    }

    private fun planHistory(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val finished = planFinished(library, patron.id)
        return Reply.json(JsonObject().apply {
            add("careerPlans", JsonArray().apply {
                if (finished != null) add(JsonObject().apply {
                    addProperty("careerPlanId", planId(library))
                    addProperty("name", planSetting(library, "name", library.name))
                    addProperty("finishDate", finished)
                    addProperty("certificateUrl", "${state.baseUrl}opac/api/v2/career-plans/${planId(library)}/certificate")
                })
            })
        })
    }

    private fun certificate(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        if (call.param("planId") != planId(library)) throw ApiError.of(404, "No Encontrado", "Plan ${call.param("planId")} not found")
        val finished = planFinished(library, patron.id) ?: throw ApiError.of(403, "PLAN_NOT_FINISHED", "The plan is not finished")
        return Reply.text("${patron.name} completed ${planSetting(library, "name", library.name)} on " +
            java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(finished)))
    }

    // ---- book club ----------------------------------------------------------------------------
    // Each collection of the library is a club experience ("club-<id>"). The club site is entered
    // through a one-time link; entering an experience joins it.

    private fun clubSetting(library: LibraryConfig, name: String): Boolean =
        library.configuration.get("bookClub")?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)?.asBoolean ?: false

    private fun clubConfiguration(call: Call): Reply {
        val library = library(call)
        patronFor(call, call.q("patronId") ?: "")
        return Reply.json(JsonObject().apply {
            addProperty("canCreateExperiences", clubSetting(library, "canCreateExperiences"))
            addProperty("canCreateUserGroups", clubSetting(library, "canCreateUserGroups"))
        })
    }

    private fun clubId(collection: CollectionData) = "club-${collection.id}"

    /** Answers with the link (as plain text) that signs the patron into the club site. */
    private fun clubLogin(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.q("patronId") ?: "")
        val club = call.q("clubId")?.takeIf { it.isNotEmpty() }
        if (club != null && library.collections.none { clubId(it) == club }) throw ApiError.of(404, "No Encontrado", "Experience $club not found")
        val section = call.q("section")?.takeIf { it.isNotEmpty() }
        if (section != null && section !in SECTIONS) throw ApiError.of(400, "BAD_SECTION", "Unknown section $section")
        if (section == "createExperience" && !clubSetting(library, "canCreateExperiences")) {
            throw ApiError.of(403, "FORBIDDEN", "The library does not let patrons create experiences")
        }
        val token = state.newToken()
        clubLinks[token] = Triple(patron.id, club, section)
        return Reply.text("${state.baseUrl}bookclub?token=$token")
    }

    private fun clubPage(call: Call): Reply {
        val (patronId, club, section) = clubLinks.remove(call.q("token") ?: "")
            ?: throw ApiError.of(401, "INVALID_TOKEN", "The book club link is not valid or was used")
        if (club != null) joined.getOrPut(patronId) { LinkedHashSet() }.add(club)
        val title = club ?: section ?: "index"
        return Reply.text("<html><body><h1>$title</h1><p>$patronId</p></body></html>", type = "text/html; charset=utf-8")
    }

    /** An experience in the record shape (app.library.model.Record) the carousel reads. */
    private fun experienceJson(collection: CollectionData) = JsonObject().apply {
        val records = collection.records.mapNotNull { state.records[it] }
        addProperty("id", clubId(collection))
        addProperty("learningExperienceId", clubId(collection))
        addProperty("active", true)
        addProperty("title", collection.name)
        addProperty("author", "")
        addProperty("description", records.joinToString(", ") { it.title })
        addProperty("coverImageUrl", records.firstOrNull()?.let { coverUrl(it) } ?: "")
        add("resourceTypes", strings(records.map { it.format }.distinct()))
        addProperty("specialFormat", "")
    }

    /** A carousel row, titled in the patron's language. */
    private fun row(patron: PatronData, es: String, en: String, items: List<CollectionData>) = JsonObject().apply {
        addProperty("title", if (patron.locale == "en") en else es)
        add("items", JsonArray().apply { items.forEach { add(experienceJson(it)) } })
    }

    /** Two rows: the experiences the patron has entered, and the others. */
    private fun experiences(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.param("patronID"))
        val mine = joined[patron.id].orEmpty()
        val (entered, others) = library.collections.partition { clubId(it) in mine }
        return Reply.json(JsonArray().apply {
            add(row(patron, "Mis experiencias", "My experiences", entered))
            add(row(patron, "Descubre", "Discover", others))
        })
    }

    companion object {
        const val LEVEL_SIZE = 2
        /** The reading percentage from which a record counts as done (skills.LessonAdapter's). */
        const val DONE_PERCENTAGE = 85
        val SECTIONS = setOf("createExperience", "certificates", "grades")
    }
}
