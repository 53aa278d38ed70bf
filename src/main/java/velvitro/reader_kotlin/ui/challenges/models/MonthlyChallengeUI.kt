/*
 * Groups a monthly title target, progress and daily goal with the completed titles, and flattens
 * them into a Parcel for transfer. The order is the creation date string, three ints, the title
 * count, then each TitlesChallengeUI written by its own writeToParcel. The Parcel constructor
 * reads everything back in that order.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable

data class MonthlyChallengeUI constructor(
    val creationDate: String,
    val targetTitles: Int,
    val progress: Int,
    val dailyGoal: Int,
    val titlesCompleted: MutableList<TitlesChallengeUI>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<TitlesChallengeUI>().apply {
            // Reading the count before the items keeps the parcel position aligned. With a count
            // of 0 the loop is skipped and the list comes back empty but still mutable.
            val titlesSize = parcel.readInt()
            for (i in 0 until titlesSize) {
                add(TitlesChallengeUI.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creationDate)
        parcel.writeInt(targetTitles)
        parcel.writeInt(progress)
        parcel.writeInt(dailyGoal)
        parcel.writeInt(titlesCompleted.size)
        for (title in titlesCompleted) {
            title.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonthlyChallengeUI> {
        override fun createFromParcel(parcel: Parcel): MonthlyChallengeUI {
            return MonthlyChallengeUI(parcel)
        }

        override fun newArray(size: Int): Array<MonthlyChallengeUI?> {
            return arrayOfNulls(size)
        }
    }
}
