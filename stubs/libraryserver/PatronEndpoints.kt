/*
 * Stand-in for the library's web service: what a patron keeps (favorites, own reading lists and
 * their records, public lists, followed lists and authors).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PatronEndpoints(state: LibraryState) : Endpoints(state) {

    /** Authors followed, by patron: author name -> follow date. */
    private val followedAuthors get() = state.followedAuthors
    /** When each list was followed: list id to patron id -> follow date. */
    private val listFollowDates = HashMap<Pair<Int, String>, Long>()

    override fun register(r: Router) {
        r.get("/opac/api/v2/patrons/{patronId}/paginated-favorites", ::favorites)
        r.get("/opac/api/v2/patrons/{patronId}/favorites", ::favoritesWith)
        r.post("/opac/api/v2/patrons/{patronId}/favorites", ::addFavorite)
        r.delete("/opac/api/v2/patrons/{patronId}/favorites", ::deleteFavorites)
        r.get("/opac/api/v2/patrons/{patronId}/lists/followed", ::followedLists)
        r.post("/opac/api/v2/patrons/{patronId}/lists/follow", ::followList)
        r.post("/opac/api/v2/patrons/{patronId}/lists/unfollow", ::unfollowList)
        r.post("/opac/api/v2/patrons/{patronId}/lists/unfollow-all", ::unfollowAllLists)
        r.get("/opac/api/v2/patrons/{patronId}/lists", ::ownLists)
        r.post("/opac/api/v2/patrons/{patronId}/lists", ::createList)
        r.put("/opac/api/v2/patrons/{patronId}/lists/{listId}", ::updateList)
        r.delete("/opac/api/v2/patrons/{patronId}/lists/{listId}", ::deleteList)
        r.post("/opac/api/v2/patrons/{patronId}/lists/{listId}", ::addToList)
        r.delete("/opac/api/v2/patrons/{patronId}/lists/{listId}/{recordId}", ::removeFromList)
        r.get("/opac/api/v2/lists/{listId}", ::list)
        r.post("/opac/api/v2/lists", ::publicLists)
        r.get("/opac/api/v2/patrons/{patronId}/authors/followed", ::followedAuthorsOf)
        r.post("/opac/api/v2/patrons/{patronId}/authors/follow", ::followAuthor)
        r.post("/opac/api/v2/patrons/{patronId}/authors/unfollow", ::unfollowAuthors)
        r.post("/opac/api/v2/patrons/{patronId}/authors/unfollow-all", ::unfollowAllAuthors)
    }

    private fun favoriteJson(favorite: Favorite): JsonObject {
        val record = state.records.getValue(favorite.recordId)
        val available = state.availableCopies(record.id) > 0
        return JsonObject().apply {
            addProperty("id", favorite.id)
            addProperty("recordId", record.id)
            addProperty("patronId", favorite.patronId)
            addProperty("date", favorite.date)
            addProperty("title", record.title)
            addProperty("author", record.author)
            addProperty("format", record.format)
            addProperty("coverURL", coverUrl(record))
            addProperty("available", available)
            addProperty("availableForCheckout", available)
            addProperty("learningExperience", false)
        }
    }

    private fun favoritesOf(patron: PatronData) = state.favorites.filter { it.patronId == patron.id }.sortedByDescending { it.id }

    private fun favorites(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val all = favoritesOf(patron)
        val limit = call.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val offset = call.q("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return Reply.json(JsonObject().apply {
            addProperty("itemsPerPage", limit)
            addProperty("numPages", (all.size + limit - 1) / limit)
            addProperty("itemsTotal", all.size)
            addProperty("page", offset / limit)
            add("items", JsonArray().apply { all.drop(offset).take(limit).forEach { add(favoriteJson(it)) } })
        })
    }

    private fun addFavorite(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val library = library(call)
        // The app posts it as JSON ({"resourceId": ...}).
        val recordId = call.field("resourceId") ?: call.jsonObject.get("resourceId")?.asString ?: call.field("recordId")
            ?: throw ApiError.of(400, "MISSING_RECORD", "resourceId is required")
        state.record(library.id, recordId)
        val favorite = state.favorites.firstOrNull { it.patronId == patron.id && it.recordId == recordId }
            ?: Favorite(state.newId(), patron.id, recordId, state.now()).also { state.favorites.add(it) }
        return Reply.json(favoriteJson(favorite))
    }

    /** The patron's favorites that are [resourceId] (all without it): none when it is not one. */
    private fun favoritesWith(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val recordId = call.q("resourceId")
        return Reply.json(JsonArray().apply { favoritesOf(patron).filter { recordId == null || it.recordId == recordId }.forEach { add(favoriteJson(it)) } })
    }

    /** Removes one favorite (resourceId) or, without it, all of them; answers with those left. */
    private fun deleteFavorites(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val recordId = call.q("resourceId")
        if (recordId != null && state.favorites.none { it.patronId == patron.id && it.recordId == recordId }) {
            throw ApiError.of(404, "No Encontrado", "$recordId is not a favorite")
        }
        state.favorites.removeAll { it.patronId == patron.id && (recordId == null || it.recordId == recordId) }
        return Reply.json(JsonArray().apply { favoritesOf(patron).forEach { add(favoriteJson(it)) } })
    }

    private fun itemJson(list: UserList, recordId: String): JsonObject {
        val record = state.records.getValue(recordId)
        return JsonObject().apply {
            addProperty("id", record.id.toIntOrNull() ?: 0)
            addProperty("listId", list.id)
            addProperty("recordId", record.id)
            addProperty("title", record.title)
            addProperty("coverUrl", coverUrl(record))
            addProperty("creationDate", list.modified)
            add("resourceTypes", strings(listOf(record.format)))
            addProperty("specialFormat", "")
        }
    }

    private fun listJson(list: UserList, viewer: String?): JsonObject = JsonObject().apply {
        addProperty("id", list.id)
        addProperty("userId", list.patronId)
        addProperty("name", list.name)
        addProperty("description", list.description)
        addProperty("privateList", list.privateList)
        addProperty("visits", 0)
        addProperty("creationDate", list.created)
        addProperty("selectedCoverIdx", list.coverIdx)
        addProperty("followers", list.followers.size)
        addProperty("followedByActiveUser", viewer != null && viewer in list.followers)
        add("items", JsonArray().apply { list.records.forEach { add(itemJson(list, it)) } })
    }

    private fun page(call: Call, lists: List<UserList>): List<UserList> {
        val offset = call.q("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = call.q("limit")?.toIntOrNull() ?: 0
        return lists.drop(offset).let { if (limit > 0) it.take(limit) else it }
    }

    private fun ownLists(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        return Reply.json(JsonArray().apply {
            page(call, state.lists.filter { it.patronId == patron.id }).forEach { add(listJson(it, patron.id)) }
        })
    }

    private fun applyFields(call: Call, list: UserList) {
        call.field("listName")?.let { list.name = it.trim() }
        call.field("listDescription")?.let { list.description = it }
        call.field("privateList")?.let { list.privateList = it.toBoolean() }
        call.field("selectedCoverIdx")?.toIntOrNull()?.let { list.coverIdx = it }
        if (list.name.isEmpty()) throw ApiError.of(400, "LIST_NAME_REQUIRED", "A list needs a name")
        list.modified = state.now()
    }

    private fun createList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val library = library(call)
        val list = UserList(state.newId(), library.id, patron.id, state.now())
        applyFields(call, list)
        state.lists.add(list)
        return Reply.json(listJson(list, patron.id))
    }

    private fun ownList(call: Call, patron: PatronData): UserList {
        val id = call.param("listId")
        val list = state.lists.firstOrNull { it.id.toString() == id } ?: throw ApiError.of(404, "LIST_NOT_FOUND", "List $id not found")
        if (list.patronId != patron.id) throw ApiError.of(403, "FORBIDDEN", "List $id belongs to another patron")
        return list
    }

    private fun updateList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val list = ownList(call, patron)
        applyFields(call, list)
        return Reply.json(listJson(list, patron.id))
    }

    private fun deleteList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val list = ownList(call, patron)
        state.lists.remove(list)
        return Reply.json(listJson(list, patron.id))
    }

    private fun addToList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val list = ownList(call, patron)
        val recordId = call.field("resourceId") ?: throw ApiError.of(400, "MISSING_RECORD", "resourceId is required")
        state.record(list.libraryId, recordId)
        if (recordId !in list.records) list.records.add(recordId)
        list.modified = state.now()
        return Reply.json(itemJson(list, recordId))
    }

    private fun removeFromList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val list = ownList(call, patron)
        val recordId = call.param("recordId")
        if (!list.records.remove(recordId)) throw ApiError.of(404, "No Encontrado", "$recordId is not in the list")
        list.modified = state.now()
        return Reply.json(JsonObject().apply {
            addProperty("id", recordId.toIntOrNull() ?: 0)
            addProperty("listId", list.id)
            addProperty("recordId", recordId)
        })
    }

    /** A list can be seen by its owner, and by the library's patrons when it is public. */
    private fun visibleList(call: Call, id: String): Pair<UserList, PatronData> {
        val patron = signedIn(call)
        val library = library(call)
        val list = state.lists.firstOrNull { it.id.toString() == id && it.libraryId == library.id }
            ?: throw ApiError.of(404, "LIST_NOT_FOUND", "List $id not found")
        if (list.privateList && list.patronId != patron.id) throw ApiError.of(403, "FORBIDDEN", "List $id is private")
        return list to patron
    }

    private fun list(call: Call): Reply {
        val (list, patron) = visibleList(call, call.param("listId"))
        return Reply.json(listJson(list, patron.id))
    }

    /** Public lists of the library; the body may name formats that the lists must hold. */
    private fun publicLists(call: Call): Reply {
        val library = library(call)
        val patron = signedIn(call)
        val formats = call.json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString?.uppercase() }.orEmpty()
        val lists = state.lists.filter { list ->
            list.libraryId == library.id && !list.privateList &&
                (formats.isEmpty() || list.records.any { id -> state.records[id]?.let { it.format.uppercase() in formats || it.kind in formats } == true })
        }
        return Reply.json(JsonArray().apply { page(call, lists).forEach { add(listJson(it, patron.id)) } })
    }

    private fun followedLists(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val followed = state.lists.filter { patron.id in it.followers }
        val limit = call.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: followed.size.coerceAtLeast(1)
        val offset = call.q("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return Reply.json(JsonObject().apply {
            addProperty("numPages", (followed.size + limit - 1) / limit)
            addProperty("itemsTotal", followed.size)
            addProperty("itemsPerPage", limit)
            addProperty("page", offset / limit)
            add("items", JsonArray().apply {
                page(call, followed).forEach {
                    add(JsonObject().apply {
                        add("list", listJson(it, patron.id))
                        addProperty("followDate", listFollowDates[it.id to patron.id] ?: it.created)
                    })
                }
            })
        })
    }

    private fun listIdField(call: Call) = call.field("listId") ?: throw ApiError.of(400, "MISSING_LIST", "listId is required")

    private fun followList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val (list, _) = visibleList(call, listIdField(call))
        if (list.patronId == patron.id) throw ApiError.of(409, "OWN_LIST", "A patron does not follow own lists")
        if (list.followers.add(patron.id)) listFollowDates[list.id to patron.id] = state.now()
        return Reply.json(listJson(list, patron.id))
    }

    private fun unfollowList(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val id = listIdField(call)
        val list = state.lists.firstOrNull { it.id.toString() == id && patron.id in it.followers }
            ?: throw ApiError.of(404, "LIST_NOT_FOUND", "List $id is not followed")
        list.followers.remove(patron.id)
        listFollowDates.remove(list.id to patron.id)
        return Reply.json(listJson(list, patron.id))
    }

    private fun unfollowAllLists(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val followed = state.lists.filter { patron.id in it.followers }
        followed.forEach { it.followers.remove(patron.id) }
        return Reply.json(JsonArray().apply { followed.forEach { add(listJson(it, patron.id)) } })
    }

    private fun authorJson(patronId: String, name: String, date: Long) = JsonObject().apply {
        addProperty("patronId", patronId)
        addProperty("author", name)
        addProperty("followDate", date)
    }

    private fun followedAuthorsOf(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        return Reply.json(JsonArray().apply {
            followedAuthors[patron.id].orEmpty().forEach { (name, date) -> add(authorJson(patron.id, name, date)) }
        })
    }

    private fun followAuthor(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val library = library(call)
        val author = call.field("author")?.trim()?.takeIf { it.isNotEmpty() }
            ?: throw ApiError.of(400, "MISSING_AUTHOR", "author is required")
        if (state.libraryRecords(library.id).none { it.author == author }) throw ApiError.of(404, "No Encontrado", "No author $author")
        val date = followedAuthors.getOrPut(patron.id) { LinkedHashMap() }.getOrPut(author) { state.now() }
        return Reply.json(authorJson(patron.id, author, date))
    }

    /** Unfollows the authors named (the author field may repeat); answers with those unfollowed, as unfollow-all does. */
    private fun unfollowAuthors(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val names = call.form["author"].orEmpty()
        val mine = followedAuthors[patron.id] ?: LinkedHashMap()
        val removed = names.mapNotNull { name -> mine.remove(name)?.let { name to it } }
        return Reply.json(JsonArray().apply { removed.forEach { (name, date) -> add(authorJson(patron.id, name, date)) } })
    }

    private fun unfollowAllAuthors(call: Call): Reply {
        val patron = patronFor(call, call.param("patronId"))
        val removed = followedAuthors.remove(patron.id).orEmpty()
        return Reply.json(JsonArray().apply { removed.forEach { (name, date) -> add(authorJson(patron.id, name, date)) } })
    }
}
