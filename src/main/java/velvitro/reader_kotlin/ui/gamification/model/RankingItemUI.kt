/*
 * Holds one ranking entry for display and flattens it into an Android Parcel by hand, so it can be
 * passed in bundles. writeToParcel and Creator.createFromParcel must handle the six constructor
 * values in the same order and with the same types.
 */
package velvitro.reader_kotlin.ui.gamification.model

import android.os.Parcel
import android.os.Parcelable

data class RankingItemUI(
    val position: Int,
    val userId: String,
    val name: String,
    val points: Int,
    var color: String,
    var picture: String
) : Parcelable {

    /**
     * Declared outside the constructor, so it is not written to the parcel and not part of equals
     * or hashCode. A recreated item always starts unselected.
     */
    var isSelected = false

    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<RankingItemUI> {
        override fun createFromParcel(parcel: Parcel): RankingItemUI {
            return RankingItemUI(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RankingItemUI?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeInt(points)
        parcel.writeString(color)
        parcel.writeString(picture)
    }
}
