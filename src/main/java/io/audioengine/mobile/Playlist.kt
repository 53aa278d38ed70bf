/*
 * Holds a playlist returned by the AudioEngine API, with its chapters, expiry and token mapped
 * from JSON keys through the Moshi-generated adapter. The lookup helpers find chapters by part and
 * chapter numbers or by position in the list, and report misses as AudioEngineException.
 * writeToParcel and Creator use one field order that both must keep. The Builder sets the three
 * fields and builds the data class.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class of DTO of a playlist received from the AudioEngine API.
 */
@JsonClass(generateAdapter = true)
data class Playlist(@Json(name = "playlist") val chapters: List<Chapter> = listOf<Chapter>(),
                    @Json(name = "expires") val expirationDate: String? = null,
                    @Json(name = "playlist_token") val token: String? = null) : Parcelable {

    fun chapters(): List<Chapter> {
        return chapters
    }

    fun expirationDate(): String? {
        return expirationDate
    }

    fun token(): String? {
        return token
    }

    /**
     * Returns null instead of throwing when the list is empty.
     */
    fun getFirstChapter(): Chapter? {
        if (chapters.isNotEmpty()) {
            return chapters[0]
        }
        return null
    }

    @Throws(AudioEngineException::class)
    fun getChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        for (i in chapters) {
            if (i.part == part && i.chapter == chapter) {
                return i
            }
        }
        throw AudioEngineException("No chapter found for Part $part, Chapter $chapter")
    }

    @Throws(AudioEngineException::class)
    fun getNextChapter(chapter: Chapter): Chapter {
        try {
            return chapters[chapters.indexOf(chapter) + 1]
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No next chapter found for Part ${chapter.part}, " +
                    "Chapter ${chapter.chapter}")
        }
    }

    @Throws(AudioEngineException::class)
    fun getPreviousChapter(chapter: Chapter): Chapter {
        try {
            return chapters[chapters.indexOf(chapter) - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No previous chapter found for Part ${chapter.part}, " +
                    "Chapter ${chapter.chapter}")
        }
    }

    fun isLastChapter(chapter: Chapter): Boolean {
        // Compares the chapter's equality-based position with the last index of the list.
        return chapters.indexOf(chapter) == chapters.size - 1
    }

    @Throws(AudioEngineException::class)
    fun getNextChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }
        try {
            // The chapter matching both part and chapter is looked up in the list first.
            return getNextChapter(getChapter(part, chapter))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No next chapter found for Part $part, Chapter $chapter")
        }
    }

    @Throws(AudioEngineException::class)
    fun getPreviousChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }
        try {
            // As in getNextChapter, the chapter matching both part and chapter is looked up first.
            return getPreviousChapter(getChapter(part, chapter))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No previous chapter found for Part $part, Chapter $chapter")
        }
    }

    /**
     * Writes the chapter count, then each chapter, then expirationDate and token. createFromParcel
     * reads them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(chapters.size)
            for (chapter in chapters) {
                writeParcelable(chapter, flags)
            }
            writeString(expirationDate)
            writeString(token)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Builder {
        private var chapters: List<Chapter> = listOf()
        private var expirationDate: String? = null
        private var token: String? = null

        fun chapters(chapters: List<Chapter>): Builder {
            this.chapters = chapters
            return this
        }

        fun expirationDate(date: String?): Builder {
            this.expirationDate = date
            return this
        }

        fun token(token: String?): Builder {
            this.token = token
            return this
        }

        fun build(): Playlist {
            return Playlist(chapters, expirationDate, token)
        }
    }

    class Creator : Parcelable.Creator<Playlist> {
        /**
         * Reads the count first and then that many chapters, loading them with Playlist's class
         * loader, before the two strings in write order.
         */
        override fun createFromParcel(parcel: Parcel): Playlist {
            return Playlist(
                    ArrayList<Chapter>().apply {
                        val count = parcel.readInt()
                        for (i in 0 until count) {
                            add(parcel.readParcelable<Chapter>(Playlist::class.java.classLoader)!!)
                        }
                    },
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = Creator()
    }
}
