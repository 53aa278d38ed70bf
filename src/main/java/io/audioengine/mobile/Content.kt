package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A mapping of an audiobook content metadata.

 * @property id The unique id that identifies the book in the AudioEngine network.
 * @property title The title of the book.
 * @property subTitle The subTitle of the book.
 * @property description The description of the book.
 * @property abridgement The abridgement of the book.
 * @property authors A list of authors for this book.
 * @property narrators A list of narrators for this book.
 * @property publisher The name of the publisher for this book.
 * @property size The size in bytes of all the content of this book.
 * @property coverUrl The url where the cover image of this book can be found.
 * @property sampleUrl The url where the sample audio of this book can be fetched.
 * @property runtime The playback duration of this book.
 * @property copyright The copyright contents for this book.
 * @property series The series which this book belongs to.
 * @property gradeLevel The grade level of this book .
 * @property streetDate The date when the book was published.
 * @property language The string representing the language this book is available in
 * (or null if the content is not associated with a language).
 * @property awards A list of awards that were given to this book .
 * @property timesBestsellerDate The date the book was identified as a best seller by The Times.
 * @property commonCore Whether or not this book is a common core title.
 * @property chapterized Whether this book  is chapterized.
 * @property titleAcquisitionStatus The title acquisition status of this book .
 * @property bisacCodes The BISAC (Book Industry Standards and Communications) codes of the book.
 * @property metadataSig The metadata signature of the book.
 * @property chapters The list of chapters in this book.
 */
@JsonClass(generateAdapter = true)
class Content constructor(
    /** The unique id that identifies the book in the AudioEngine network. */
    @param:Json(name = Content.ID)
    val id: String,
    /** The title of the book  */
    @param:Json(name = Content.TITLE)
    val title: String? = null,
    /** The sub title of the book  */
    @param:Json(name = Content.SUB_TITLE)
    val subTitle: String? = null,
    /** The chapters that make up this book represented by a list of [Chapter] objects (empty list if none). */
    @param:Json(name = Content.CHAPTERS)
    val chapters: List<Chapter> = emptyList(),
    /** The description of the book.  */
    @param:Json(name = Content.DESCRIPTION)
    val description: String? = null,
    /** The abridgement of the book.  */
    @param:Json(name = Content.ABRIDGEMENT)
    val abridgement: String? = null,
    /** The authors of this book specified as a list of strings (empty if none). */
    @param:Json(name = Content.AUTHORS)
    val authors: List<String> = emptyList(),
    /** The narrators of this book specified as a list of strings (empty if none). */
    @param:Json(name = Content.NARRATORS)
    val narrators: List<String> = emptyList(),
    /** The name of the publisher of this book.  */
    @param:Json(name = Content.PUBLISHER)
    val publisher: String? = null,
    /** The size in bytes of all the content of this book. */
    @param:Json(name = Content.SIZE)
    val size: Long = 0L,
    /** The url where the cover image of this book can be found. This property can be null.  */
    @param:Json(name = Content.COVER_URL)
    val coverUrl: String? = null,
    /** The url where the sample audio of this book can be fetched. */
    @param:Json(name = Content.SAMPLE_URL)
    val sampleUrl: String? = null,
    /** The playback duration of this book.  */
    @param:Json(name = Content.RUNTIME)
    val runtime: String? = null,
    /** The copyright contents for this book. */
    @param:Json(name = Content.COPYRIGHT)
    val copyright: String? = null,
    /** The series this book belongs to specified as a list of strings.  */
    @param:Json(name = Content.SERIES)
    val series: List<String> = emptyList(),
    /** The grade level of this book.  */
    @param:Json(name = Content.GRADE_LEVEL) val gradeLevel: String? = null,
    /** The date when this book is published.  */
    @param:Json(name = Content.STREET_DATE)
    val streetDate: Date? = null,
    /** The string representing the language this book is available in. This property can be null.  */
    @param:Json(name = Content.LANGUAGE)
    val language: String? = null,
    /** The awards this book has been given specified as a list of strings.  */
    @param:Json(name = Content.AWARDS)
    val awards: List<String> = emptyList(),
    /** The date the book was identified as a best seller by The Times.  */
    @param:Json(name = Content.TIMES_BEST_SELLER)
    val timesBestsellerDate: Date? = null,
    /** Whether or not this book is a common core title. */
    @param:Json(name = Content.COMMON_CORE)
    val commonCore: Boolean = false,
    /** Whether this book is chapterized. */
    @param:Json(name = Content.CHAPTERIZED)
    val chapterized: Boolean = false,
    /** The title acquisition status for this book.  This property can be null.  */
    @param:Json(name = Content.TITLE_ACQUISITION_STASTUS)
    val titleAcquisitionStatus: String? = null,
    /** The BISAC codes of the book */
    @param:Json(name = Content.BISAC_CODES)
    val bisacCodes: List<String>? = emptyList(),
    /** The metadata signature of the book.  */
    @param:Json(name = Content.METADATA_SIG) val metadataSig: String? = null
) : Parcelable {

    // These strings are the JSON keys used by the generated adapter; changing one changes which
    // key is read and written.
    companion object {
        const val ID = "id"
        const val TITLE = "title"
        const val SUB_TITLE = "sub_title"
        const val CHAPTERS = "chapters"
        const val DESCRIPTION = "description"
        const val ABRIDGEMENT = "abridgement"
        const val AUTHORS = "authors"
        const val NARRATORS = "narrators"
        const val PUBLISHER = "publisher"
        /**
         * The JSON key for size is actual_size, not size.
         */
        const val SIZE = "actual_size"
        const val COVER_URL = "cover_url"
        const val SAMPLE_URL = "sample_url"
        const val RUNTIME = "runtime"
        const val COPYRIGHT = "copyright"
        const val SERIES = "series"
        const val GRADE_LEVEL = "grade_level"
        const val STREET_DATE = "street_date"
        const val LANGUAGE = "language"
        const val AWARDS = "awards"
        const val TIMES_BEST_SELLER = "times_bestseller_date"
        const val COMMON_CORE = "common_core"
        const val CHAPTERIZED = "chapterized"
        const val TITLE_ACQUISITION_STASTUS = "title_acquisition_status"
        const val BISAC_CODES = "bisac_codes"
        const val METADATA_SIG = "metadata_sig"

        /**
         * Android locates the parcel creator through this static field, so JvmField is needed to
         * expose it without a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = Creator()

        /**
         * JvmStatic lets Java callers write Content.builder() without going through the companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }

    // region - Public Functions

    fun getFirstChapter(): Chapter? {
        // Empty chapters give null rather than an exception, unlike the lookup methods below.
        if (chapters.size > 0) {
            return chapters[0]
        }
        return null
    }

    @Throws(AudioEngineException::class)
    fun getChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        // Nulls are rejected up front so the caller gets a specific message rather than a generic
        // not-found error.
        if (partNumber == null) {
            throw AudioEngineException(message = "Part number cannot be null.")
        }

        if (chapterNumber == null) {
            throw AudioEngineException(message = "Chapter number cannot be null.")
        }

        // Returns the first chapter whose part and chapter numbers both match; list order decides
        // which wins among duplicates.
        chapters.forEach { chapter ->
            if (chapter.part == partNumber && chapter.chapter == chapterNumber) {
                return chapter
            }
        }
        throw AudioEngineException(message = "No chapter found for Part $partNumber, Chapter $chapterNumber in book $id")
    }

    @Throws(AudioEngineException::class)
    fun getNextChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        if (partNumber == null) {
            throw AudioEngineException(message = "Part number cannot be null.")
        }

        if (chapterNumber == null) {
            throw AudioEngineException(message = "Chapter number cannot be null.")
        }

        chapters.forEach { chapter ->
            if (chapter.part == partNumber && chapter.chapter == chapterNumber) {
                // indexOf finds the first element equal to this chapter, which is the matched one
                // unless an earlier equal element exists in the list.
                val nextIndex = chapters.indexOf(chapter) + 1
                // A match on the last chapter has no successor and throws, rather than falling
                // through to the not-found error below.
                if (nextIndex < chapters.size) {
                    return chapters[nextIndex]
                }
                // Thrown as soon as the match is found, so later chapters with the same part and
                // chapter number are never considered.
                throw AudioEngineException(message = "No next chapter found for Part $partNumber, Chapter $chapterNumber in book $id")
            }
        }

        throw AudioEngineException(message = "No chapter found for Part $partNumber, Chapter $chapterNumber in book $id")
    }

    @Throws(AudioEngineException::class)
    fun getPreviousChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        if (partNumber == null) {
            throw AudioEngineException(message = "Part number cannot be null.")
        }

        if (chapterNumber == null) {
            throw AudioEngineException(message = "Chapter number cannot be null.")
        }

        chapters.forEach { chapter ->
            if (chapter.part == partNumber && chapter.chapter == chapterNumber) {
                // The first chapter gives index -1, which the range check rejects so it throws
                // instead of indexing out of bounds.
                val prevIndex = chapters.indexOf(chapter) - 1
                if (prevIndex in 0 until chapters.size) {
                    return chapters[prevIndex]
                }
                throw AudioEngineException(message = "No previous chapter found for Part $partNumber, Chapter $chapterNumber in book $id")
            }
        }

        throw AudioEngineException(message = "No chapter found for Part $partNumber, Chapter $chapterNumber in book $id")
    }

    /** Returns the `Builder` used to create an equivalent instance of this class.  */
    fun toBuilder(): Builder {
        // Copies every property, including the same list references, so the built instance shares
        // those lists with this one.
        return Builder().id(id).title(title).subTitle(subTitle).chapters(chapters)
            .description(description).abridgement(abridgement).authors(authors).narrators(narrators)
            .publisher(publisher).size(size).coverUrl(coverUrl).sampleUrl(sampleUrl)
            .runtime(runtime).copyright(copyright).series(series).gradeLevel(gradeLevel)
            .streetDate(streetDate).language(language).awards(awards)
            .timesBestsellerDate(timesBestsellerDate).commonCore(commonCore).chapterized(chapterized)
            .titleAcquisitionStatus(titleAcquisitionStatus).bisacCodes(bisacCodes).metadataSig(metadataSig)
    }

    // Accessors without the "get" prefix, mirroring the properties.

    fun id(): String = id

    fun title(): String? = title

    fun subTitle(): String? = subTitle

    fun chapters(): List<Chapter> = chapters

    fun description(): String? = description

    fun abridgement(): String? = abridgement

    fun authors(): List<String> = authors

    fun narrators(): List<String> = narrators

    fun publisher(): String? = publisher

    fun size(): Long = size

    fun coverUrl(): String? = coverUrl

    fun sampleUrl(): String? = sampleUrl

    fun runtime(): String? = runtime

    fun copyright(): String? = copyright

    fun series(): List<String> = series

    fun gradeLevel(): String? = gradeLevel

    fun streetDate(): Date? = streetDate

    fun language(): String? = language

    fun awards(): List<String> = awards

    fun timesBestsellerDate(): Date? = timesBestsellerDate

    fun commonCore(): Boolean = commonCore

    fun chapterized(): Boolean = chapterized

    fun titleAcquisitionStatus(): String? = titleAcquisitionStatus

    fun bisacCodes(): List<String>? = bisacCodes

    fun metadataSig(): String? = metadataSig

    /**
     * Builder used to build instances of this class.
     */
    class Builder internal constructor() {
        /**
         * id has no default; build() throws if id() was never called, because lateinit is read
         * uninitialized.
         */
        private lateinit var id: String

        private var title: String? = null

        private var subTitle: String? = null

        private var chapters: List<Chapter> = emptyList()

        private var description: String? = null

        private var abridgement: String? = null

        private var authors: List<String> = emptyList()

        private var narrators: List<String> = emptyList()

        private var publisher: String? = null

        private var size: Long = 0L

        private var coverUrl: String? = null

        private var sampleUrl: String? = null

        private var runtime: String? = null

        private var copyright: String? = null

        private var series: List<String> = emptyList()

        private var gradeLevel: String? = null

        private var streetDate: Date? = null

        private var language: String? = null

        private var awards: List<String> = emptyList()

        private var timesBestsellerDate: Date? = null

        private var commonCore: Boolean = false

        private var chapterized: Boolean = false

        private var titleAcquisitionStatus: String? = null

        private var bisacCodes: List<String>? = emptyList()

        private var metadataSig: String? = null

        fun id(id: String) = apply { this.id = id }

        fun title(title: String?) = apply { this.title = title }

        fun subTitle(subTitle: String?) = apply { this.subTitle = subTitle }

        fun chapters(chapters: List<Chapter>) = apply { this.chapters = chapters }

        fun description(description: String?) = apply { this.description = description }

        fun abridgement(abridgement: String?) = apply { this.abridgement = abridgement }

        fun authors(authors: List<String>) = apply { this.authors = authors }

        fun narrators(narrators: List<String>) = apply { this.narrators = narrators }

        fun publisher(publisher: String?) = apply { this.publisher = publisher }

        fun size(size: Long) = apply { this.size = size }

        fun coverUrl(coverUrl: String?) = apply { this.coverUrl = coverUrl }

        fun sampleUrl(sampleUrl: String?) = apply { this.sampleUrl = sampleUrl }

        fun runtime(runtime: String?) = apply { this.runtime = runtime }

        fun copyright(copyright: String?) = apply { this.copyright = copyright }

        fun series(series: List<String>) = apply { this.series = series }

        fun gradeLevel(gradeLevel: String?) = apply { this.gradeLevel = gradeLevel }

        fun streetDate(streetDate: Date?) = apply { this.streetDate = streetDate }

        fun language(language: String?) = apply { this.language = language }

        fun awards(awards: List<String>) = apply { this.awards = awards }

        fun timesBestsellerDate(timesBestsellerDate: Date?) = apply { this.timesBestsellerDate = timesBestsellerDate }

        fun commonCore(commonCore: Boolean) = apply { this.commonCore = commonCore }

        fun chapterized(chapterized: Boolean) = apply { this.chapterized = chapterized }

        fun titleAcquisitionStatus(titleAcquisitionStatus: String?) = apply { this.titleAcquisitionStatus = titleAcquisitionStatus }

        fun bisacCodes(bisacCodes: List<String>?) = apply { this.bisacCodes = bisacCodes }

        fun metadataSig(metadataSig: String?) = apply { this.metadataSig = metadataSig }

        /** Returns an instance of the class built from this builder.  */
        fun build(): Content = Content(
            id = id,
            title = title,
            subTitle = subTitle,
            chapters = chapters,
            description = description,
            abridgement = abridgement,
            authors = authors,
            narrators = narrators,
            publisher = publisher,
            size = size,
            coverUrl = coverUrl,
            sampleUrl = sampleUrl,
            runtime = runtime,
            copyright = copyright,
            series = series,
            gradeLevel = gradeLevel,
            streetDate = streetDate,
            language = language,
            awards = awards,
            timesBestsellerDate = timesBestsellerDate,
            commonCore = commonCore,
            chapterized = chapterized,
            titleAcquisitionStatus = titleAcquisitionStatus,
            bisacCodes = bisacCodes,
            metadataSig = metadataSig
        )
    }

    // Rebuilds a Content from the parcel produced by writeToParcel.
    class Creator : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            // Fields are read in the order writeToParcel wrote them; any change to one side must
            // be made to the other.
            return Content(            id = parcel.readString()!!,
                            title = parcel.readString(),
                            subTitle = parcel.readString(),
                            chapters = mutableListOf<Chapter>().apply {
                                // The chapter count is written ahead of the chapters, so this loop
                                // knows how many parcelables to read; a count of zero yields an
                                // empty list.
                                val size = parcel.readInt()
                                for (i in 0 until size) {
                                    // The class loader of Content is passed so Chapter instances
                                    // can be resolved when the parcel is unmarshalled in another
                                    // context.
                                    add(parcel.readParcelable<Chapter>(Content::class.java.classLoader)!!)
                                }
                            },
                            description = parcel.readString(),
                            abridgement = parcel.readString(),
                            authors = parcel.createStringArrayList()!!,
                            narrators = parcel.createStringArrayList()!!,
                            publisher = parcel.readString(),
                            size = parcel.readLong(),
                            coverUrl = parcel.readString(),
                            sampleUrl = parcel.readString(),
                            runtime = parcel.readString(),
                            copyright = parcel.readString(),
                            series = parcel.createStringArrayList()!!,
                            gradeLevel = parcel.readString(),
                            streetDate = parcel.readSerializable() as Date?,
                            language = parcel.readString(),
                            awards = parcel.createStringArrayList()!!,
                            timesBestsellerDate = parcel.readSerializable() as Date?,
                            commonCore = parcel.readInt() != 0,
                            chapterized = parcel.readInt() != 0,
                            titleAcquisitionStatus = parcel.readString(),
                            bisacCodes = parcel.createStringArrayList(),
                            metadataSig  = parcel.readString()
                        )
        }

        /**
         * Required by Parcelable.Creator for array unmarshalling; entries start as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<Content>(size)
    }
    // endregion

    // region - Parcelable
    override fun describeContents() = 0

    // The write order here is the parcel format: createFromParcel reads the same fields in exactly
    // this sequence, so adding, removing or reordering a field must be mirrored there or every
    // later field is read from the wrong offset.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(subTitle)
        // Writing the count first lets the reader size its loop, since chapters are written one by
        // one rather than as a typed list.
        out.writeInt(chapters.size)
        chapters.forEach { chapter ->
            out.writeParcelable(chapter, flags)
        }
        out.writeString(description)
        out.writeString(abridgement)
        out.writeStringList(authors)
        out.writeStringList(narrators)
        out.writeString(publisher)
        out.writeLong(size)
        out.writeString(coverUrl)
        out.writeString(sampleUrl)
        out.writeString(runtime)
        out.writeString(copyright)
        out.writeStringList(series)
        out.writeString(gradeLevel)
        // Dates go through Java serialization, so null is written as a null marker and read back
        // as null by the matching readSerializable cast.
        out.writeSerializable(streetDate)
        out.writeString(language)
        out.writeStringList(awards)
        out.writeSerializable(timesBestsellerDate)
        // Booleans travel as 1 or 0; the reader treats any nonzero value as true.
        out.writeInt(if (commonCore) 1 else 0)
        out.writeInt(if (chapterized) 1 else 0)
        out.writeString(titleAcquisitionStatus)
        // bisacCodes is the only nullable list, and writeStringList records a null list so
        // createStringArrayList can return null again.
        out.writeStringList(bisacCodes)
        out.writeString(metadataSig)
    }
    // endregion - Parcelable

    override fun equals(other: Any?): Boolean {
        // Equality and hashing use only id, so two instances with the same id but different
        // metadata or chapters compare equal and collide in sets and maps.
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Content

        if (id != other.id) return false
        return true
    }

    // Kept consistent with equals, which compares id alone.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Content(id=$id, title=$title, subTitle=$subTitle, chapters=$chapters, description=$description, " +
                "abridgement=$abridgement, authors=$authors, narrators=$narrators, publisher=$publisher, " +
                "size=$size, coverUrl=$coverUrl, sampleUrl=$sampleUrl, runtime=$runtime, " +
                "copyright=$copyright, series=$series, gradeLevel=$gradeLevel, streetDate=$streetDate, " +
                "language=$language, awards=$awards, timesBestsellerDate=$timesBestsellerDate, " +
                "commonCore=$commonCore, chapterized=$chapterized, titleAcquisitionStatus=$titleAcquisitionStatus, " +
                "bisacCodes=$bisacCodes, metadataSig=$metadataSig)"
    }
}
