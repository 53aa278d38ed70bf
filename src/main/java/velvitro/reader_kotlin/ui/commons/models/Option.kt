/*
 * Parcelable model of a selectable option: a title string resource, a drawable icon, and optional
 * divider, tag, selection state and content-description text. CREATOR rebuilds it through the
 * Parcel constructor. That constructor must read the values in the order writeToParcel writes
 * them: three ints, the divider flag, the tag, the selected flag, then the description text.
 */
package velvitro.reader_kotlin.ui.commons.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class Option(
    val optionId: Int,
    @StringRes val optionTitle: Int,
    @DrawableRes val iconId: Int,
    val hasDivider: Boolean = false,
    val tag: String? = null,
    val selected: Boolean = false,
    val contentDescriptionContext: String? = null
) : Parcelable {

    @get:IdRes
    val id: Int
        get() = optionId

    /**
     * Booleans travel as ints, so any non-zero value reads back as true. Nullable strings come
     * back null when they were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The labels differ from the property names: optionId prints as id, hasDivider as divider.
     */
    override fun toString(): String {
        return "Option(id=$optionId, optionTitle=$optionTitle, " +
            "iconId=$iconId, divider=$hasDivider, tag=$tag, selected=$selected, " +
            "contextForContentDescription=$contentDescriptionContext)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(optionId)
        out.writeInt(optionTitle)
        out.writeInt(iconId)
        out.writeInt(if (hasDivider) 1 else 0)
        out.writeString(tag)
        out.writeInt(if (selected) 1 else 0)
        out.writeString(contentDescriptionContext)
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
