/*
 * Parcels one item of a user list in a fixed field order that createFromParcel reads back exactly.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class UserListItemUi(
    val id: Int,
    val listId: Int,
    val recordId: String,
    val title: String = "",
    val coverUrl: String? = null,
    val creationDate: Long? = null,
    val resourceTypes: List<String>? = null,
    val specialFormat: String = "",
    val iconId: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserListItemUi> {
        override fun createFromParcel(parcel: Parcel): UserListItemUi {
            // The !! reads hold because recordId, title, specialFormat and iconId are non-null
            // types, so their written strings are never null; only coverUrl stays nullable.
            return UserListItemUi(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserListItemUi?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeInt(listId)
        writeString(recordId)
        writeString(title)
        writeString(coverUrl)
        // A null date costs one int, 0; otherwise 1 is followed by the long, which the reader
        // reads only after a 1.
        creationDate.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let { writeLong(it) }
        }
        // No flag is needed here: writeStringList encodes a null list itself, and
        // createStringArrayList returns null for it.
        writeStringList(resourceTypes)
        writeString(specialFormat)
        writeString(iconId)
    }
}
