/*
 * Sends a filter's name, label and optional list of values through a Parcel, handing each value to
 * SearchFilterValueUI's own write and read so the nested fields stay in one stream.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class SearchFilterUI(
    val name: String?,
    val label: String?,
    val values: List<SearchFilterValueUI>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SearchFilterUI> {
        override fun createFromParcel(parcel: Parcel): SearchFilterUI {
            return SearchFilterUI(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    ArrayList<SearchFilterValueUI>().apply {
                        // The count is read once to build the range, then that many values are
                        // read in order; flag 1 with count 0 gives an empty list, unlike flag 0,
                        // which gives null.
                        for (i in 0 until parcel.readInt()) {
                            add(SearchFilterValueUI.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SearchFilterUI?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeString(name)
        writeString(label)
        values.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it.size)
                for (value in it) {
                    value.writeToParcel(parcel, flags)
                }
            }
        }
    }
}
