/*
 * Records the minutes for one past date and writes them to a Parcel as a string followed by an
 * int, which the Parcel constructor reads back in that order. DailyChallengeUI nests these objects
 * inside its own parcel.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable

data class PastDaysChallengeUI constructor(
    val date: String,
    val totalMinutes: Int
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(totalMinutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PastDaysChallengeUI> {
        override fun createFromParcel(parcel: Parcel): PastDaysChallengeUI {
            return PastDaysChallengeUI(parcel)
        }

        override fun newArray(size: Int): Array<PastDaysChallengeUI?> {
            return arrayOfNulls(size)
        }
    }
}
