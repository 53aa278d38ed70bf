/*
 * Parcelable dialog row for a user list, holding its id, name, a mutable selected flag and an
 * optional resource id. CREATOR rebuilds instances with the Parcel constructor, which reads the
 * fields in the same order writeToParcel writes them.
 */
package velvitro.reader_kotlin.ui.commons.models

import android.os.Parcel
import android.os.Parcelable

data class UserListsDialogUi(
    val listId: Int,
    val name: String,
    var selected: Boolean = false,
    val resourceIdInList: Int? = null
) : Parcelable {

    /**
     * The name must be non-null, so reading a null string here throws. The last argument reads the
     * presence flag before the value: resourceIdInList 42 arrives as 1 then 42, and null arrives
     * as a single 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt()
    )
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UserListsDialogUi(id=$listId, name=$name, " +
                "selected=$selected, resourceIdInList=$resourceIdInList)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(listId)
        out.writeString(name)
        out.writeInt(if (selected) 1 else 0)
        // A present value is written as the flag 1 followed by the value; absence as a single 0
        out.writeInt(resourceIdInList?.also { out.writeInt(1) } ?: 0)
    }

    companion object  CREATOR : Parcelable.Creator<UserListsDialogUi> {
        override fun createFromParcel(parcel: Parcel): UserListsDialogUi {
            return UserListsDialogUi(parcel)
        }

        override fun newArray(size: Int): Array<UserListsDialogUi?> {
            return arrayOfNulls(size)
        }
    }
}
