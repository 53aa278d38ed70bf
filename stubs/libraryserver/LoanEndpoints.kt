/*
 * Stand-in for the library's web service: loans and holds (checkout, the patron's bookshelf,
 * renew, return, file download and media info of a loan, holds placed/listed/cancelled) and the
 * loan history, with the certificate of a finished course.
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class LoanEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.post("/opac/api/v2/records/{recordId}/checkout", ::checkout)
        r.post("/opac/api/v2/records/{recordId}/items/{rhid}/checkout", ::noItems)
        r.post("/opac/api/v2/records/{recordId}/hold", ::hold)
        r.post("/opac/api/v2/records/{recordId}/hold/items/{rhid}", ::noItems)
        r.get("/opac/api/v2/records/{recordId}/items", ::items)
        r.get("/opac/api/v2/records/{recordId}/info", ::info)
        r.post("/opac/api/v2/records/{recordId}/download", ::download)
        r.get("/opac/api/v2/patrons/{userId}/checkouts", ::checkouts)
        r.get("/opac/api/v2/patrons/{userId}/library", ::checkouts)
        r.get("/opac/api/v2/checkouts/{checkoutId}", ::loan)
        r.get("/opac/api/v2/checkouts/{checkoutId}/file", ::loanFile)
        r.post("/opac/api/v2/checkouts/{checkoutId}/renew", ::renew)
        r.post("/opac/api/v2/checkouts/{checkoutId}/return", ::giveBack)
        r.get("/opac/api/v2/patrons/{userId}/holds", ::holds)
        r.post("/opac/api/v2/holds/{holdId}/cancel", ::cancelHold)
        r.get("/opac/api/v2/user-history", ::history)
        r.get("/opac/api/v2/user-history/progress", ::progress)
        r.get("/opac/api/v2/records/certificate-signed-url", ::certificateUrl)
        r.get("/opac/api/v2/checkouts/{checkoutId}/certificate", ::certificate)
        r.put("/opac/api/v2/user-history/hide-item", ::hideItem)
        r.put("/opac/api/v2/user-history/hide-all", ::hideAll)
    }

    /** The signed-in patron, who must be the patronId sent (when one is sent). */
    private fun asker(call: Call): PatronData {
        val patron = signedIn(call)
        val sent = call.field("patronId")
        if (!sent.isNullOrEmpty() && sent != patron.id) throw ApiError.of(403, "FORBIDDEN", "Patron $sent is not the signed-in patron")
        return patron
    }

    private fun fileUrl(loan: Loan) = "${state.baseUrl}opac/api/v2/checkouts/${loan.id}/file?key=${loan.downloadKey}"

    /** One loan, in the shape of both LoansRecordsResponse and PostCheckoutLoanResponse. */
    private fun loanJson(loan: Loan): JsonObject {
        val record = state.records.getValue(loan.recordId)
        val library = state.library(loan.libraryId)
        return JsonObject().apply {
            addProperty("id", loan.id)
            addProperty("recordId", record.id)
            addProperty("title", record.title)
            addProperty("author", record.author)
            addProperty("cover", coverUrl(record))
            addProperty("coverUrl", coverUrl(record))
            addProperty("originalImageUrl", coverUrl(record))
            add("formats", strings(listOf(record.format)))
            add("format", strings(listOf(record.format)))
            addProperty("resourceType", record.format)
            addProperty("downloadUrl", if (loan.active) fileUrl(loan) else "")
            addProperty("startTime", loan.startTime)
            addProperty("endTime", loan.endTime)
            addProperty("renewed", loan.renewals > 0)
            addProperty("renewal", loan.renewals > 0)
            addProperty("renewable", loan.active && loan.renewals < library.maxRenewals && state.waitingLine(record.id).isEmpty())
            addProperty("returnable", loan.active)
            addProperty("displayedOnHistory", !loan.hiddenFromHistory)
            addProperty("isLearningExperience", false)
        }
    }

    private fun holdJson(hold: Hold): JsonObject {
        val record = state.records.getValue(hold.recordId)
        return JsonObject().apply {
            addProperty("id", hold.id.toString())
            addProperty("patronId", hold.patronId)
            addProperty("recordId", record.id)
            addProperty("parentRecordId", "")
            addProperty("title", record.title)
            addProperty("author", record.author)
            addProperty("coverURL", coverUrl(record))
            addProperty("format", record.format)
            addProperty("physicalFormat", "")
            // The app's hold states: waiting in line, informed of a kept copy, or closed.
            addProperty("status", when (hold.status) { "WAITING" -> "waiting"; "AVAILABLE" -> "informed"; else -> hold.status.lowercase() })
            addProperty("available", hold.status == "AVAILABLE")
            addProperty("holdQueuePosition", state.queuePosition(hold).toString())
            addProperty("startTime", hold.startTime.toString())
            addProperty("notifiedTime", hold.notifiedTime?.toString())
            addProperty("availableUntilTime", hold.availableUntil?.toString())
        }
    }

    private fun checkout(call: Call): Reply {
        val library = library(call)
        val patron = asker(call)
        val loan = state.checkout(library, patron, call.param("recordId"))
        return Reply.json(loanJson(loan))
    }

    /** No item of a feed is lent or held here. */
    private fun noItems(call: Call): Reply {
        val library = library(call)
        state.record(library.id, call.param("recordId"))
        throw ApiError.of(404, "No Encontrado", "Record ${call.param("recordId")} has no items")
    }

    /** A feed's items, a page of them: the app sends the page's number as its offset. */
    private fun items(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        val limit = call.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = call.q("offset")?.toIntOrNull() ?: 0
        val pages = record.feedItems.indices.chunked(limit)
        return Reply.json(JsonObject().apply {
            addProperty("itemsPerPage", limit)
            addProperty("numPages", pages.size)
            addProperty("itemsTotal", record.feedItems.size)
            addProperty("page", page)
            add("items", JsonArray().apply { pages.getOrElse(page) { emptyList() }.forEach { add(feedItemJson(record, it)) } })
        })
    }

    /** A printed record's copies at the library (library.model.RecordDetail) and its fascicles. */
    private fun physicalInfo(call: Call): Reply {
        val library = library(call)
        val record = state.record(library.id, call.param("recordId"))
        if ("FISICO" !in record.format) throw ApiError.of(404, "No Encontrado", "Record ${record.id} has no physical copy")
        return Reply.json(JsonObject().apply {
            add("upperLevelRecordId", null)
            add("upperLevelTitle", null)
            add("generalInfoList", JsonArray().apply {
                (1..record.copies).forEach { n ->
                    add(JsonObject().apply {
                        addProperty("recordId", record.id)
                        addProperty("libraryName", library.name)
                        addProperty("availability", "AVAILABLE")
                        addProperty("holdInfo", "AVAILABLE")
                        addProperty("returnDate", "")
                        addProperty("Signatura", "${record.id}/$n")
                    })
                }
            })
            add("physicalInfoFasciclesList", JsonArray().apply {
                record.fascicles.forEach { f ->
                    add(JsonObject().apply {
                        addProperty("year", f.substringBefore('/'))
                        addProperty("number", f.substringAfter('/'))
                        addProperty("recordId", record.id)
                        addProperty("link", "")
                    })
                }
            })
            add("descendientesInfoList", JsonArray())
        })
    }

    private fun hold(call: Call): Reply {
        val library = library(call)
        val patron = asker(call)
        val hold = state.placeHold(library, patron, call.param("recordId"))
        return Reply.json(holdJson(hold))
    }

    private fun myLoan(call: Call, patron: PatronData, id: String?): Loan =
        state.loans.firstOrNull { it.id.toString() == id && it.patronId == patron.id }
            ?: throw ApiError.of(404, "Checkout not found", "Checkout not found")

    private fun checkouts(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        state.expireLoans()
        val recordId = call.q("recordId")?.takeIf { it.isNotEmpty() }
        return Reply.json(JsonArray().apply {
            state.activeLoans(patron.id).filter { recordId == null || it.recordId == recordId }.forEach { add(loanJson(it)) }
        })
    }

    private fun loan(call: Call): Reply {
        val patron = asker(call)
        return Reply.json(loanJson(myLoan(call, patron, call.param("checkoutId"))))
    }

    private fun renew(call: Call): Reply {
        val library = library(call)
        val patron = asker(call)
        state.expireLoans()
        return Reply.json(loanJson(state.renew(library, myLoan(call, patron, call.param("checkoutId")))))
    }

    private fun giveBack(call: Call): Reply {
        val patron = asker(call)
        val loan = myLoan(call, patron, call.param("checkoutId"))
        state.returnLoan(loan)
        return Reply.json(loanJson(loan))
    }

    /** The patron's open loan of a record, needed to reach its files. */
    private fun openLoan(call: Call, recordId: String): Loan {
        val library = library(call)
        val patron = signedIn(call)
        state.record(library.id, recordId)
        state.expireLoans()
        return state.activeLoans(patron.id).firstOrNull { it.recordId == recordId }
            ?: throw ApiError.of(403, "NO_ACTIVE_CHECKOUT", "The patron has no open loan of $recordId")
    }

    /**
     * The files of a loan: RecordInfoResponse for a book; for audio, video or image formats the
     * list of media tracks (RecordMediaInfoResponse / MediaEntity).
     */
    private fun info(call: Call): Reply {
        if (call.q("format").equals("PHYSICAL", true)) return physicalInfo(call)
        val loan = openLoan(call, call.param("recordId"))
        val record = state.records.getValue(loan.recordId)
        val file = state.files.getValue(record.id)
        val format = call.q("format")?.uppercase()
        if (format != null && (format.startsWith("AUDIO") || format.startsWith("VIDEO") || format == "IMAGE")) {
            if (format == "IMAGE" || record.kind != format.substringBefore('_')) {
                return Reply.json(JsonArray())
            }
            // One track per chapter of the record (a single one when it has none), in order; each
            // is the record's file and is known to the web player (cues, positions) by nubeplayerId.
            val tracks = record.chapters.ifEmpty { listOf(record.title) }
            return Reply.json(JsonArray().apply {
                tracks.forEachIndexed { index, title ->
                    add(JsonObject().apply {
                        addProperty("id", if (tracks.size == 1) loan.id else loan.id * 100 + index + 1)
                        addProperty("titulo", title)
                        addProperty("numeroInformatico", record.id)
                        addProperty("path", fileUrl(loan))
                        addProperty("longitudSegundosMp3", record.durationSeconds)
                        addProperty("size", file.bytes.size)
                        addProperty("inCloud", true)
                        addProperty("physical", false)
                        addProperty("fileFormat", fileFormat(record))
                        addProperty("ocsResourceId", if (tracks.size == 1) record.id else "${record.id}-${index + 1}")
                        addProperty("nubeplayerId", record.id)
                        addProperty("language", record.language)
                    })
                }
            })
        }
        return Reply.json(JsonObject().apply {
            addProperty("id", loan.id)
            addProperty("resourceId", record.id)
            addProperty("numeroInformatico", record.id)
            addProperty("format", record.format)
            addProperty("fileFormat", fileFormat(record))
            addProperty("path", fileUrl(loan))
            addProperty("originalPath", file.name)
            addProperty("size", file.bytes.size)
            addProperty("creationDate", loan.startTime)
            addProperty("pending", false)
            addProperty("physical", false)
            addProperty("fromOpl", false)
            add("streams", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("streamId", "1")
                    addProperty("href", fileUrl(loan))
                    addProperty("mediaType", file.contentType)
                    addProperty("size", file.bytes.size)
                    addProperty("pctOverTotal", 100.0)
                })
            })
        })
    }

    /** A loan's file; asked as AUDIO_ENCRYPTED or VIDEO_ENCRYPTED, the media is handed out encrypted (EncryptedAudio). */
    private fun fileReply(loan: Loan, format: String? = null, range: String? = null): Reply {
        val file = state.files.getValue(loan.recordId)
        val media = file.contentType.startsWith("audio/") || file.contentType.startsWith("video/")
        val bytes = if (format?.endsWith("_ENCRYPTED") == true && media) EncryptedAudio.encrypt(file.bytes) else file.bytes
        // A closed range ("bytes=first-last", as the player asks for each piece of a stream) is
        // answered with those bytes alone; any other request gets the whole file.
        val closed = range?.let { Regex("bytes=(\\d+)-(\\d+)").matchEntire(it.trim()) }?.groupValues?.let { it[1].toLong() to it[2].toLong() }
        if (closed != null && closed.first <= closed.second && closed.first < bytes.size) {
            val last = minOf(closed.second, bytes.size - 1L)
            return Reply(206, bytes.copyOfRange(closed.first.toInt(), last.toInt() + 1), file.contentType,
                mapOf("Content-Range" to "bytes ${closed.first}-$last/${bytes.size}"))
        }
        return Reply(200, bytes, file.contentType, mapOf("Content-Disposition" to "attachment; filename=\"${file.name}\""))
    }

    private fun download(call: Call): Reply = fileReply(openLoan(call, call.param("recordId")))

    /**
     * The file link of a loan: good while the loan is open, with the loan's own key. Asked with
     * extractUrl=yes and redirect=no it answers {"redirect": url} with the content's address
     * instead (a web resource's page, else the file link itself).
     */
    private fun loanFile(call: Call): Reply {
        state.expireLoans()
        val loan = state.loans.firstOrNull { it.id.toString() == call.param("checkoutId") }
        if (loan == null || loan.downloadKey != call.q("key")) throw ApiError.of(404, "Checkout not found", "Checkout not found")
        if (!loan.active) throw ApiError.of(410, "CHECKOUT_EXPIRED", "The loan has ended")
        val record = state.records.getValue(loan.recordId)
        val target = if (record.kind == "HTML") "${state.baseUrl}resources/${record.id}/index.html" else fileUrl(loan)
        if (call.q("extractUrl") == "yes") return Reply.json(JsonObject().apply { addProperty("redirect", target) })
        if (call.q("redirect") == "yes" || record.kind == "HTML") return Reply(302, ByteArray(0), "text/plain", mapOf("Location" to target))
        if ("QUANEREL" in record.format.uppercase()) return Reply.json(AudiobookServiceEndpoints.loanResource(state, loan))
        return fileReply(loan, call.q("format"), call.header("Range"))
    }

    private fun holds(call: Call): Reply {
        val patron = patronFor(call, call.param("userId"))
        state.expireHolds()
        val offset = call.q("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = call.q("limit")?.toIntOrNull() ?: 0
        val mine = state.activeHolds(patron.id).drop(offset).let { if (limit > 0) it.take(limit) else it }
        return Reply.json(JsonArray().apply { mine.forEach { add(holdJson(it)) } })
    }

    private fun cancelHold(call: Call): Reply {
        val patron = signedIn(call)
        val hold = state.holds.firstOrNull { it.id.toString() == call.param("holdId") && it.patronId == patron.id }
            ?: throw ApiError.of(404, "HOLD_NOT_FOUND", "Hold not found")
        state.cancelHold(hold)
        return Reply.json(holdJson(hold))
    }

    /** Loans of the patron, newest first, a page at a time (page counts from 0). */
    private fun history(call: Call): Reply {
        val patron = signedIn(call)
        state.expireLoans()
        val all = state.loans.filter { it.patronId == patron.id && !it.hiddenFromHistory }.sortedByDescending { it.startTime }
        val size = call.q("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = call.q("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return Reply.json(JsonObject().apply {
            add("content", JsonArray().apply {
                all.drop(page * size).take(size).forEach { loan ->
                    add(loanJson(loan).apply {
                        addProperty("type", "CHECKOUT")
                        addProperty("returnDate", loan.returnedAt)
                        addProperty("progress", progressOf(patron, loan.recordId))
                        add("availability", availabilityJson(patron, loan.recordId))
                        certificatePath(patron, loan)?.let { addProperty("urlCertificate", it) }
                    })
                }
            })
            addProperty("page", page)
            addProperty("size", size)
            addProperty("totalElements", all.size)
            addProperty("totalPages", (all.size + size - 1) / size)
        })
    }

    /** Where the history keeps the certificate of a loan of a course the patron read to the end; none for other loans. */
    private fun certificatePath(patron: PatronData, loan: Loan): String? =
        if (state.records.getValue(loan.recordId).kind == "SCORM" && progressOf(patron, loan.recordId) >= 100) "certificates/${loan.id}.pdf" else null

    /** The signed address (plain text) of the certificate at the history's path, one of the signed-in patron's. */
    private fun certificateUrl(call: Call): Reply {
        val patron = signedIn(call)
        val loan = state.loans.firstOrNull { it.patronId == patron.id && certificatePath(patron, it) == call.q("path") }
            ?: throw ApiError.of(404, "No Encontrado", "Certificate not found")
        return Reply.text("${state.baseUrl}opac/api/v2/checkouts/${loan.id}/certificate?key=${loan.downloadKey}")
    }

    /** The certificate of a finished course as a PDF, at its signed address. */
    private fun certificate(call: Call): Reply {
        val loan = state.loans.firstOrNull { it.id.toString() == call.param("checkoutId") && it.downloadKey == call.q("key") }
        val patron = loan?.let { state.patron(it.libraryId, it.patronId) }
        if (loan == null || patron == null || certificatePath(patron, loan) == null) throw ApiError.of(404, "No Encontrado", "Certificate not found")
        val record = state.records.getValue(loan.recordId)
        return Reply(200, LibraryFiles.pdf(record.title, "${patron.name} completed the course"), "application/pdf")
    }

    /** Reading progress, as a percentage (0..100), of the last position (0..1) posted to /lastReadings/v3 for the record. */
    private fun progressOf(patron: PatronData, recordId: String): Double =
        100 * (state.lastReadings.entries.firstOrNull { it.key.second == patron.id && it.key.third == recordId }
            ?.value?.get("progress")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0)

    /** The record as it stands now for the patron: her open loan of it, its copies and its line of holds. */
    private fun availabilityJson(patron: PatronData, recordId: String) = JsonObject().apply {
        addProperty("recordId", recordId)
        addProperty("checkoutId", state.activeLoans(patron.id).firstOrNull { it.recordId == recordId }?.id?.toString())
        addProperty("totalCopies", state.records.getValue(recordId).copies)
        addProperty("availableCopies", state.availableCopies(recordId))
        addProperty("holdsQueueSize", state.waitingLine(recordId).size)
    }

    private fun progress(call: Call): Reply {
        val patron = signedIn(call)
        val size = call.q("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = call.q("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val recordIds = state.loans.filter { it.patronId == patron.id }.sortedByDescending { it.startTime }.map { it.recordId }.distinct()
        return Reply.json(JsonArray().apply {
            recordIds.drop(page * size).take(size).forEach { id ->
                add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("progress", progressOf(patron, id))
                })
            }
        })
    }

    private fun hideItem(call: Call): Reply {
        val patron = signedIn(call)
        val recordId = call.q("recordId") ?: throw ApiError.of(400, "MISSING_RECORD", "recordId is required")
        val mine = state.loans.filter { it.patronId == patron.id && it.recordId == recordId }
        if (mine.isEmpty()) throw ApiError.of(404, "No Encontrado", "No history for $recordId")
        mine.forEach { it.hiddenFromHistory = true }
        return Reply.empty()
    }

    private fun hideAll(call: Call): Reply {
        val patron = signedIn(call)
        state.loans.filter { it.patronId == patron.id }.forEach { it.hiddenFromHistory = true }
        return Reply.empty()
    }
}
