/*
 * Carries an author's name and role as a Parcelable: writeToParcel writes name then role, and
 * OtherAuthorsCreator reads them back in that same order, so the two must change together.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class OtherAuthorsUI(
    val name: String,
    val role: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(role)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OtherAuthorsUI> = OtherAuthorsCreator()
    }

    class OtherAuthorsCreator: Parcelable.Creator<OtherAuthorsUI> {
        override fun createFromParcel(parcel: Parcel): OtherAuthorsUI {
            // A null read throws here rather than building an author with missing fields.
            return OtherAuthorsUI(
                name = parcel.readString()!!,
                role = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OtherAuthorsUI?> {
            return arrayOfNulls(size)
        }

    }
}
