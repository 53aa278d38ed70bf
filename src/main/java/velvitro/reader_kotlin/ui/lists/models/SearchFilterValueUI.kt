/*
 * Parcels one filter value: three nullable strings, then a nullable int and a nullable boolean,
 * each of the last two preceded by a 0/1 presence flag.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults apply only to direct construction; createFromParcel passes every argument, so a
 * null that was written is read back as null rather than the default.
 */
data class SearchFilterValueUI(
    val name: String? = "",
    val nameToShow: String? = "",
    val iconId: String? = "",
    val value: Int? = -1,
    val isTypeFormat: Boolean? = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SearchFilterValueUI> {
        override fun createFromParcel(parcel: Parcel): SearchFilterValueUI {
            return SearchFilterValueUI(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<SearchFilterValueUI?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeString(name)
        writeString(nameToShow)
        writeString(iconId)
        value.apply {
            // A value of -1 writes 1 then -1; null writes just 0, so the reader skips the second
            // read.
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it)
            }
        }
        isTypeFormat.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(if (it) 1 else 0)
            }
        }
    }
}
