/*
 * Makes a record's RSS view, with its optional paging data and child list items, passable as a
 * Parcelable. writeToParcel and createFromParcel walk the fields in the same fixed order, and each
 * nullable number or list is preceded by a presence flag.
 */
package velvitro.reader_kotlin.ui.records.model

import android.os.Parcel
import android.os.Parcelable
import records.RecordType
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

data class RecordRssUI(
    val itemsPerPage: Int?,
    val numPages: Int?,
    val itemsTotal: Int,
    val page: Int?,
    val records: List<UserListItemUi>?,
    val recordId: String?,
    val title: String,
    val titleFather: String?,
    val description: String?,
    val cover: String?,
    val rhid: String?,
    val type: RecordType,
    var selected: Boolean,
    val specialFormat: String?,
    var isbn: String?,
    var hasPreviewFather: Boolean
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Nullable Ints go out as a flag and then the value: itemsPerPage = 20 writes 1, 20, while
        // a null itemsPerPage writes only 0.
        if (itemsPerPage == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(itemsPerPage)
        }

        if (numPages == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(numPages)
        }

        writeInt(itemsTotal)

        if (page == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(page)
        }

        if (records == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The list is written as its size followed by each item's own parcel data, which the
            // reader rebuilds through UserListItemUi.CREATOR.
            writeInt(records.size)
            for (record in records) {
                record.writeToParcel(dest, flags)
            }
        }

        writeString(recordId)
        writeString(title)
        writeString(titleFather)
        writeString(description)
        writeString(cover)
        writeString(rhid)
        // The enum travels by name, and valueOf on read throws if the name has no matching
        // RecordType constant.
        writeString(type.name)
        // Booleans are stored as 1 or 0 and read back with any non-zero value meaning true.
        writeInt(if (selected) 1 else 0)
        writeString(specialFormat)
        writeString(isbn)
        writeInt(if (hasPreviewFather) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RecordRssUI> {
        override fun createFromParcel(parcel: Parcel): RecordRssUI = with(parcel) {
            RecordRssUI(
                if (readInt() == 0) null else readInt(),
                if (readInt() == 0) null else readInt(),
                readInt(),
                if (readInt() == 0) null else readInt(),
                if (readInt() == 0) null else with(mutableListOf<UserListItemUi>()) {
                    for (i in 0 until readInt()) add(UserListItemUi.CREATOR.createFromParcel(parcel))
                    this
                },
                readString(),
                readString()!!,
                readString(),
                readString(),
                readString(),
                readString(),
                RecordType.valueOf(readString()!!),
                readInt() != 0,
                readString(),
                readString(),
                readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RecordRssUI?> = arrayOfNulls<RecordRssUI>(size)
    }
}
