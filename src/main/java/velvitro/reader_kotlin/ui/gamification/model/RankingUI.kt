/*
 * Wraps an ordered list of ranking entries. It parcels the list as a count followed by each entry
 * in turn, reusing the entry's own parcel code so both sides stay in step.
 */
package velvitro.reader_kotlin.ui.gamification.model

import android.os.Parcel
import android.os.Parcelable

data class RankingUI(
    val list : List<RankingItemUI>
) : Parcelable {

    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<RankingUI> {
        override fun createFromParcel(parcel: Parcel): RankingUI {
            return RankingUI(
                parcel.readInt().let { size -> ArrayList<RankingItemUI>(size).apply { repeat(size) { add(RankingItemUI.CREATOR.createFromParcel(parcel)) } } }
            )
        }

        override fun newArray(size: Int): Array<RankingUI?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come first so the reader knows how many entries follow.
        parcel.writeInt(list.size)
        list.forEach { ranking ->
            ranking.writeToParcel(parcel, flags)
        }
    }
}
