/*
 * Stand-in for the library's web service: the in-memory state of the stand-in server (libraries,
 * patrons, catalogue, copies, loans, holds, tokens, devices, lists ...), loaded from the data file.
 */
package libraryserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.Reader
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/** The data file: stubs/libraryserver/library-data.json. */
class LibraryData {
    var tokenTtlSeconds: Long = 3600
    var apiTokenTtlSeconds: Long = 86400
    var libraries: List<LibraryConfig> = emptyList()
    /** The apps (ids as sent to /ClientId/byApp) and the Authorization value each sends for a client token. */
    var apps: List<AppClient> = emptyList()
}

class AppClient {
    var id: String = ""
    var authorization: String = ""
}

class LibraryConfig {
    var id: String = ""
    var name: String = ""
    var country: String = ""
    /** The library's API base as listed by /ClientId/byApp; empty means this server's own base URL ("{port}" stands for its port). */
    var url: String = ""
    /** The library's external login as /ClientId/byApp lists it (SSO: type, url), or none. */
    var sso: JsonObject? = null
    var favicon: String = ""
    var logo: String = ""
    var logoLicense: String = ""
    /** The app client of this library: credentials for /opac/api/v2/token, app ids it serves. */
    var clientId: String = ""
    var clientSecret: String = ""
    var clientEnabled: Boolean = true
    var appsId: List<String> = emptyList()
    var deviceLimit: Int = 3
    var loanDays: Int = 21
    var maxLoans: Int = 5
    var maxHolds: Int = 5
    var maxHoldsPerTitle: Int = 10
    var maxRenewals: Int = 1
    var holdPickupDays: Int = 3
    /** Fields of the configuration answer (ConfigurationResponse names), over the defaults. */
    var configuration: JsonObject = JsonObject()
    var patrons: List<PatronData> = emptyList()
    var records: List<RecordData> = emptyList()
    var collections: List<CollectionData> = emptyList()
    /** The library's own reading challenges (ChallengeEndpoints). */
    var challenges: List<ChallengeData> = emptyList()
    /** The access codes a new reader gives in the app's sign-up form (SignUpEndpoints). */
    var accessCodes: List<String> = emptyList()
}

class PatronData {
    var id: String = ""
    var login: String = ""
    var password: String = ""
    var name: String = ""
    var email: String = ""
    var locale: String = "es"
    var autoAcceptHolds: Boolean = false
    var termsAccepted: Boolean = true
    var gender: String = ""
    var birthDate: String = ""
    var city: String = ""
    var country: String = ""
    var phone: String = ""
    var lastLogin: Long = 0
    var deleted: Boolean = false
    /** Record ids the patron has marked as favorites. */
    var favorites: List<String> = emptyList()
}

class RecordData {
    var id: String = ""
    var title: String = ""
    var subtitle: String = ""
    var author: String = ""
    var description: String = ""
    var language: String = "es"
    var publisher: String = ""
    var publicationDate: String = ""
    var isbn: String = ""
    var subjects: List<String> = emptyList()
    /**
     * The library's type code, as the app's BookInfoFormat knows it: TIPO_OCS_EPUB or TIPO_OCS_PDF
     * (a protected EPUB or PDF), TIPO_OCS_AUDIO, TIPO_OCS_VIDEO, TIPO_STREAMING_HTML (web
     * resource) or TIPO_SCORM (a course); see [kind].
     */
    var format: String = "TIPO_OCS_EPUB"
    /**
     * What the record is, read from [format] by the words it holds as the app reads it: SCORM,
     * HTML, AUDIO (QUANEREL too), VIDEO, PDF, else EPUB.
     */
    val kind: String get() = format.uppercase().let { f ->
        listOf("SCORM", "HTML", "AUDIO", "QUANEREL", "VIDEO", "PDF").firstOrNull { it in f }?.replace("QUANEREL", "AUDIO") ?: "EPUB"
    }
    /** Licensed copies; each loan takes one. */
    var copies: Int = 1
    /** Chapter texts of an EPUB or the page text of a PDF. */
    var chapters: List<String> = emptyList()
    /** Length of the generated audio/video track. */
    var durationSeconds: Int = 3
    /** The page text of a web resource or of a course's launch page. */
    var text: String = ""
    /** A printed record's (TIPO_FISICO) fascicles, "year/number", in order; its copies are [copies]. */
    var fascicles: List<String> = emptyList()
    /** A feed's items (its last ones first): their titles; a record with items is a feed (an RSS container). */
    var feedItems: List<String> = emptyList()
}

class CollectionData {
    var id: Int = 0
    var name: String = ""
    /** The carousel's type as the app reads it (CatalogType's names); "generic" ones are titled by their name. */
    var topTen: String = "generic"
    var records: List<String> = emptyList()
}

class Copy(val id: String, val recordId: String) {
    var loanId: Int? = null
    /** The hold this copy is kept for, once the hold reached the head of the line. */
    var holdId: Int? = null
    val free get() = loanId == null && holdId == null
}

class Loan(
    val id: Int,
    val libraryId: String,
    val patronId: String,
    val recordId: String,
    val copyId: String,
    val startTime: Long,
    var endTime: Long,
    val downloadKey: String
) {
    var renewals = 0
    var returnedAt: Long? = null
    var hiddenFromHistory = false
    val active get() = returnedAt == null
}

class Hold(
    val id: Int,
    val libraryId: String,
    val patronId: String,
    val recordId: String,
    val startTime: Long
) {
    /** WAITING in line, AVAILABLE (a copy is kept), CHECKED_OUT, CANCELLED or EXPIRED. */
    var status = "WAITING"
    var copyId: String? = null
    var notifiedTime: Long? = null
    var availableUntil: Long? = null
}

class ClientToken(val token: String, val libraryId: String, val expiresAt: Long) {
    var patronId: String? = null
    var session: String? = null
}

class ApiToken(val token: String, val libraryId: String, val patronId: String, val expiresAt: Long)

class Device(
    val id: Int,
    val patronId: String,
    val deviceId: String,
    val createdDate: Long
) {
    var deviceName: String = ""
    var deviceModel: String = ""
    var clientCode: String = ""
    var active = true
    var modificationDate: Long = createdDate
    var token: String? = null
}

class Favorite(val id: Int, val patronId: String, val recordId: String, val date: Long)

class UserList(val id: Int, val libraryId: String, val patronId: String, val created: Long) {
    var name = ""
    var description = ""
    var privateList = false
    var coverIdx = 0
    var modified = created
    val records = ArrayList<String>()
    val followers = LinkedHashSet<String>()
}

class LibraryState(val data: LibraryData, val baseUrl: String) {

    /** The server's clock; tests may move it on. */
    @Volatile var now: () -> Long = System::currentTimeMillis

    val libraries: Map<String, LibraryConfig> = data.libraries.associateBy { it.id }
    val records = HashMap<String, RecordData>()
    val recordLibrary = HashMap<String, String>()
    val copies = HashMap<String, List<Copy>>()
    val files = HashMap<String, LibraryFiles.File>()

    val clientTokens = HashMap<String, ClientToken>()
    val apiTokens = HashMap<String, ApiToken>()
    /** Session cookie value -> library id and patron id. */
    val sessions = HashMap<String, Pair<String, String>>()
    val devices = ArrayList<Device>()
    /** Push registrations from /api/v2/devices, by device id. */
    val registrations = LinkedHashMap<String, JsonObject>()
    val loans = ArrayList<Loan>()
    val holds = ArrayList<Hold>()
    val favorites = ArrayList<Favorite>()
    /** Authors each patron follows: patron id -> author -> follow date. */
    val followedAuthors = HashMap<String, LinkedHashMap<String, Long>>()
    val lists = ArrayList<UserList>()
    /** Reading positions from /lastReadings/v3, keyed by library, user and book. */
    val lastReadings = LinkedHashMap<Triple<String, String, String>, JsonObject>()
    /** Listening positions from nubeplayer/api/v1/media/{mediaId}/position, by id (mediaId, userId, chapter, position in s, percentage, lastView). */
    val mediaPositions = LinkedHashMap<String, JsonObject>()
    /** While set, the media position service is down: posted positions are answered 503 and not kept. */
    @Volatile var mediaPositionsDown: Boolean = false
    /** Guest invitations sent by patrons (invitationId, codClient, createdDate, guestEmail, userId, guestId). */
    val invitations = ArrayList<JsonObject>()
    /** History reports asked for and not yet e-mailed: patron id and file type (xlsx, pdf). */
    val historyReports = ArrayList<Pair<String, String>>()
    /** Offline statistics posted by the app, by patron: one entry per posted item. */
    val statistics = ArrayList<Pair<String, JsonObject>>()
    val annotations = LinkedHashMap<String, JsonObject>()
    /** Messages to patrons (NotificationResponse shape), by patron. */
    val notifications = ArrayList<Pair<String, JsonObject>>()
    /** Star ratings by record: patron id -> 1..5. */
    val ratings = HashMap<String, LinkedHashMap<String, Int>>()
    /** Profile pictures uploaded by patrons. */
    val pictures = HashMap<String, ByteArray>()
    /** Answers to the interests questionnaire (or a skip), by patron: the library's interestsFilled. */
    val onboarding = HashMap<String, JsonElement>()
    /** Views of records (record page, remote view, image view), by record. */
    val views = HashMap<String, Int>()
    /** Tickets of the external login (SsoEndpoints): ticket -> library id and patron id. */
    val ssoTickets = HashMap<String, Pair<String, String>>()
    /** Views of resources opened outside the app's players (generic statistics), by patron. */
    val externalViews = ArrayList<Pair<String, JsonObject>>()

    private var nextId = 1
    private val random = SecureRandom()

    init {
        for (library in data.libraries) {
            for (record in library.records) {
                records[record.id] = record
                recordLibrary[record.id] = library.id
                copies[record.id] = (1..record.copies).map { Copy("${record.id}-$it", record.id) }
                files[record.id] = LibraryFiles.make(record)
            }
            for (patron in library.patrons) {
                patron.favorites.forEach { favorites.add(Favorite(newId(), patron.id, it, now())) }
            }
        }
    }

    fun newId(): Int = nextId++

    fun newToken(bytes: Int = 24): String {
        val randomBytes = ByteArray(bytes)
        random.nextBytes(randomBytes)
        return randomBytes.joinToString("") { "%02x".format(it) }
    }

    fun libraryUrl(library: LibraryConfig) = library.url.ifEmpty { baseUrl }.replace("{port}", baseUrl.substringAfterLast(':').trimEnd('/'))

    fun library(id: String): LibraryConfig = libraries[id] ?: throw ApiError.of(404, "No Encontrado", "Unknown library $id")

    fun patron(libraryId: String, patronId: String): PatronData? =
        libraries[libraryId]?.patrons?.firstOrNull { it.id == patronId && !it.deleted }

    fun findPatronByLogin(libraryId: String, login: String): PatronData? =
        libraries[libraryId]?.patrons?.firstOrNull {
            !it.deleted && (it.login == login || it.id == login || (it.email.isNotEmpty() && it.email.equals(login, true)))
        }

    fun record(libraryId: String, recordId: String): RecordData {
        val record = records[recordId]
        if (record == null || recordLibrary[recordId] != libraryId) throw ApiError.of(404, "No Encontrado", "Record $recordId not found")
        return record
    }

    fun libraryRecords(libraryId: String): List<RecordData> = libraries[libraryId]?.records.orEmpty()

    // ---- tokens -------------------------------------------------------------------------------

    fun issueClientToken(library: LibraryConfig): ClientToken {
        val token = ClientToken(newToken(), library.id, now() + TimeUnit.SECONDS.toMillis(data.tokenTtlSeconds))
        clientTokens[token.token] = token
        return token
    }

    fun validClientToken(token: String?): ClientToken? {
        val t = clientTokens[token ?: return null] ?: return null
        if (t.expiresAt <= now()) {
            clientTokens.remove(t.token)
            return null
        }
        return t
    }

    fun issueApiToken(libraryId: String, patronId: String): ApiToken {
        val token = ApiToken(newToken(32), libraryId, patronId, now() + TimeUnit.SECONDS.toMillis(data.apiTokenTtlSeconds))
        apiTokens[token.token] = token
        return token
    }

    fun validApiToken(token: String?): ApiToken? {
        val t = apiTokens[token ?: return null] ?: return null
        if (t.expiresAt <= now()) {
            apiTokens.remove(t.token)
            return null
        }
        return t
    }

    // ---- copies, loans and holds --------------------------------------------------------------

    /** Loans past their end are returned; holds whose pickup time passed give their copy to the next in line. */
    fun expireHolds() {
        expireLoans()
        val t = now()
        for (hold in holds.filter { it.status == "AVAILABLE" && (it.availableUntil ?: Long.MAX_VALUE) <= t }) {
            hold.status = "EXPIRED"
            val copy = copies[hold.recordId]?.firstOrNull { it.id == hold.copyId }
            copy?.holdId = null
            if (copy != null) passCopyOn(copy)
        }
    }

    /** Copies that anybody may take now. */
    fun availableCopies(recordId: String): Int {
        expireHolds()
        return copies[recordId].orEmpty().count { it.free }
    }

    fun activeLoans(patronId: String) = loans.filter { it.patronId == patronId && it.active }

    fun activeHolds(patronId: String) = holds.filter { it.patronId == patronId && (it.status == "WAITING" || it.status == "AVAILABLE") }

    fun waitingLine(recordId: String) = holds.filter { it.recordId == recordId && it.status == "WAITING" }.sortedBy { it.id }

    /**
     * Takes a copy for the patron: a copy kept for the patron's own hold first, else a free one.
     * Refused when the patron has the title already, has reached the loan limit, or no copy is left.
     */
    fun checkout(library: LibraryConfig, patron: PatronData, recordId: String): Loan {
        expireHolds()
        val record = record(library.id, recordId)
        val mine = activeLoans(patron.id)
        mine.firstOrNull { it.recordId == recordId }?.let { return it }
        if (mine.size >= library.maxLoans) throw ApiError.of(409, "TOO_MANY_CHECKOUTS", "The patron has reached the loan limit")
        val hold = holds.firstOrNull { it.patronId == patron.id && it.recordId == recordId && it.status == "AVAILABLE" }
        val recordCopies = copies[record.id].orEmpty()
        val copy = hold?.let { h -> recordCopies.firstOrNull { it.id == h.copyId } }
            ?: recordCopies.firstOrNull { it.free }
            ?: throw ApiError.of(409, "ERROR_OD_CANNOT_PLACE_CHECKOUT", "No copy of ${record.id} is available")
        val t = now()
        val loan = Loan(newId(), library.id, patron.id, record.id, copy.id, t, t + TimeUnit.DAYS.toMillis(library.loanDays.toLong()), newToken(12))
        copy.holdId = null
        copy.loanId = loan.id
        hold?.status = "CHECKED_OUT"
        // A patron waiting in line who takes a copy another way leaves the line
        holds.filter { it.patronId == patron.id && it.recordId == recordId && it.status == "WAITING" }.forEach { it.status = "CHECKED_OUT" }
        loans.add(loan)
        return loan
    }

    fun renew(library: LibraryConfig, loan: Loan): Loan {
        if (!loan.active) throw ApiError.of(404, "Checkout not found", "Checkout ${loan.id} is closed")
        if (loan.renewals >= library.maxRenewals) throw ApiError.of(409, "ERROR_RENEWAL_LIMIT", "The loan cannot be renewed again")
        if (waitingLine(loan.recordId).isNotEmpty()) throw ApiError.of(409, "ERROR_RENEWAL_HOLDS", "Other patrons are waiting for this title")
        loan.renewals++
        loan.endTime = maxOf(loan.endTime, now()) + TimeUnit.DAYS.toMillis(library.loanDays.toLong())
        return loan
    }

    /** Ends the loan and frees its copy, which goes to the first hold in line. */
    fun returnLoan(loan: Loan) {
        if (!loan.active) throw ApiError.of(404, "Checkout not found", "Checkout ${loan.id} is closed")
        loan.returnedAt = now()
        val copy = copies[loan.recordId]?.firstOrNull { it.id == loan.copyId } ?: return
        copy.loanId = null
        passCopyOn(copy)
    }

    /** Loans whose end passed are returned by the server. */
    fun expireLoans() {
        val t = now()
        for (loan in loans.filter { it.active && it.endTime <= t }) returnLoan(loan)
    }

    private fun passCopyOn(copy: Copy) {
        val next = waitingLine(copy.recordId).firstOrNull() ?: return
        val library = libraries[next.libraryId] ?: return
        copy.holdId = next.id
        next.copyId = copy.id
        next.status = "AVAILABLE"
        next.notifiedTime = now()
        next.availableUntil = now() + TimeUnit.DAYS.toMillis(library.holdPickupDays.toLong())
        val patron = patron(next.libraryId, next.patronId)
        val title = records[copy.recordId]?.title ?: copy.recordId
        if (patron != null && patron.autoAcceptHolds && activeLoans(patron.id).size < library.maxLoans) {
            checkout(library, patron, copy.recordId)
            notify(next.patronId, "Préstamo realizado", "Tu reserva de \"$title\" se ha prestado automáticamente.")
        } else {
            notify(next.patronId, "Reserva disponible", "\"$title\" está disponible para ti durante ${library.holdPickupDays} días.")
        }
    }

    /** A hold is only placed when no copy can be taken now; it waits in line behind earlier ones. */
    fun placeHold(library: LibraryConfig, patron: PatronData, recordId: String): Hold {
        expireHolds()
        val record = record(library.id, recordId)
        activeHolds(patron.id).firstOrNull { it.recordId == recordId }?.let { return it }
        if (activeLoans(patron.id).any { it.recordId == recordId }) throw ApiError.of(409, "ERROR_OD_CANNOT_PLACE_HOLD", "The patron has this title on loan")
        if (availableCopies(record.id) > 0) throw ApiError.of(409, "ERROR_OD_CANNOT_PLACE_HOLD", "A copy is available: check it out")
        if (activeHolds(patron.id).size >= library.maxHolds) throw ApiError.of(409, "ERROR_USER_HAS_TOO_MANY_HOLDS", "The patron has reached the hold limit")
        if (waitingLine(record.id).size >= library.maxHoldsPerTitle) throw ApiError.of(409, "ERROR_RESOURCE_HAS_TOO_MANY_HOLDS", "Too many holds on this title")
        val hold = Hold(newId(), library.id, patron.id, record.id, now())
        holds.add(hold)
        return hold
    }

    fun cancelHold(hold: Hold) {
        if (hold.status != "WAITING" && hold.status != "AVAILABLE") throw ApiError.of(404, "HOLD_NOT_FOUND", "Hold ${hold.id} is closed")
        val wasAvailable = hold.status == "AVAILABLE"
        hold.status = "CANCELLED"
        if (wasAvailable) {
            val copy = copies[hold.recordId]?.firstOrNull { it.id == hold.copyId } ?: return
            copy.holdId = null
            passCopyOn(copy)
        }
    }

    fun notify(patronId: String, subject: String, content: String) {
        notifications.add(patronId to JsonObject().apply {
            addProperty("id", newId().toString())
            addProperty("subject", subject)
            addProperty("content", content)
            addProperty("byEmail", false)
            addProperty("notifyApps", true)
            addProperty("dateCreated", now())
            addProperty("unread", true)
            addProperty("manual", false)
        })
    }

    /** 1 for the first in line; 0 once a copy is kept for the hold. */
    fun queuePosition(hold: Hold): Int =
        if (hold.status != "WAITING") 0 else waitingLine(hold.recordId).indexOfFirst { it.id == hold.id } + 1

    companion object {
        fun readData(reader: Reader): LibraryData = GsonBuilder().create().fromJson(reader, LibraryData::class.java)
    }
}
