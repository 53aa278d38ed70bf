/*
 * Bundles a daily minute target and progress with a history of past days so the whole group can
 * travel through a Parcel. writeToParcel writes the scalars first, then a count, then each
 * PastDaysChallengeUI in turn. The Parcel constructor reads them back in the same order.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable

data class DailyChallengeUI constructor(
    val creationDate: String,
    val targetMinutes: Int,
    val progress: Int,
    val pastDays: MutableList<PastDaysChallengeUI>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<PastDaysChallengeUI>().apply {
            // The list size is read first so the loop knows how many PastDaysChallengeUI entries
            // follow. For a size of 2, two entries are read.
            val pastDaysSize = parcel.readInt()
            for (i in 0 until pastDaysSize) {
                add(PastDaysChallengeUI.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creationDate)
        parcel.writeInt(targetMinutes)
        parcel.writeInt(progress)
        parcel.writeInt(pastDays.size)
        for (day in pastDays) {
            day.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyChallengeUI> {
        override fun createFromParcel(parcel: Parcel): DailyChallengeUI {
            return DailyChallengeUI(parcel)
        }

        override fun newArray(size: Int): Array<DailyChallengeUI?> {
            return arrayOfNulls(size)
        }
    }
}
