/*
 * Parcels a user list with its items: header fields, an optional follower count, the optional item
 * list, the selected cover index and two flags, written in one order that createFromParcel
 * mirrors. Each item is handed to UserListItemUi's own write and read, nested inside this stream.
 * Because items, selectedCoverIdx and followed are var, the parcel holds their values at the
 * moment writeToParcel runs.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class UserListsUi(
    val id: Int,
    val name: String,
    val description: String,
    val privateList: Boolean,
    val followers: Int?,
    var items: List<UserListItemUi>?,
    var selectedCoverIdx: Int,
    val owner: Boolean,
    var followed: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserListsUi> {
        override fun createFromParcel(parcel: Parcel): UserListsUi {
            return UserListsUi(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let {
                    ArrayList<UserListItemUi>().apply {
                        // The count is read once, then each item consumes its full field sequence
                        // before the next item starts.
                        for (i in 0 until parcel.readInt()) {
                            add(UserListItemUi.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserListsUi?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(name)
        writeString(description)
        // Required booleans are written as 1 or 0 with no presence flag and read back as true when
        // nonzero.
        writeInt(if (privateList) 1 else 0)
        followers.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let { writeInt(it) }
        }
        items.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it.size)
                for (item in it) {
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        writeInt(selectedCoverIdx)
        writeInt(if (owner) 1 else 0)
        writeInt(if (followed) 1 else 0)
    }
}
