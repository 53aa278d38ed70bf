/*
 * Parcelable model for one row of a record list: its id, title, description, three cover strings,
 * nested UserListItemUi entries, a RecordType, and optional format, icon, isbn and count fields.
 * writeToParcel and the Parcel constructor share a fixed field order that both must keep, and
 * CREATOR rebuilds instances with that constructor. The selected and totalItems fields are var, so
 * a row can change after it is created.
 */
package velvitro.reader_kotlin.ui.commons.recordlistview.model

import android.os.Parcel
import android.os.Parcelable
import records.RecordType
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

data class RecordAdapterModel(
    val id: String,
    val title: String,
    val description: String,
    val cover: String,
    val cover2: String,
    val cover3: String,
    val records: List<UserListItemUi>,
    val type: RecordType = RecordType.RECORDS,
    var selected: Boolean = false,
    val resourceTypes: List<String>? = null,
    val specialFormat: String?,
    val resourceIdInList: Int? = null,
    val iconId: String?,
    val isbn: String? = "",
    val rssRhId: String? = "",
    var totalItems: Int? = null,
    val hasPreview: Boolean = false
) : Parcelable {

    /**
     * The six leading strings are read with !!, so a null in any of those positions throws a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<UserListItemUi>().apply {
            // The count written by writeToParcel tells how many nested items follow. Each one is
            // read with UserListItemUi's own CREATOR, so a size of 2 reads two items in sequence.
            val size = parcel.readInt()
            for (i in 0 until size) {
                val item = UserListItemUi.CREATOR.createFromParcel(parcel)
                add(item)
            }
        },
        RecordType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RecordAdapterModel(id=$id, title=$title, description=$description, " +
                "cover=$cover, cover2=$cover2, cover3=$cover3, records=$records, type=$type, " +
                "selected=$selected, resourceTypes=$resourceTypes, specialFormat=$specialFormat, " +
                "resourceIdInList=$resourceIdInList, iconId=$iconId, isbn=$isbn, " +
                "rssRhId=$rssRhId, totalItems=$totalItems, hasPreview=$hasPreview)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(description)
        out.writeString(cover)
        out.writeString(cover2)
        out.writeString(cover3)
        // The size goes first so the reader knows how many nested items to consume; each item then
        // writes itself into the same parcel.
        out.writeInt(records.size)
        records.forEach {
            it.writeToParcel(out, flags)
        }
        // The enum is stored by its name and restored with valueOf, which throws
        // IllegalArgumentException for a name the enum does not have.
        out.writeString(type.name)
        out.writeInt(if (selected) 1 else 0)
        out.writeStringList(resourceTypes)
        out.writeString(specialFormat)
        // A present value is written as the flag 1 followed by the value; absence as a single 0
        out.writeInt(resourceIdInList?.also { out.writeInt(1) } ?: 0)
        out.writeString(iconId)
        out.writeString(isbn)
        out.writeString(rssRhId)
        // totalItems uses the same presence flag: 12 is written as 1 then 12, and null as a single
        // 0.
        out.writeInt(totalItems?.also { out.writeInt(1) } ?: 0)
        out.writeInt(if (hasPreview) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RecordAdapterModel> {
        override fun createFromParcel(parcel: Parcel): RecordAdapterModel {
            return RecordAdapterModel(parcel)
        }

        override fun newArray(size: Int): Array<RecordAdapterModel?> {
            return arrayOfNulls(size)
        }
    }
}
