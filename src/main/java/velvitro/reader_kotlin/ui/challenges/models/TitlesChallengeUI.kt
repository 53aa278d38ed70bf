/*
 * Describes one title within a challenge and moves it through a Parcel. AdminChallengesUI and
 * MonthlyChallengeUI embed it by calling writeToParcel and CREATOR.createFromParcel directly. The
 * strings are written in field order, with the resourceTypes list placed between coverUrl and
 * iconId.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable

data class TitlesChallengeUI constructor(
    val recordId: String,
    val title: String,
    val coverUrl: String,
    val resourceTypes: List<String>,
    val iconId: String,
    val specialFormat: String
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        parcel.writeStringList(resourceTypes)
        parcel.writeString(iconId)
        parcel.writeString(specialFormat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TitlesChallengeUI> {
        override fun createFromParcel(parcel: Parcel): TitlesChallengeUI {
            return TitlesChallengeUI(parcel)
        }

        override fun newArray(size: Int): Array<TitlesChallengeUI?> {
            return arrayOfNulls(size)
        }
    }
}
