/*
 * Carries one group's display data across Android parcels. writeToParcel stores the name, color,
 * member count, filter list and auto-update flag in a fixed order, and CREATOR reads them back in
 * that same order.
 */
package velvitro.reader_kotlin.ui.usergroups.models

import android.os.Parcel
import android.os.Parcelable

data class UserGroupUi(
    val name: String,
    val color: String,
    val membersCount: Int,
    val filters: List<String>,
    val isAutoUpdated: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserGroupUi> = object : Parcelable.Creator<UserGroupUi> {
            // The !! asserts throw a NullPointerException if the parcel holds a null string or
            // list in these positions.
            override fun createFromParcel(parcel: Parcel): UserGroupUi {
                return UserGroupUi(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.createStringArrayList()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UserGroupUi?> = arrayOfNulls(size)
        }
    }

    /**
     * This order must match createFromParcel exactly, or every later field is misread. The boolean
     * goes out as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(color)
        out.writeInt(membersCount)
        out.writeStringList(filters)
        out.writeInt(if (isAutoUpdated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
