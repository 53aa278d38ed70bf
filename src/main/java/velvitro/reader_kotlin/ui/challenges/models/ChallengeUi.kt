/*
 * Holds one challenge for display and lets Android pass it between components as a Parcel. The
 * secondary constructor and writeToParcel mirror each other field by field, so a field that is
 * added, removed or reordered has to be changed in both. Enum fields travel as their constant
 * names, and booleans travel as 1 or 0.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable
import app.challenges.ChallengeState
import app.challenges.ChallengeTimeUnit
import app.challenges.ChallengeType

data class ChallengeUi(
    val id: Int,
    val name: String,
    val isCreatedByAdmin: Boolean,
    val type: ChallengeType,
    val target: Int,
    val progress: Int,
    val startDate: Long,
    val endDate: Long,
    val amount: Int,
    val timeUnit: ChallengeTimeUnit,
    val state: ChallengeState,
    val success: Boolean
): Parcelable {
    /**
     * Each read takes the next value in write order. The three valueOf calls throw if a name is
     * not found in ChallengeType, ChallengeTimeUnit or ChallengeState, and each !! throws on a
     * null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!.let { ChallengeType.valueOf(it) },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!.let { ChallengeTimeUnit.valueOf(it) },
        parcel.readString()!!.let { ChallengeState.valueOf(it) },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (isCreatedByAdmin) 1 else 0)
        parcel.writeString(type.name)
        parcel.writeInt(target)
        parcel.writeInt(progress)
        // The dates use writeLong to match the readLong calls in the constructor. A type mismatch
        // on either side would shift every later field.
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeInt(amount)
        parcel.writeString(timeUnit.name)
        parcel.writeString(state.name)
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChallengeUi> {
        override fun createFromParcel(parcel: Parcel): ChallengeUi {
            return ChallengeUi(parcel)
        }

        override fun newArray(size: Int): Array<ChallengeUi?> {
            return arrayOfNulls(size)
        }
    }
}
