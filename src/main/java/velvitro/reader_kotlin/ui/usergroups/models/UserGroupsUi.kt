/*
 * Pairs the groups a user belongs to with the groups they own, and parcels both lists. Each list
 * is written as a count followed by each group's own writeToParcel output, and it is read back
 * through UserGroupUi.CREATOR in the same order. Equality and hashing depend only on the two
 * lists, so two instances with equal contents compare equal.
 */
package velvitro.reader_kotlin.ui.usergroups.models

import android.os.Parcel
import android.os.Parcelable

data class UserGroupsUi(
    val belongedGroups: MutableList<UserGroupUi>,
    val ownedGroups: MutableList<UserGroupUi>
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return other is UserGroupsUi &&
                belongedGroups == other.belongedGroups &&
                ownedGroups == other.ownedGroups
    }

    /**
     * Only the first list's hash is multiplied by 31, so swapping the two lists usually changes
     * the result. Equal lists still always give equal hashes, which agrees with equals.
     */
    override fun hashCode() = 31 * belongedGroups.hashCode() + ownedGroups.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserGroupsUi> = object : Parcelable.Creator<UserGroupsUi> {
            override fun createFromParcel(parcel: Parcel): UserGroupsUi {
                // Each list is stored as its size followed by its items
                val belongedCount = parcel.readInt()
                // The count only presizes the list. A negative count read from a malformed parcel
                // makes the ArrayList constructor throw IllegalArgumentException.
                val belongArray = ArrayList<UserGroupUi>(belongedCount)
                for (i in 0 until belongedCount) {
                    belongArray.add(UserGroupUi.CREATOR.createFromParcel(parcel))
                }
                val ownedCount = parcel.readInt()
                val ownedArray = ArrayList<UserGroupUi>(ownedCount)
                for (j in 0 until ownedCount) {
                    ownedArray.add(UserGroupUi.CREATOR.createFromParcel(parcel))
                }
                return UserGroupsUi(belongArray, ownedArray)
            }

            override fun newArray(size: Int): Array<UserGroupsUi?> = arrayOfNulls(size)
        }
    }

    /**
     * Both lists share one flat stream with no separators. A reader must consume every belonged
     * group before reading the owned count.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(belongedGroups.size)
            belongedGroups.forEach { it.writeToParcel(out, flags) }
            writeInt(ownedGroups.size)
            ownedGroups.forEach { it.writeToParcel(out, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
