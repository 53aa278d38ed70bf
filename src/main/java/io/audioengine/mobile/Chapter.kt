/*
 * Holds one chapter's identity, length, download state, size and access strings, and converts it
 * to and from Moshi JSON (keyed by the part_number and chapter_number names), Android parcels and
 * a mutable Builder. Identity is only content id, part and chapter number, so equals and hashCode
 * ignore every other field. The fields are read-only, so toBuilder and build() are how a changed
 * copy is made. writeToParcel and Creator.createFromParcel must keep the same nine-field order.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A chapter of a piece of content, identified by its content id, part and chapter number.
 * Chapters are JSON serializable and parcelable.
 */
@JsonClass(generateAdapter = true)
open class Chapter(
    val contentId: String? = null,
    @Json(name = PART_NUMBER) val part: Int = 0,
    @Json(name = CHAPTER_NUMBER) val chapter: Int = 0,
    val duration: Long = 0,
    val downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    val size: Long = 0,
    val key: String? = null,
    val url: String? = null,
    val playlistToken: String? = null
) : Parcelable {

    fun contentId(): String? = contentId
    fun part(): Int = part
    fun chapter(): Int = chapter
    fun duration(): Long = duration
    fun downloadStatus(): DownloadStatus = downloadStatus
    fun size(): Long = size
    fun key(): String? = key
    fun url(): String? = url
    fun playlistToken(): String? = playlistToken

    /**
     * Copies all nine fields, including the ones equals ignores, so build() on an unchanged result
     * gives a Chapter with the same status, size and strings.
     */
    fun toBuilder(): Builder {
        return Builder().contentId(contentId)
                         .part(part)
                         .chapter(chapter)
                         .duration(duration)
                         .downloadStatus(downloadStatus)
                         .size(size)
                         .key(key)
                         .url(url)
                         .playlistToken(playlistToken)
    }

    /**
     * With part 0 the part is left out of the name: part 0 chapter 0 gives "Introduction" and part
     * 0 chapter 3 gives "Chapter 3". Any nonzero part is named, so part 2 chapter 0 gives "Part 2,
     * Chapter 0".
     */
    fun friendlyName(): String {
        return if (part == 0 && chapter == 0) {
            "Introduction"
        } else if (part == 0) {
            "Chapter $chapter"
        } else {
            "Part $part, Chapter $chapter"
        }
    }

    // Two chapters are equal when they have the same content id, part and chapter number.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass of this open class is never
        // equal to a plain Chapter, even with the same identity fields.
        if (javaClass != other?.javaClass) return false
        other as Chapter
        if (contentId != other.contentId) return false
        if (part != other.part) return false
        return chapter == other.chapter
    }

    /**
     * Mixes only the three fields equals compares, so equal chapters share a hash. For example,
     * null content id, part 1 and chapter 2 give 31 * (31 * 0 + 1) + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = contentId?.hashCode() ?: 0
        result = 31 * result + part
        result = 31 * result + chapter
        return result
    }

    override fun toString(): String {
        return "Chapter(contentId=$contentId, part=$part, chapter=$chapter, duration=$duration, " +
                "downloadStatus=$downloadStatus, size=$size, key=$key, url=$url, playlistToken=$playlistToken)"
    }

    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order, with the status as its enum name. Creator reads them
     * back in exactly this order, so adding or moving a field here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(contentId)
        writeInt(part)
        writeInt(chapter)
        writeLong(duration)
        writeString(downloadStatus.name)
        writeLong(size)
        writeString(key)
        writeString(url)
        writeString(playlistToken)
    }

    companion object {
        const val PART_NUMBER = "part_number"
        const val CHAPTER_NUMBER = "chapter_number"
        @JvmField val CREATOR: Parcelable.Creator<Chapter> = Chapter.Creator()

        @JvmStatic
        fun builder() = Builder()
    }

    class Creator : Parcelable.Creator<Chapter> {
        /**
         * DownloadStatus.valueOf throws if the string names no constant, and the !! throws on
         * null. writeToParcel always writes a name here.
         */
        override fun createFromParcel(source: Parcel): Chapter = Chapter(
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            DownloadStatus.valueOf(source.readString()!!),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
    }

    class Builder {
        private var contentId: String? = null
        private var part: Int = 0
        private var chapter: Int = 0
        private var duration: Long = 0
        private var downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED
        private var size: Long = 0
        private var key: String? = null
        private var url: String? = null
        private var playlistToken: String? = null

        fun contentId(bookId: String?) = apply { this.contentId = bookId }
        fun part(part: Int) = apply { this.part = part }
        fun chapter(chapter: Int) = apply { this.chapter = chapter }
        fun duration(duration: Long) = apply { this.duration = duration }
        fun downloadStatus(downloadStatus: DownloadStatus) = apply { this.downloadStatus = downloadStatus }
        fun size(size: Long) = apply { this.size = size }
        fun key(key: String?) = apply { this.key = key }
        fun url(url: String?) = apply { this.url = url }
        fun playlistToken(playlistToken: String?) = apply { this.playlistToken = playlistToken }

        fun build() = Chapter(contentId, part, chapter, duration, downloadStatus, size, key, url, playlistToken)
    }
}
