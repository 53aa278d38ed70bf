/*
 * Stand-in for the outside audiobook service that the app's audio engine reaches (QuaneRelService's
 * /v4/sessions, and the engine's AudioEngineService: audiobooks/{id}, audiobooks/{id}/playlists,
 * the chapter files). Its server can't be had: this one answers on the same loopback server.
 *
 * - POST /v4/sessions {account_ids, external_listener_id} gives {session_key}; the engine sends it
 *   back in the Session-Key header.
 * - GET /v4/audiobooks/{id} gives {audiobook: Content} for a library record (three chapters of the
 *   record's track length).
 * - POST /v4/audiobooks/{id}/playlists {license_id, encryption_chunk_size} gives {playlist: [chapter
 *   with url and key], expires, playlist_token}. The licence is the library loan's id; a returned or
 *   ended loan is refused with 403 and code 31053 (AudioEngineEvent.FORBIDDEN).
 * - A library loan of such an audiobook (type code with QUANEREL): its file link gives the service's
 *   checkout for it instead of a file ([loanResource]).
 * - GET /v4/audio/{id}/{part}/{chapter} gives the chapter's WAV track encrypted the way MrCrypto
 *   decrypts it: per chunk of encryption_chunk_size bytes, a random 16-byte IV then AES/CFB8 of the
 *   chunk with the chapter's key (32 Base64 characters, read as key bytes).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AudiobookServiceEndpoints(state: LibraryState) : Endpoints(state) {

    /** Session key -> the account ids it was opened for. */
    private val sessions = LinkedHashMap<String, List<String>>()

    /** Chunk size asked for by the last playlist of each audiobook. */
    private val chunkSizes = HashMap<String, Int>()

    override fun register(r: Router) {
        r.post("/v4/sessions", ::session)
        r.get("/v4/audiobooks/{id}", ::audiobook)
        r.post("/v4/audiobooks/{id}/playlists", ::playlist)
        r.get("/v4/audio/{id}/{part}/{chapter}", ::audio)
    }

    private fun error(status: Int, code: Int, message: String): Nothing {
        val body = JsonObject()
        body.addProperty("code", code)
        body.addProperty("message", message)
        body.addProperty("error", message)
        throw ApiError(status, body)
    }

    private fun session(call: Call): Reply {
        val accounts = call.jsonObject.get("account_ids")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asString }.orEmpty()
        if (accounts.isEmpty()) error(400, 31001, "account_ids is required")
        val key = UUID.randomUUID().toString()
        sessions[key] = accounts
        return Reply.json(JsonObject().apply { addProperty("session_key", key) })
    }

    private fun checkSession(call: Call) {
        val key = call.header("Session-Key")
        if (key == null || key !in sessions) error(401, 31052, "Unknown or missing Session-Key")
    }

    private fun record(id: String): RecordData =
        state.records[id]?.takeIf { it.kind == "AUDIO" } ?: error(404, 31010, "No audiobook $id")


    private fun audiobook(call: Call): Reply {
        checkSession(call)
        val record = record(call.param("id"))
        val content = JsonObject().apply {
            addProperty("id", record.id)
            addProperty("title", record.title)
            add("chapters", chapters(record))
            addProperty("chapterized", true)
            addProperty("actual_size", LibraryFiles.wav(chapterSeconds(record)).size.toLong() * CHAPTERS)
        }
        return Reply.json(JsonObject().apply { add("audiobook", content) })
    }

    private fun playlist(call: Call): Reply {
        checkSession(call)
        val record = record(call.param("id"))
        val body = call.jsonObject
        val licence = body.get("license_id")?.takeIf { !it.isJsonNull }?.asString
            ?: error(400, 31001, "license_id is required")
        val loan = state.loans.firstOrNull { it.id.toString() == licence && it.recordId == record.id }
            ?: error(403, 31054, "Licence $licence is not for audiobook ${record.id}")
        if (!loan.active || loan.endTime < System.currentTimeMillis()) {
            error(403, 31053, "Licence $licence has expired")
        }
        val chunk = body.get("encryption_chunk_size")?.takeIf { !it.isJsonNull }?.asInt ?: DEFAULT_CHUNK
        chunkSizes[record.id] = chunk
        val plainSize = LibraryFiles.wav(chapterSeconds(record)).size.toLong()
        val list = JsonArray()
        for (number in 1..CHAPTERS) list.add(JsonObject().apply {
            addProperty("part_number", 0)
            addProperty("chapter_number", number)
            addProperty("duration", chapterSeconds(record) * 1000L)
            addProperty("size", encryptedSize(plainSize, chunk))
            addProperty("url", "${state.baseUrl}v4/audio/${record.id}/0/$number")
            addProperty("key", key(record.id, number))
        })
        return Reply.json(JsonObject().apply {
            add("playlist", list)
            addProperty("expires", loan.endTime.toString())
            addProperty("playlist_token", UUID.randomUUID().toString())
        })
    }

    private fun audio(call: Call): Reply {
        val record = record(call.param("id"))
        val number = call.param("chapter").toIntOrNull() ?: error(404, 31011, "No chapter ${call.param("chapter")}")
        if (number !in 1..CHAPTERS) error(404, 31011, "No chapter $number")
        val chunk = chunkSizes[record.id] ?: DEFAULT_CHUNK
        val bytes = encrypt(LibraryFiles.wav(chapterSeconds(record)), key(record.id, number), chunk)
        return Reply(200, bytes, "application/octet-stream")
    }

    companion object {
        private const val CHAPTERS = 3
        private const val DEFAULT_CHUNK = 20 * 1024

        private fun chapterSeconds(record: RecordData) = record.durationSeconds.coerceAtLeast(1)

        private fun chapters(record: RecordData) = JsonArray().apply {
            for (number in 1..CHAPTERS) add(JsonObject().apply {
                addProperty("part_number", 0)
                addProperty("chapter_number", number)
                addProperty("duration", chapterSeconds(record) * 1000L)
            })
        }

        /**
         * A library loan of one of the service's audiobooks (a record whose type code names
         * QUANEREL), as its file link hands it out (QuaneRelResourceResponse): the service's
         * checkout on the library's account there (acc-<library id>), for the audiobook (content
         * id: the record id) with the loan's id as licence, and the audiobook with its chapters.
         */
        fun loanResource(state: LibraryState, loan: Loan): JsonObject {
            val record = state.records.getValue(loan.recordId)
            return JsonObject().apply {
                addProperty("otk_loan_id", loan.id)
                add("audiobook", JsonObject().apply {
                    add("audiobook", JsonObject().apply {
                        addProperty("id", record.id)
                        addProperty("title", record.title)
                        add("chapters", chapters(record))
                    })
                })
                add("checkout", JsonObject().apply {
                    addProperty("nubeplayer_url", "${state.baseUrl}nubeplayer/get/${record.id}/key")
                    addProperty("checkout_id", loan.id.toString())
                    addProperty("account_id", "acc-${loan.libraryId}")
                    addProperty("content_id", record.id)
                    addProperty("license_id", loan.id.toString())
                    addProperty("expiration_date", loan.endTime.toString())
                })
            }
        }

        /** A fixed key per chapter: 24 bytes from the record and chapter, as 32 Base64 characters. */
        fun key(recordId: String, chapter: Int): String {
            val digest = MessageDigest.getInstance("SHA-256").digest("$recordId/$chapter".toByteArray())
            return Base64.getEncoder().encodeToString(digest.copyOf(24))
        }

        fun encryptedSize(plain: Long, chunk: Int): Long =
            plain / chunk * (chunk + 16) + if (plain % chunk > 0) plain % chunk + 16 else 0

        /** The chunked AES/CFB8 layout MrCrypto reads: each chunk is its IV then its cipher text. */
        fun encrypt(plain: ByteArray, key: String, chunk: Int): ByteArray {
            val secret = SecretKeySpec(Base64.getDecoder().decode(key), "AES")
            val out = ByteArrayOutputStream()
            val random = SecureRandom()
            var offset = 0
            while (offset < plain.size) {
                val length = minOf(chunk, plain.size - offset)
                val iv = ByteArray(16).also { random.nextBytes(it) }
                val cipher = Cipher.getInstance("AES/CFB8/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(iv))
                out.write(iv)
                out.write(cipher.doFinal(plain, offset, length))
                offset += length
            }
            return out.toByteArray()
        }
    }
}
