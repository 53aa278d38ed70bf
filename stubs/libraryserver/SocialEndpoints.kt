/*
 * Stand-in for the library's web service: the rest of the patron-facing API (notifications,
 * ratings, comments and votes, recommendations, record views, previews, footer, purchase
 * suggestions, points/badges/ranking, guest invitations, external-link statistics, onboarding
 * answers, user groups, account deletion).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SocialEndpoints(state: LibraryState) : Endpoints(state) {

    private val comments = ArrayList<JsonObject>()
    /** Votes on comments: comment id -> patron id -> true for a like. */
    private val votes = HashMap<String, LinkedHashMap<String, Boolean>>()
    private val suggestions = ArrayList<JsonObject>()
    private val invitations get() = state.invitations
    private val onboarding get() = state.onboarding

    override fun register(r: Router) {
        r.get("/opac/api/v2/patrons/{userId}/notifications/unread", ::unreadNotifications)
        r.get("/opac/api/v2/patrons/{userId}/notifications", ::notifications)
        r.post("/opac/api/v2/patrons/{userId}/notifications/read", ::readNotifications)
        r.put("/opac/api/v2/patrons/{userId}/notifications", ::deleteNotifications)
        r.get("/opac/api/v2/records/{recordId}/ratings", ::ratings)
        r.post("/opac/api/v2/records/{recordId}/ratings", ::rate)
        r.get("/opac/api/v2/records/{recordId}/comments", ::commentsOf)
        r.post("/opac/api/v2/records/{recordId}/comments", ::comment)
        r.post("/opac/api/v2/records/{recordId}/comments/{commentId}/vote", ::vote)
        r.delete("/opac/api/v2/records/comments/{commentId}", ::deleteComment)
        r.get("/opac/api/v2/patrons/{userId}/recommendations", ::patronRecommendations)
        r.get("/opac/api/v2/records/{recordId}/recommendations", ::recordRecommendations)
        r.post("/opac/api/v2/records/{recordId}/hit", ::view)
        r.post("/opac/api/v2/records/{recordId}/remote/view", ::view)
        r.post("/opac/api/v2/records/{recordId}/image/view", ::view)
        r.get("/opac/api/v2/records/{recordId}/preview", ::preview)
        r.get("/resources/{recordId}/preview.html", ::previewPage)
        r.post("/opac/api/v2/records/statistics/generic", ::externalStatistics)
        r.get("/opac/api/v2/footer", ::footer)
        r.get("/opac/api/v2/patrons/{userId}/suggestions", ::suggestionsOf)
        r.post("/opac/api/v2/patrons/{userId}/suggestions", ::suggest)
        r.delete("/opac/api/v2/patrons/{userId}/suggestions/{id}", ::deleteSuggestion)
        r.get("/opac/api/v2/suggestions/check", ::checkSuggestion)
        r.get("/opac/api/v2/suggestions", ::recordSuggestion)
        r.get("/opac/api/v2/patrons/{userId}/badges", ::badges)
        r.get("/opac/api/v2/patrons/{userId}/scoreDetail", ::scoreDetail)
        r.get("/opac/api/v2/patrons/{userId}/ranking", ::ranking)
        r.get("/opac/api/v2/invitations", ::invitationsOf)
        r.post("/opac/api/v2/invitations", ::invite)
        r.get("/opac/api/v2/invitations/forward/{invitationId}", ::forwardInvitation)
        r.get("/opac/api/v2/patrons/{userId}/responses", ::onboardingAnswers)
        r.post("/opac/api/v2/patrons/{userId}/responses/policy", ::answerOnboarding)
        r.post("/opac/api/v2/patrons/{userId}/responses/skip", ::skipOnboarding)
        r.get("/opac/api/v2/group/{userId}/groups", ::groups)
        r.put("/opac/api/v2/patrons/{userId}", ::deleteAccount)
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    // ---- notifications ------------------------------------------------------------------------

    private fun notificationsOf(patron: PatronData) = state.notifications.filter { it.first == patron.id }.map { it.second }.reversed()

    private fun notifications(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(JsonArray().apply { notificationsOf(patron).forEach { add(it) } })
    }

    private fun unreadNotifications(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(JsonArray().apply { notificationsOf(patron).filter { it.get("unread").asBoolean }.forEach { add(it) } })
    }

    private fun ids(call: Call): Set<String> =
        call.json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }?.toSet()
            ?: throw ApiError.of(400, "BAD_REQUEST", "A JSON array of ids is expected")

    /** Marks the named notifications read; true when all of them were the patron's. */
    private fun readNotifications(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val ids = ids(call)
        val mine = notificationsOf(patron).filter { it.str("id") in ids }
        mine.forEach { it.addProperty("unread", false) }
        return Reply.json(mine.size == ids.size)
    }

    private fun deleteNotifications(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val ids = ids(call)
        val removed = state.notifications.removeAll { it.first == patron.id && it.second.str("id") in ids }
        return Reply.json(removed)
    }

    // ---- ratings and comments -----------------------------------------------------------------

    private fun rateJson(recordId: String): JsonObject {
        val votes = state.ratings[recordId].orEmpty()
        return JsonObject().apply {
            addProperty("id", recordId)
            addProperty("mean", if (votes.isEmpty()) 0.0 else votes.values.average())
            addProperty("totalRatings", votes.size)
            listOf("oneStar", "twoStars", "threeStars", "fourStars", "fiveStars").forEachIndexed { i, name ->
                addProperty(name, votes.values.count { it == i + 1 })
            }
            add("userIdAndVoteList", JsonArray().apply {
                votes.forEach { (user, vote) -> add(JsonObject().apply { addProperty("userId", user); addProperty("vote", vote) }) }
            })
        }
    }

    private fun ratings(call: Call): Reply {
        val library = library(call)
        return Reply.json(rateJson(state.record(library.id, call.param("recordId")).id))
    }

    /** One rating per patron and record, 1 to 5 stars; a new one replaces the old. */
    private fun rate(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val record = state.record(library.id, call.param("recordId"))
        call.field("userId")?.takeIf { it.isNotEmpty() && it != patron.id }?.let { throw ApiError.of(403, "FORBIDDEN", "User $it is not the signed-in patron") }
        val stars = call.field("rate")?.toIntOrNull()?.takeIf { it in 1..5 } ?: throw ApiError.of(400, "BAD_RATE", "rate must be 1 to 5")
        state.ratings.getOrPut(record.id) { LinkedHashMap() }[patron.id] = stars
        return Reply.json(rateJson(record.id))
    }

    private fun commentJson(comment: JsonObject, viewer: String?): JsonObject = comment.deepCopy().apply {
        val commentVotes = votes[comment.str("id")].orEmpty()
        addProperty("likes", commentVotes.values.count { it })
        addProperty("dislikes", commentVotes.values.count { !it })
        add("userVoted", JsonArray().apply { commentVotes.keys.forEach { add(it) } })
        addProperty("sortNum", 0)
        if (viewer != null) addProperty("votedByActiveUser", viewer in commentVotes)
    }

    private fun commentsOf(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        return Reply.json(JsonArray().apply {
            comments.filter { it.str("resourceId") == record.id }.sortedByDescending { it.get("creationDate").asLong }.forEach { add(commentJson(it, null)) }
        })
    }

    private fun comment(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val record = state.record(library.id, call.param("recordId"))
        val text = call.field("comment")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError.of(400, "EMPTY_COMMENT", "comment is required")
        val parent = call.field("parentId")?.takeIf { it.isNotEmpty() }
        if (parent != null && comments.none { it.str("id") == parent && it.str("resourceId") == record.id }) {
            throw ApiError.of(404, "No Encontrado", "Comment $parent not found")
        }
        if (parent == null && comments.any { it.str("resourceId") == record.id && it.str("userId") == patron.id && it.str("parentId") == null }) {
            throw ApiError.of(409, "ERROR_COMMENT_EXISTS", "The patron has already reviewed this record")
        }
        val comment = JsonObject().apply {
            addProperty("id", state.newId().toString())
            addProperty("comment", text)
            addProperty("resourceId", record.id)
            addProperty("resourceISBN", record.isbn)
            addProperty("clientId", library.clientId)
            addProperty("userId", patron.id)
            addProperty("userName", patron.name)
            addProperty("creationDate", state.now())
            addProperty("userAgent", call.header("User-Agent") ?: "")
            addProperty("rating", state.ratings[record.id]?.get(patron.id) ?: 0)
            addProperty("status", "PUBLISHED")
            addProperty("parentId", parent)
        }
        comments.add(comment)
        return Reply.json(commentJson(comment, patron.id))
    }

    /** A like (vote true, 1 or "like") or a dislike; a patron votes once on another's comment. */
    private fun vote(call: Call): Reply {
        val patron = signedIn(call)
        val comment = comments.firstOrNull { it.str("id") == call.param("commentId") && it.str("resourceId") == call.param("recordId") }
            ?: throw ApiError.of(404, "No Encontrado", "Comment not found")
        if (comment.str("userId") == patron.id) throw ApiError.of(409, "OWN_COMMENT", "A patron does not vote own comments")
        val raw = (call.field("vote") ?: call.field("like") ?: "true").lowercase(Locale.ROOT)
        votes.getOrPut(comment.str("id")!!) { LinkedHashMap() }[patron.id] = raw == "true" || raw == "1" || raw == "like"
        return Reply.json(commentJson(comment, patron.id))
    }

    private fun deleteComment(call: Call): Reply {
        val patron = signedIn(call)
        val comment = comments.firstOrNull { it.str("id") == call.param("commentId") }
            ?: throw ApiError.of(404, "No Encontrado", "Comment not found")
        if (comment.str("userId") != patron.id) throw ApiError.of(403, "FORBIDDEN", "Only the author deletes a comment")
        comments.removeAll { it === comment || it.str("parentId") == comment.str("id") }
        return Reply.json(commentJson(comment, patron.id))
    }

    // ---- recommendations, views, previews -----------------------------------------------------

    private fun resourceInfo(record: RecordData) = JsonObject().apply {
        addProperty("recordId", record.id)
        addProperty("title", record.title)
        addProperty("author", record.author)
        addProperty("description", record.description)
        addProperty("coverImageUrl", coverUrl(record))
        add("resourceTypes", strings(listOf(record.format)))
    }

    /** Records sharing a subject or author with the given ones, the given ones left out. */
    private fun related(libraryId: String, seeds: List<RecordData>, exclude: Set<String>): List<RecordData> {
        val subjects = seeds.flatMap { it.subjects }.toSet()
        val authors = seeds.map { it.author }.toSet()
        return state.libraryRecords(libraryId).filter { it.id !in exclude && (it.author in authors || it.subjects.any { s -> s in subjects }) }
    }

    private fun patronRecommendations(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.param("userId"))
        val read = state.loans.filter { it.patronId == patron.id }.map { it.recordId }.toSet()
        // The record being viewed (recordId) is a seed, and is not recommended itself
        val seen = read + listOfNotNull(call.q("recordId"))
        val seeds = seen.mapNotNull { state.records[it] }
        val found = related(library.id, seeds, seen).ifEmpty {
            // Without a history, the most borrowed titles not read yet
            state.libraryRecords(library.id).filter { it.id !in seen }.sortedByDescending { r -> state.loans.count { it.recordId == r.id } }
        }
        return Reply.json(JsonArray().apply { found.forEach { add(resourceInfo(it)) } })
    }

    private fun recordRecommendations(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        // The type asked is the kind of recommendation (the app asks RELATED_ITEMS: similar titles), not a format
        val found = related(library.id, listOf(record), setOf(record.id))
        return Reply.json(JsonArray().apply { found.forEach { add(resourceInfo(it)) } })
    }

    private fun view(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        state.views[record.id] = (state.views[record.id] ?: 0) + 1
        return Reply.json(JsonObject().apply { addProperty("recordId", record.id); addProperty("totalViews", state.views[record.id]) })
    }

    /** Books have a preview: their first chapter. */
    private fun preview(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        if (record.chapters.isEmpty()) throw ApiError.of(404, "No Encontrado", "Record ${record.id} has no preview")
        return Reply.json(JsonObject().apply {
            addProperty("recordId", record.id)
            addProperty("previewUrl", "${state.baseUrl}resources/${record.id}/preview.html")
        })
    }

    private fun previewPage(call: Call): Reply {
        val record = state.records[call.param("recordId")]?.takeIf { it.chapters.isNotEmpty() }
            ?: throw ApiError.of(404, "No Encontrado", "No preview")
        val page = RecordData().apply { title = record.title; language = record.language; text = record.chapters.first() }
        return Reply.text(LibraryFiles.html(page), type = "text/html; charset=utf-8")
    }

    private fun externalStatistics(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val body = call.jsonObject
        body.str("resourceId")?.let { state.record(library.id, it) } ?: throw ApiError.of(400, "MISSING_RECORD", "resourceId is required")
        state.externalViews.add(patron.id to body)
        return Reply.json(true)
    }

    /** The library's footer links (configuration "footer"), in order. */
    private fun footer(call: Call): Reply {
        val library = library(call)
        val links = library.configuration.get("footer")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        return Reply.json(JsonArray().apply {
            links.forEachIndexed { i, link ->
                add(link.asJsonObject.deepCopy().apply {
                    // "{base}" in a link stands for this server's base URL
                    get("link")?.takeIf { it.isJsonPrimitive }?.let { addProperty("link", it.asString.replace("{base}", state.baseUrl)) }
                    if (get("id") == null) addProperty("id", i + 1)
                    addProperty("hostId", library.id.toIntOrNull() ?: 0)
                    if (get("order") == null) addProperty("order", i)
                })
            }
        })
    }

    // ---- purchase suggestions -----------------------------------------------------------------

    private fun suggestionsOf(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(JsonArray().apply { suggestions.filter { it.str("userId") == patron.id }.forEach { add(it) } })
    }

    /** A patron asks the library to buy a title it lacks (title and author, or a record's ISBN). */
    private fun suggest(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.param("userId"))
        val body = call.jsonObject
        val title = body.str("title")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError.of(400, "MISSING_TITLE", "title is required")
        if (state.libraryRecords(library.id).any { it.title.equals(title, true) && state.availableCopies(it.id) > 0 }) {
            throw ApiError.of(409, "ERROR_TITLE_AVAILABLE", "The library already lends this title")
        }
        if (suggestions.any { it.str("userId") == patron.id && it.str("title").equals(title, true) }) {
            throw ApiError.of(409, "ERROR_SUGGESTION_EXISTS", "This title was already suggested")
        }
        val t = state.now()
        val suggestion = body.deepCopy().apply {
            addProperty("id", state.newId())
            addProperty("userId", patron.id)
            addProperty("clientCode", library.clientId)
            addProperty("title", title)
            addProperty("status", "WAITING")
            addProperty("creationDate", t)
            addProperty("modificationDate", t)
        }
        suggestions.add(suggestion)
        return Reply.json(suggestion)
    }

    private fun deleteSuggestion(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val suggestion = suggestions.firstOrNull { it.str("id") == call.param("id") && it.str("userId") == patron.id }
            ?: throw ApiError.of(404, "No Encontrado", "Suggestion not found")
        suggestions.remove(suggestion)
        return Reply.json(suggestion)
    }

    /**
     * For each ISBN of the comma-separated list, whether the library already holds it (then only
     * more copies can be asked for): an object from ISBN to true or false, as the app reads it.
     */
    private fun checkSuggestion(call: Call): Reply {
        val library = library(call)
        val held = state.libraryRecords(library.id).map { it.isbn }.toSet()
        return Reply.json(JsonObject().apply {
            call.q("isbn").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { addProperty(it, it in held) }
        })
    }

    /**
     * For each record id of the comma-separated list, how many patrons have suggested its title:
     * an object from record id to that count, as the app reads it. Unknown ids are left out.
     */
    private fun recordSuggestion(call: Call): Reply {
        val library = library(call)
        signedIn(call)
        val records = state.libraryRecords(library.id).associateBy { it.id }
        return Reply.json(JsonObject().apply {
            call.q("recordId").orEmpty().split(",").map { it.trim() }.mapNotNull { records[it] }.forEach { record ->
                addProperty(record.id, suggestions.count { it.str("title").equals(record.title, true) })
            }
        })
    }

    // ---- points, badges, ranking --------------------------------------------------------------

    private fun inMonth(time: Long, month: String?): Boolean =
        month.isNullOrEmpty() || SimpleDateFormat("yyyy-MM", Locale.US).format(Date(time)) == month

    private class Score(val checkouts: Int, val ratings: Int, val comments: Int, val consumed: Int) {
        val total get() = checkouts * 10 + ratings * 2 + comments * 5 + consumed
    }

    private fun score(patronId: String, month: String?) = Score(
        state.loans.count { it.patronId == patronId && inMonth(it.startTime, month) },
        state.ratings.values.count { patronId in it },
        comments.count { it.str("userId") == patronId && inMonth(it.get("creationDate").asLong, month) },
        state.statistics.count { it.first == patronId && inMonth(it.second.get("dateOpen").asLong, month) }
    )

    private fun scoreDetail(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val patronScore = score(patron.id, call.q("month"))
        fun part(value: Int, amount: Int) = JsonObject().apply {
            addProperty("value", value)
            addProperty("amount", amount)
            addProperty("subtotal", value * amount)
        }
        return Reply.json(JsonObject().apply {
            add("checkouts", part(10, patronScore.checkouts))
            add("ratings", part(2, patronScore.ratings))
            add("comments", part(5, patronScore.comments))
            add("consumed", part(1, patronScore.consumed))
        })
    }

    private fun badges(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val patronScore = score(patron.id, null)
        val list = listOf(Triple("Primer préstamo", 1, patronScore.checkouts), Triple("Lector", 5, patronScore.checkouts),
            Triple("Crítico", 3, patronScore.ratings), Triple("Comentarista", 3, patronScore.comments))
        return Reply.json(JsonArray().apply {
            list.forEachIndexed { i, (title, goal, done) ->
                add(JsonObject().apply {
                    addProperty("id", i + 1)
                    addProperty("title", title)
                    addProperty("description", "$goal")
                    addProperty("goal", goal)
                    addProperty("progress", minOf(done, goal))
                    addProperty("timesWon", done / goal)
                    addProperty("category", if (i < 2) 1 else 2)
                })
            }
        })
    }

    private fun ranking(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.param("userId"))
        val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(state.now()))
        fun table(month: String?) = JsonObject().apply {
            val rows = library.patrons.filter { !it.deleted }.map { it to score(it.id, month).total }.sortedByDescending { it.second }
            add("slots", JsonArray().apply {
                rows.forEachIndexed { i, (p, total) ->
                    add(JsonObject().apply {
                        addProperty("position", i + 1)
                        addProperty("score", total)
                        addProperty("user", p.id)
                        addProperty("content", if (p.id == patron.id) p.name else "")
                    })
                }
            })
            addProperty("totalUsers", rows.size)
            addProperty("clientCode", library.clientId)
        }
        return Reply.json(JsonObject().apply {
            add("platformMonth", table(month))
            add("platformAlltime", table(null))
            add("usersMap", JsonObject().apply { addProperty(patron.id, patron.name) })
        })
    }


    // ---- invitations --------------------------------------------------------------------------

    private fun invitationsOf(call: Call): Reply {
        val patron = signedIn(call)
        return Reply.json(JsonArray().apply { invitations.filter { it.str("userId") == patron.id }.forEach { add(it) } })
    }

    /**
     * Guest invitations up to the configured maxNumberInvitations; each e-mail once, none to a patron
     * of the library. Each refusal carries the cause the app tells apart: the patron's own e-mail is
     * one she has already entered (EMAIL_DUPLICATE).
     */
    private fun invite(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val emails = call.jsonObject.get("guestEmails")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString.trim() }.orEmpty()
        val max = library.configuration.get("maxNumberInvitations")?.asInt ?: 0
        val ok = JsonArray()
        val ko = JsonArray()
        for (email in emails) {
            val cause = when {
                !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> "INVALID_EMAIL"
                patron.email.equals(email, true) -> "EMAIL_DUPLICATE"
                invitations.any { it.str("guestEmail").equals(email, true) } -> "EMAIL_INVITATION_ALREADY_EXISTS"
                library.patrons.any { it.email.equals(email, true) } -> "EMAIL_ASSOCIATED_WITH_EXISTING_ACCOUNT"
                invitations.count { it.str("userId") == patron.id } >= max -> "MAX_INVITATIONS"
                else -> null
            }
            if (cause != null) {
                ko.add(JsonObject().apply { addProperty("cause", cause); addProperty("guestEmail", email) })
            } else {
                val invitation = JsonObject().apply {
                    addProperty("invitationId", state.newId())
                    addProperty("codClient", library.clientId)
                    addProperty("createdDate", state.now())
                    addProperty("guestEmail", email)
                    addProperty("userId", patron.id)
                    addProperty("guestId", 0)
                }
                invitations.add(invitation)
                ok.add(invitation)
            }
        }
        return Reply.json(JsonObject().apply { add("invitationsOk", ok); add("invitationsKo", ko) })
    }

    private fun forwardInvitation(call: Call): Reply {
        val patron = signedIn(call)
        val invitation = invitations.firstOrNull { it.str("invitationId") == call.param("invitationId") && it.str("userId") == patron.id }
            ?: throw ApiError.of(404, "No Encontrado", "Invitation not found")
        return Reply.json(JsonObject().apply {
            addProperty("invitationId", invitation.get("invitationId").asInt)
            addProperty("email", invitation.str("guestEmail"))
            addProperty("userId", patron.id)
            addProperty("guestId", 0)
        })
    }

    // ---- onboarding, groups, account ----------------------------------------------------------

    private fun onboardingAnswers(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        return Reply.json(onboarding[patron.id]?.takeIf { it.isJsonArray } ?: JsonArray())
    }

    private fun answerOnboarding(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        onboarding[patron.id] = call.json?.takeIf { it.isJsonArray } ?: throw ApiError.of(400, "BAD_REQUEST", "A JSON array of answers is expected")
        return Reply.empty(200)
    }

    private fun skipOnboarding(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        onboarding[patron.id] = JsonObject().apply { addProperty("skipped", true) }
        return Reply.empty(200)
    }

    /**
     * Reading groups are made by the library's staff (configuration "userGroups"): a patron sees
     * those naming him among their memberIdentifiers, and apart those he owns.
     */
    private fun groups(call: Call): Reply {
        val library = library(call)
        val patron = patronFor(call, call.param("userId"))
        val groups = library.configuration.get("userGroups")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        fun members(group: JsonObject) = group.get("memberIdentifiers")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        return Reply.json(JsonObject().apply {
            add("is_member", JsonArray().apply { groups.filter { patron.id in members(it) }.forEach { add(it) } })
            add("is_owner", JsonArray().apply { groups.filter { it.str("ownerId") == patron.id }.forEach { add(it) } })
        })
    }

    /**
     * Closes the account when the body sets userAreaAccess to false: loans are returned, holds
     * cancelled and the session ended; the client token stays bound to the closed account only to
     * free its devices, as the app does right after closing it (AuthEndpoints.saveDevice).
     */
    private fun deleteAccount(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        val access = call.jsonObject.get("userAreaAccess")?.takeIf { it.isJsonPrimitive }?.asBoolean
        if (access != false) throw ApiError.of(400, "BAD_REQUEST", "Only userAreaAccess=false is accepted")
        state.activeLoans(patron.id).forEach { state.returnLoan(it) }
        state.activeHolds(patron.id).forEach { state.cancelHold(it) }
        patron.deleted = true
        state.sessions.values.removeAll { it.second == patron.id }
        return Reply.json(userInfo(patron, null))
    }
}
