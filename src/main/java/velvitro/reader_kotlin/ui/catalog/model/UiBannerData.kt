/*
 * Holds a list of arbitrary banner items plus a slider interval, and flattens both into a Parcel.
 * writeToParcel writes the item count, then each item with writeValue, then the interval; CREATOR
 * reads them back in that same order.
 */
package velvitro.reader_kotlin.ui.catalog.model

import android.os.Parcel
import android.os.Parcelable

data class UiBannerData(
    val list: List<Any>,
    val timeSlider : Int): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(list.size)
        list.forEach {item->
            out.writeValue(item)
        }
        out.writeInt(timeSlider)
    }

    companion object CREATOR : Parcelable.Creator<UiBannerData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): UiBannerData {
            val size = parcel.readInt()
            val list = ArrayList<Any?>(size)
            repeat(size) {
                // readValue uses this class loader to rebuild items that are Parcelable types of
                // the app.
                list.add(parcel.readValue(UiBannerData::class.java.classLoader))
            }
            val timeSlider = parcel.readInt()
            return UiBannerData(list as List<Any>,timeSlider)
        }

        override fun newArray(size: Int): Array<UiBannerData?> {
            return arrayOfNulls(size)
        }
    }

}
