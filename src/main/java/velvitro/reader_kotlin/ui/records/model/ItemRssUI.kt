/*
 * Carries one RSS item between Android components as a Parcelable, written and read field by
 * field.
 */
package velvitro.reader_kotlin.ui.records.model

import android.os.Parcel
import android.os.Parcelable

data class ItemRssUI(
    val rssId: String,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val resourceTypes: List<String>?,
    val specialFormat: String
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly, since the parcel holds values without
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rssId)
        writeString(recordId)
        writeString(title)
        writeString(coverUrl)
        writeStringList(resourceTypes)
        writeString(specialFormat)
    }

    companion object CREATOR : Parcelable.Creator<ItemRssUI> {
        override fun createFromParcel(parcel: Parcel): ItemRssUI = with(parcel) {
            // Only coverUrl and resourceTypes may come back null; the other strings are asserted
            // non-null with !!.
            ItemRssUI(
                readString()!!,
                readString()!!,
                readString()!!,
                readString(),
                createStringArrayList(),
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<ItemRssUI?> = arrayOfNulls<ItemRssUI>(size)
    }
}
