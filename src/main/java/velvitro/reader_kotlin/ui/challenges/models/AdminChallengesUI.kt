/*
 * Carries an admin-created challenge and its list of titles between Android components by
 * flattening it into a Parcel and rebuilding it. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order, so the two must always change
 * together. The nested titles are handled by TitlesChallengeUI and are written after a count that
 * tells the reader how many to rebuild. The CREATOR companion is the entry point the platform
 * calls to rebuild instances.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable
import app.challenges.ChallengeType

data class AdminChallengesUI constructor(
    val name: String,
    val type: ChallengeType,
    val progress: Int,
    val target: Int,
    val creationDate: Long,
    val expirationDate: Long,
    val contents: List<TitlesChallengeUI>,
    val createdBy: String,
    val success: Boolean,
    val `public`: Boolean
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string makes the !!
     * throw, and a name that matches no ChallengeType constant makes valueOf throw
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!.let { ChallengeType.valueOf(it) },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        mutableListOf<TitlesChallengeUI>().apply {
            // The count written before the items sets how many TitlesChallengeUI entries are read.
            // A count of 3 reads three titles, and a count of 0 leaves the list empty.
            val contentsSize = parcel.readInt()
            for (i in 0 until contentsSize) {
                add(TitlesChallengeUI.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The enum is sent by its constant name, so the reading side's valueOf must find that same
        // name.
        parcel.writeString(type.name)
        parcel.writeInt(progress)
        parcel.writeInt(target)
        parcel.writeLong(creationDate)
        parcel.writeLong(expirationDate)
        parcel.writeInt(contents.size)
        for (content in contents) {
            content.writeToParcel(parcel, flags)
        }
        parcel.writeString(createdBy)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if(success) 1 else 0)
        parcel.writeInt(if(`public`) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdminChallengesUI> {
        override fun createFromParcel(parcel: Parcel): AdminChallengesUI {
            return AdminChallengesUI(parcel)
        }

        override fun newArray(size: Int): Array<AdminChallengesUI?> {
            return arrayOfNulls(size)
        }
    }
}
