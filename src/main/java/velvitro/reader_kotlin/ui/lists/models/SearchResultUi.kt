/*
 * Bundles a search total with optional records, filters and record ids for passing through a
 * Parcel. Each list is written as a presence flag, then a size, then its elements; records and
 * filters use their own writeToParcel, and the reader calls the matching createFromParcel. The
 * reader consumes values in exactly the write order, so adding or reordering a field means
 * changing both sides.
 */
package velvitro.reader_kotlin.ui.lists.models

import android.os.Parcel
import android.os.Parcelable

data class SearchResultUi(
    val total: Int,
    val records: List<RecordUI>?,
    val filters: List<SearchFilterUI>?,
    val recordIds: List<Int>?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SearchResultUi> {
        override fun createFromParcel(parcel: Parcel): SearchResultUi {
            return SearchResultUi(
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    ArrayList<RecordUI>().apply {
                        // The count is read once when the range is created; each pass then reads
                        // one whole record before the next.
                        for (i in 0 until parcel.readInt()) {
                            add(RecordUI.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    ArrayList<SearchFilterUI>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(SearchFilterUI.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    ArrayList<Int>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SearchResultUi?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeInt(total)
        records.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it.size)
                for (record in it) {
                    record.writeToParcel(parcel, flags)
                }
            }
        }
        filters.apply {
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it.size)
                for (filter in it) {
                    filter.writeToParcel(parcel, flags)
                }
            }
        }
        recordIds.apply {
            // A recordIds list of [5, 9] becomes 1, 2, 5, 9; null becomes just 0, and an empty
            // list becomes 1, 0.
            writeInt(if (this == null) 0 else 1)
            this?.let {
                writeInt(it.size)
                for (value in it) {
                    writeInt(value)
                }
            }
        }
    }
}
