/*
 * Carries an id, an optional privacy flag and cover strings through an Android Parcel; writing and
 * reading must follow the same field order.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class RecordWishListInfoUI(
    val id: String?,
    val privateList: Boolean?,
    val coversList: List<String>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RecordWishListInfoUI> {
        override fun createFromParcel(parcel: Parcel): RecordWishListInfoUI {
            return RecordWishListInfoUI(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.createStringArrayList() as List<String>
            )
        }

        override fun newArray(size: Int): Array<RecordWishListInfoUI?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        // A null privateList writes only 0, true writes 1 then 1, and false writes 1 then 0; the
        // reader reads the second int only after a nonzero first.
        writeInt(if (privateList == null) 0 else 1)
        privateList?.let { writeInt(if (it) 1 else 0) }
        writeStringList(coversList)
    }
}
