/*
 * Holds one catalog record for the UI and makes it Parcelable. writeToParcel emits every field in
 * a fixed sequence, and RecordCreator.createFromParcel consumes them in exactly that sequence,
 * since a Parcel carries no field names; adding, removing or reordering a field means editing both
 * in step. Strings and string lists rely on the Parcel's own null handling, while nullable
 * Booleans, Ints and nested objects get an explicit presence int. The nested wish-list info and
 * each other author are written and read by their own types' writeToParcel and CREATOR.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class RecordUI(
    var id: String,
    val active: Boolean? = false,
    val title: String? = "",
    val subtitle: String? = "",
    val author: String? = "",
    val coverImageUrl: String? = "",
    val originalImageUrl: String? = "",
    val description: String? = "",
    val formats: List<String>?,
    val gradeLevel: String? = "",
    val isbn: String? = "",
    val language: String? = "",
    val publicationDate: String? = "",
    val publisher: String? = "",
    val releaseDate: String? = "",
    val modificationDate: String? = "",
    val subject: String? = "",
    val subjects: List<String>?,
    val type: String? = "",
    val fileFormat: String? = "",
    val resourceTypes: List<String>?,
    val series: String? = "",
    val seriesPosition: String? = "",
    val availableIssueDates: List<String>?,
    val freeDownload: Boolean? = false,
    val payPerCheckout: Boolean? = false,
    val totalCheckouts: Int?,
    val totalViews: Int?,
    val hasPreview: Boolean?,
    val externalLink: String? = "",
    val physicalFormat: String? = "",
    val specialFormat: String? = "",
    val fileSize: String? = "",
    val fileType: String? = "",
    val learningExperienceId: String? = "",
    val ppuLicenseComplete: Boolean? = false,
    val iconId: String? = "",
    val narrators: List<String>? = null,
    var themata: List<String>? = null,
    val collection: String? = "",
    val recordWishListInfo: RecordWishListInfoUI? = null,
    val otherAuthors: List<OtherAuthorsUI>? = null
) : Parcelable {

    // Nullable values are written behind a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is non-null here and the creator reads it with !!, so it must always be the first
        // value in the parcel.
        parcel.writeString(id)
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans become ints: active = true writes 1 then 1, false writes 1 then 0, and null
            // writes a single 0, so flagged fields occupy one or two ints.
            parcel.writeInt(if (active) 1 else 0)
        }
        // writeString accepts null and readString returns it, so nullable strings need no flag; a
        // null title survives as null, not as the constructor default of an empty string.
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(author)
        parcel.writeString(coverImageUrl)
        parcel.writeString(originalImageUrl)
        parcel.writeString(description)
        // writeStringList records a null list distinctly, and createStringArrayList on the reading
        // side turns it back into null.
        parcel.writeStringList(formats)
        parcel.writeString(gradeLevel)
        parcel.writeString(isbn)
        parcel.writeString(language)
        parcel.writeString(publicationDate)
        parcel.writeString(publisher)
        parcel.writeString(releaseDate)
        parcel.writeString(modificationDate)
        parcel.writeString(subject)
        parcel.writeStringList(subjects)
        parcel.writeString(type)
        parcel.writeString(fileFormat)
        parcel.writeStringList(resourceTypes)
        parcel.writeString(series)
        parcel.writeString(seriesPosition)
        parcel.writeStringList(availableIssueDates)
        if (freeDownload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (freeDownload) 1 else 0)
        }
        if (payPerCheckout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (payPerCheckout) 1 else 0)
        }
        if (totalCheckouts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag keeps zero apart from null: totalCheckouts = 0 writes 1, 0, while null
            // writes only 0.
            parcel.writeInt(totalCheckouts)
        }
        if (totalViews == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalViews)
        }
        if (hasPreview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasPreview) 1 else 0)
        }
        parcel.writeString(externalLink)
        parcel.writeString(physicalFormat)
        parcel.writeString(specialFormat)
        parcel.writeString(fileSize)
        parcel.writeString(fileType)
        parcel.writeString(learningExperienceId)
        if (ppuLicenseComplete == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (ppuLicenseComplete) 1 else 0)
        }
        parcel.writeString(iconId)
        parcel.writeStringList(narrators)
        // themata is a var, so the list written is whatever it holds at the moment of parceling.
        parcel.writeStringList(themata)
        parcel.writeString(collection)
        if (recordWishListInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline right after its flag, and
            // RecordWishListInfoUI.CREATOR must read back exactly what this writes or every later
            // field shifts.
            this.recordWishListInfo.writeToParcel(parcel, flags)
        }
        if (otherAuthors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count precedes the elements so the reader knows how many authors to read; an
            // empty list writes 1, 0 and comes back empty rather than null.
            parcel.writeInt(otherAuthors.size)
            for (otherAuthor in otherAuthors) {
                otherAuthor.writeToParcel(parcel, flags)
            }
        }
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordUI> = RecordCreator()
    }

    class RecordCreator : Parcelable.Creator<RecordUI> {
        override fun createFromParcel(parcel: Parcel): RecordUI {
            // Kotlin evaluates named arguments in the order written, so the order of this argument
            // list is the read order and must mirror writeToParcel; each flag read is followed by
            // a value read only when the flag is nonzero.
            return RecordUI(
                id = parcel.readString()!!,
                active = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                title = parcel.readString(),
                subtitle = parcel.readString(),
                author = parcel.readString(),
                coverImageUrl = parcel.readString(),
                originalImageUrl = parcel.readString(),
                description = parcel.readString(),
                formats = parcel.createStringArrayList(),
                gradeLevel = parcel.readString(),
                isbn = parcel.readString(),
                language = parcel.readString(),
                publicationDate = parcel.readString(),
                publisher = parcel.readString(),
                releaseDate = parcel.readString(),
                modificationDate = parcel.readString(),
                subject = parcel.readString(),
                subjects = parcel.createStringArrayList(),
                type = parcel.readString(),
                fileFormat = parcel.readString(),
                resourceTypes = parcel.createStringArrayList(),
                series = parcel.readString(),
                seriesPosition = parcel.readString(),
                availableIssueDates = parcel.createStringArrayList(),
                freeDownload = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                payPerCheckout = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                totalCheckouts = if (parcel.readInt() == 0) null else parcel.readInt(),
                totalViews = if (parcel.readInt() == 0) null else parcel.readInt(),
                hasPreview = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                externalLink = parcel.readString(),
                physicalFormat = parcel.readString(),
                specialFormat = parcel.readString(),
                fileSize = parcel.readString(),
                fileType = parcel.readString(),
                learningExperienceId = parcel.readString(),
                ppuLicenseComplete = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                iconId = parcel.readString(),
                narrators = parcel.createStringArrayList(),
                themata = parcel.createStringArrayList(),
                collection = parcel.readString(),
                recordWishListInfo = if(parcel.readInt() == 0) null else RecordWishListInfoUI.CREATOR.createFromParcel(parcel),
                otherAuthors = if (parcel.readInt() != 0) {
                    // For three authors the parcel holds 1, 3 and then three name-role pairs; map
                    // calls the creator once per index, consuming them sequentially.
                    val listSize = parcel.readInt()
                    (0 until listSize).map { OtherAuthorsUI.CREATOR.createFromParcel(parcel) }
                } else null
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparceling arrays of records.
         */
        override fun newArray(size: Int): Array<RecordUI?> {
            return arrayOfNulls(size)
        }

    }
}
